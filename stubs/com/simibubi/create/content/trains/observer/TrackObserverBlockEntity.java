// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.trains.observer;

import java.util.List;

import com.simibubi.create.content.trains.track.TrackTargetingBehaviour;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A track observer block; no track is laid here, so its observer stands on a point of its own from its first tick when its item placed it. */
public class TrackObserverBlockEntity extends SmartBlockEntity {
    protected TrackTargetingBehaviour edgePoint;
    protected TrackObserver observer;

    public TrackObserverBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        edgePoint = new TrackTargetingBehaviour(this);
        behaviours.add(edgePoint);
    }

    @Override
    public void initialize() {
        super.initialize();
        if (observer == null && edgePoint.hasValidTrack()) {
            observer = new TrackObserver();
        }
    }

    public TrackObserver getObserver() {
        return observer;
    }
}
