// Stand-in for Create: Connected (com.hlysine.create_connected): a plain version of the members this project calls.
package com.hlysine.create_connected.content.overstressclutch;

import com.hlysine.create_connected.content.overstressclutch.OverstressClutchBlock.ClutchState;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** An overstress clutch: overstressed, it counts its delay down in ticks, then uncouples until reset. */
public class OverstressClutchBlockEntity extends KineticBlockEntity {
    protected ScrollValueBehaviour maxDelay;
    protected int delay;

    public OverstressClutchBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        maxDelay = new ScrollValueBehaviour(this).between(1, 72000);
        maxDelay.value = 1;
        behaviours.add(maxDelay);
    }

    @Override
    public void tick() {
        super.tick();
        if (level.isClientSide) return;
        ClutchState state = getBlockState().getValue(OverstressClutchBlock.STATE);
        if (state == ClutchState.COUPLED && isOverStressed()) {
            delay = maxDelay.getValue();
            setClutchState(ClutchState.UNCOUPLING);
        } else if (state == ClutchState.UNCOUPLING && --delay <= 0) {
            setClutchState(ClutchState.UNCOUPLED);
        }
    }

    /** Couples the clutch again. */
    public void resetClutch() {
        delay = 0;
        setClutchState(ClutchState.COUPLED);
    }

    private void setClutchState(ClutchState state) {
        switchToBlockState(level, worldPosition, getBlockState().setValue(OverstressClutchBlock.STATE, state));
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putInt("Delay", delay);
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        delay = tag.getInt("Delay");
        super.read(tag, registries, clientPacket);
    }
}
