// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.trains.signal;

import java.util.List;
import java.util.UUID;

import com.simibubi.create.Create;

import com.simibubi.create.content.trains.track.TrackTargetingBehaviour;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A signal block and the signal boundary it stands for. No track is laid here: placed from its item, from its first tick the
 * signal guards a section of its own; it shows red while powered or while a train is in that section,
 * else green.
 */
public class SignalBlockEntity extends SmartBlockEntity {
    protected TrackTargetingBehaviour edgePoint;
    protected SignalBoundary signal;
    protected SignalState state = SignalState.INVALID;

    public SignalBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
        super(type, pos, blockState);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        edgePoint = new TrackTargetingBehaviour(this);
        behaviours.add(edgePoint);
    }

    @Override
    public void initialize() {
        super.initialize();
        if (signal == null && edgePoint.hasValidTrack()) {
            SignalEdgeGroup group = new SignalEdgeGroup(UUID.randomUUID());
            Create.RAILWAYS.signalEdgeGroups.put(group.id, group);
            signal = new SignalBoundary();
            signal.blockEntities.getFirst().put(worldPosition, true);
            signal.groups.setFirst(group.id);
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (level.isClientSide || signal == null) {
            return;
        }
        SignalEdgeGroup group = Create.RAILWAYS.signalEdgeGroups.get(signal.groups.getFirst());
        boolean occupied = group != null && !group.trains.isEmpty();
        SignalState shown = getBlockState().getValue(SignalBlock.POWERED) || occupied ? SignalState.RED : SignalState.GREEN;
        if (shown != state) {
            state = shown;
            notifyUpdate();
        }
    }

    public SignalBoundary getSignal() {
        return signal;
    }

    public SignalState getState() {
        return state;
    }

    /** What a signal shows. */
    public enum SignalState {
        RED,
        YELLOW,
        GREEN,
        INVALID
    }
}
