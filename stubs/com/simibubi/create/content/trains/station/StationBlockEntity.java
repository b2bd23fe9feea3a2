// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.trains.station;

import java.util.List;
import java.util.UUID;

import com.simibubi.create.Create;
import com.simibubi.create.content.trains.entity.Train;
import com.simibubi.create.content.trains.entity.TrainIconType;
import com.simibubi.create.content.trains.track.TrackTargetingBehaviour;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A station block and the station it places on the track. No track is laid here: each station stands
 * on its own point of track from its first tick when its item placed it, and a train is assembled there without carriages.
 */
public class StationBlockEntity extends SmartBlockEntity {
    protected TrackTargetingBehaviour edgePoint;
    protected GlobalStation station;
    protected boolean assembling;

    public StationBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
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
        if (station == null && edgePoint.hasValidTrack()) {
            station = new GlobalStation();
        }
    }

    public GlobalStation getStation() {
        return station;
    }

    public boolean isAssembling() {
        return assembling;
    }

    /** The train at the station, if any, is taken apart first. */
    public boolean enterAssemblyMode(ServerPlayer sender) {
        if (station == null || assembling) {
            return false;
        }
        if (station.presentTrain != null) {
            Create.RAILWAYS.trains.remove(station.presentTrain.id);
            station.presentTrain = null;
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

    /** Builds a train at the station while in assembly mode. */
    public void assemble(UUID playerUUID) {
        if (!assembling || station == null || station.presentTrain != null) {
            return;
        }
        Train train = new Train(UUID.randomUUID(), Component.literal(station.name + " Train"), TrainIconType.DEFAULT, null);
        Create.RAILWAYS.trains.put(train.id, train);
        station.presentTrain = train;
        notifyUpdate();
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
