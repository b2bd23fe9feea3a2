// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.fluids.tank;

import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.foundation.block.IBE;
import com.simibubi.create.foundation.fluid.FluidHelper;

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
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.fluids.FluidStack;

/** A fluid tank: a bucket empties into it; a creative tank takes the bucket's fluid as the one it gives. */
public class FluidTankBlock extends Block implements IBE<FluidTankBlockEntity> {
    private final boolean creative;

    protected FluidTankBlock(Properties properties, boolean creative) {
        super(properties);
        this.creative = creative;
    }

    public static FluidTankBlock regular(Properties properties) {
        return new FluidTankBlock(properties, false);
    }

    public static FluidTankBlock creative(Properties properties) {
        return new FluidTankBlock(properties, true);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        FluidTankBlockEntity tank = getBlockEntity(level, pos);
        if (tank == null) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (tank.getTankInventory() instanceof CreativeFluidTankBlockEntity.CreativeSmartFluidTank creativeTank
                && stack.getItem() instanceof BucketItem bucket) {
            creativeTank.setContainedFluid(new FluidStack(bucket.content, 1000));
            return ItemInteractionResult.sidedSuccess(level.isClientSide);
        }
        // Only the held item is emptied into the tank here, whereas Create's tank also fills an
        // empty bucket or container from its contents.
        return FluidHelper.tryEmptyItemIntoBE(level, player, hand, stack, tank)
                ? ItemInteractionResult.sidedSuccess(level.isClientSide)
                : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    public Class<FluidTankBlockEntity> getBlockEntityClass() {
        return FluidTankBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends FluidTankBlockEntity> getBlockEntityType() {
        return creative ? AllBlockEntityTypes.CREATIVE_FLUID_TANK.get() : AllBlockEntityTypes.FLUID_TANK.get();
    }
}
