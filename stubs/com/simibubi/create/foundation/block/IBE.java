// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.foundation.block;

import java.util.function.Consumer;
import java.util.function.Function;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A block with a block entity of a known class and type. */
public interface IBE<T extends BlockEntity> extends EntityBlock {
    Class<T> getBlockEntityClass();

    BlockEntityType<? extends T> getBlockEntityType();

    @Override
    default BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return getBlockEntityType().create(pos, state);
    }

    /** Smart block entities tick through their own tick(). */
    @Override
    default <S extends BlockEntity> BlockEntityTicker<S> getTicker(Level level, BlockState state, BlockEntityType<S> type) {
        if (!SmartBlockEntity.class.isAssignableFrom(getBlockEntityClass())) {
            return null;
        }
        return (tickLevel, pos, tickState, be) -> {
            if (be.getLevel() == null) {
                be.setLevel(tickLevel);
            }
            ((SmartBlockEntity) be).tick();
        };
    }

    default T getBlockEntity(BlockGetter level, BlockPos pos) {
        BlockEntity be = level.getBlockEntity(pos);
        Class<T> type = getBlockEntityClass();
        return type.isInstance(be) ? type.cast(be) : null;
    }

    default void withBlockEntityDo(BlockGetter level, BlockPos pos, Consumer<T> action) {
        T be = getBlockEntity(level, pos);
        if (be != null) {
            action.accept(be);
        }
    }

    default InteractionResult onBlockEntityUse(BlockGetter level, BlockPos pos, Function<T, InteractionResult> action) {
        T be = getBlockEntity(level, pos);
        return be == null ? InteractionResult.PASS : action.apply(be);
    }

    default ItemInteractionResult onBlockEntityUseItemOn(BlockGetter level, BlockPos pos,
            Function<T, ItemInteractionResult> action) {
        T be = getBlockEntity(level, pos);
        return be == null ? ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION : action.apply(be);
    }

    /** When the block is replaced by another one, its smart block entity is destroyed and removed. */
    static void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState) {
        // This stub compares only the two blocks. Create first returns when the old state has no
        // block entity, and keeps the block entity only when the new state is the same block and
        // still has one.
        if (state.getBlock() == newState.getBlock()) {
            return;
        }
        if (level.getBlockEntity(pos) instanceof SmartBlockEntity smart) {
            smart.destroy();
        }
        level.removeBlockEntity(pos);
    }
}
