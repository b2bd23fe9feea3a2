// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.trains.signal;

import java.util.List;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A signal block and the signal boundary it stands for. */
public class SignalBlockEntity extends SmartBlockEntity {
    protected SignalBoundary signal;
    protected SignalState state = SignalState.INVALID;

    public SignalBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
        super(type, pos, blockState);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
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
