// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.trains.track;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;

/**
 * The point of track a station, signal or track observer stands on, given by the item that placed
 * it. No track is laid here, so the point is the block's own; a block set without its item has none.
 */
public class TrackTargetingBehaviour extends BlockEntityBehaviour {
    public static final BehaviourType<TrackTargetingBehaviour> TYPE = new BehaviourType<>("track_target");

    private BlockPos targetTrack;

    public TrackTargetingBehaviour(SmartBlockEntity be) {
        super(be);
    }

    public boolean hasValidTrack() {
        return targetTrack != null;
    }

    public void setTarget(BlockPos track) {
        targetTrack = track.immutable();
    }

    @Override
    public void write(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
        if (targetTrack != null) {
            nbt.put("TargetTrack", NbtUtils.writeBlockPos(targetTrack));
        }
    }

    @Override
    public void read(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
        targetTrack = NbtUtils.readBlockPos(nbt, "TargetTrack").orElse(null);
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }
}
