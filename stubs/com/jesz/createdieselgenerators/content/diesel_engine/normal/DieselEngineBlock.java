// Stand-in for Create: Diesel Generators (com.jesz.createdieselgenerators): a plain version of the members this project calls.
package com.jesz.createdieselgenerators.content.diesel_engine.normal;

import com.jesz.createdieselgenerators.CDGFluids;
import com.jesz.createdieselgenerators.content.diesel_engine.AbstractDieselEngineBlockEntity;
import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import java.util.function.Supplier;

import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/** A diesel engine block, small or modular, its shaft on the side it faces; a bucket of diesel used on it fills its tank. */
public class DieselEngineBlock extends DirectionalKineticBlock implements IBE<AbstractDieselEngineBlockEntity> {
    private final Supplier<? extends BlockEntityType<? extends AbstractDieselEngineBlockEntity>> type;

    public DieselEngineBlock(Properties properties, Supplier<? extends BlockEntityType<? extends AbstractDieselEngineBlockEntity>> type) {
        super(properties);
        this.type = type;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        AbstractDieselEngineBlockEntity engine = getBlockEntity(level, pos);
        if (engine == null || !(stack.getItem() instanceof BucketItem bucket) || bucket.content != CDGFluids.DIESEL.get().getSource())
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        FluidStack fuel = new FluidStack(CDGFluids.DIESEL.get().getSource(), 1000);
        if (engine.tank.fill(fuel, IFluidHandler.FluidAction.SIMULATE) < 1000) return ItemInteractionResult.FAIL;
        if (!level.isClientSide) {
            engine.tank.fill(fuel, IFluidHandler.FluidAction.EXECUTE);
            player.setItemInHand(hand, new ItemStack(Items.BUCKET));
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
        return face == state.getValue(FACING);
    }

    @Override
    public Class<AbstractDieselEngineBlockEntity> getBlockEntityClass() {
        return AbstractDieselEngineBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends AbstractDieselEngineBlockEntity> getBlockEntityType() {
        return type.get();
    }
}
