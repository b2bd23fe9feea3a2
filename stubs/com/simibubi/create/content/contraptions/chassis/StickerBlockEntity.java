// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.contraptions.chassis;

import java.util.List;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The block entity of a sticker. */
public class StickerBlockEntity extends SmartBlockEntity {
    public StickerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public boolean isBlockStateExtended() {
        BlockState state = getBlockState();
        return state.hasProperty(StickerBlock.EXTENDED) && state.getValue(StickerBlock.EXTENDED);
    }

    /** Whether a block sits in front of the sticker's face. */
    public boolean isAttachedToBlock() {
        if (level == null || !getBlockState().hasProperty(StickerBlock.FACING)) {
            return false;
        }
        Direction facing = getBlockState().getValue(StickerBlock.FACING);
        return !level.getBlockState(worldPosition.relative(facing)).isAir();
    }
}
