// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.equipment.wrench;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/** A block the wrench turns. */
public interface IWrenchable {
    /** Turns the block as getRotatedBlockState says. */
    default InteractionResult onWrenched(BlockState state, UseOnContext context) {
        Level level = context.getLevel();
        // Unlike Create, which passes when the turned state cannot survive at the clicked position
        // and runs the block's after-wrench update, this stub skips both and only passes when the
        // state is unchanged.
        BlockState rotated = getRotatedBlockState(state, context.getClickedFace());
        if (rotated == state) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide()) {
            KineticBlockEntity.switchToBlockState(level, context.getClickedPos(), rotated);
            playRotateSound(level, context.getClickedPos());
        }
        return InteractionResult.SUCCESS;
    }

    /** Picks the block up: it goes to the player's inventory unless the player is in creative mode. */
    default InteractionResult onSneakWrenched(BlockState state, UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        Player player = context.getPlayer();
        if (!level.isClientSide()) {
            // A non-creative player gets one item of the block itself here, whereas Create hands
            // over the block's loot-table drops.
            if (player != null && !player.isCreative()) {
                player.getInventory().placeItemBackInInventory(new ItemStack(state.getBlock()));
            }
            level.destroyBlock(pos, false);
        }
        return InteractionResult.SUCCESS;
    }

    /** Turns the block about the clicked face's axis: facings turn a quarter clockwise. */
    default BlockState getRotatedBlockState(BlockState originalState, Direction targetedFace) {
        if (originalState.hasProperty(BlockStateProperties.FACING)) {
            Direction facing = originalState.getValue(BlockStateProperties.FACING);
            if (facing.getAxis() != targetedFace.getAxis()) {
                return originalState.setValue(BlockStateProperties.FACING,
                        facing.getAxis().isHorizontal() && targetedFace.getAxis().isVertical()
                                ? facing.getClockWise() : facing.getOpposite());
            }
        }
        if (originalState.hasProperty(BlockStateProperties.AXIS)) {
            Direction.Axis axis = originalState.getValue(BlockStateProperties.AXIS);
            if (axis != targetedFace.getAxis()) {
                Direction.Axis other = Direction.Axis.values()[3 - axis.ordinal() - targetedFace.getAxis().ordinal()];
                return originalState.setValue(BlockStateProperties.AXIS, other);
            }
        }
        return originalState;
    }

    static void playRotateSound(Level level, BlockPos pos) {
        level.playSound(null, pos, SoundEvents.ITEM_FRAME_ROTATE_ITEM, SoundSource.BLOCKS, 1, 1);
    }
}
