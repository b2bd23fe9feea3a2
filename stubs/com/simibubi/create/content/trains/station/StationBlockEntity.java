// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.trains.station;

import java.util.List;
import java.util.UUID;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A station block and the station it places on the track. */
public class StationBlockEntity extends SmartBlockEntity {
    protected GlobalStation station;
    protected boolean assembling;

    public StationBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public GlobalStation getStation() {
        return station;
    }

    public boolean isAssembling() {
        return assembling;
    }

    public boolean enterAssemblyMode(ServerPlayer sender) {
        if (station == null || station.getPresentTrain() != null) {
            return false;
        }
        assembling = true;
        notifyUpdate();
        return true;
    }

    public boolean exitAssemblyMode() {
        if (!assembling) {
            return false;
        }
        assembling = false;
        notifyUpdate();
        return true;
    }

    /** Builds a train from the carriages on the track; none can be built here. */
    public void assemble(UUID playerUUID) {
    }

    public boolean updateName(String name) {
        if (station == null) {
            return false;
        }
        station.name = name;
        notifyUpdate();
        return true;
    }
}
