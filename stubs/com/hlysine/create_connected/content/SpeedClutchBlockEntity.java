// Stand-in for Create: Connected (com.hlysine.create_connected): a plain version of the members this project calls.
package com.hlysine.create_connected.content;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A clutch's block entity: each tick it couples or uncouples by the speed its input turns at. */
public abstract class SpeedClutchBlockEntity extends KineticBlockEntity {
    protected SpeedClutchBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Whether the clutch couples at this speed. */
    protected abstract boolean couplesAt(float speed);

    @Override
    public void tick() {
        super.tick();
        if (level.isClientSide) return;
        boolean uncoupled = !couplesAt(getSpeed());
        if (uncoupled != getBlockState().getValue(SpeedClutchBlock.UNCOUPLED))
            switchToBlockState(level, worldPosition, getBlockState().setValue(SpeedClutchBlock.UNCOUPLED, uncoupled));
    }
}
