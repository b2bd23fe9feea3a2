// Stand-in for Create: Connected (com.hlysine.create_connected): a plain version of the members this project calls.
package com.hlysine.create_connected.content.centrifugalclutch;

import com.hlysine.create_connected.content.SpeedClutchBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A centrifugal clutch: coupled at or above its threshold in rpm, or, with a negative threshold, at or
 * below it.
 */
public class CentrifugalClutchBlockEntity extends SpeedClutchBlockEntity {
    protected ScrollValueBehaviour speedThreshold;

    public CentrifugalClutchBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        speedThreshold = new ScrollValueBehaviour(this).between(-256, 256);
        speedThreshold.value = 64;
        behaviours.add(speedThreshold);
    }

    @Override
    protected boolean couplesAt(float speed) {
        int threshold = speedThreshold.getValue();
        float rpm = Math.abs(speed);
        return rpm > 0 && (threshold < 0 ? rpm <= -threshold : rpm >= threshold);
    }
}
