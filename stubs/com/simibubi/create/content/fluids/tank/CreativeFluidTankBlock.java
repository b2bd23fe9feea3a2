// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.fluids.tank;

import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.fluids.FluidStack;

/** A creative fluid tank: a full bucket used on it sets the fluid it gives without end; the bucket stays full. */
public class CreativeFluidTankBlock extends Block implements IBE<CreativeFluidTankBlockEntity> {
    public CreativeFluidTankBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        CreativeFluidTankBlockEntity tank = getBlockEntity(level, pos);
        if (tank == null || !(stack.getItem() instanceof BucketItem bucket) || bucket.content == Fluids.EMPTY
                || !(tank.getTankInventory() instanceof CreativeFluidTankBlockEntity.CreativeSmartFluidTank creative)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (!level.isClientSide) {
            creative.setContainedFluid(new FluidStack(bucket.content, 1000));
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public Class<CreativeFluidTankBlockEntity> getBlockEntityClass() {
        return CreativeFluidTankBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends CreativeFluidTankBlockEntity> getBlockEntityType() {
        return AllBlockEntityTypes.CREATIVE_FLUID_TANK.get();
    }
}
