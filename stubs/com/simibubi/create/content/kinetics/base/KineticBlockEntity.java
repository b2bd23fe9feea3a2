// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.base;

import java.util.List;

import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.api.stress.BlockStressValues;
import com.simibubi.create.content.kinetics.KineticNetwork;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The block entity of a kinetic block: its speed and its network. */
public class KineticBlockEntity extends SmartBlockEntity implements IHaveGoggleInformation {
    protected float speed;
    protected boolean overStressed;
    protected KineticNetwork network;

    public KineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public float getSpeed() {
        return overStressed ? 0 : speed;
    }

    /** Sets the speed alone; the network that sets it calls onSpeedChanged and sends the data after. */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** Called by the network after it set a new speed. */
    public void onSpeedChanged(float previousSpeed) {
    }

    public boolean isOverStressed() {
        return overStressed;
    }

    public void setOverStressed(boolean overStressed) {
        this.overStressed = overStressed;
    }

    public boolean isSpeedRequirementFulfilled() {
        return true;
    }

    public boolean hasNetwork() {
        return network != null;
    }

    public KineticNetwork getOrCreateNetwork() {
        if (network == null) {
            network = new KineticNetwork();
            network.add(this);
        }
        return network;
    }

    /** The stress this block puts on its network at 1 RPM. */
    public float calculateStressApplied() {
        return (float) BlockStressValues.getImpact(getBlockState().getBlock());
    }

    /** The stress capacity this block adds to its network at 1 RPM. */
    public float calculateAddedStressCapacity() {
        return (float) BlockStressValues.getCapacity(getBlockState().getBlock());
    }

    /** RPM to degrees per tick. */
    public static float convertToAngular(float speed) {
        return speed * 3 / 10f;
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        return false;
    }

    @Override
    protected void write(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        compound.putFloat("Speed", speed);
        if (overStressed) {
            compound.putBoolean("Overstressed", true);
        }
        super.write(compound, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        float previous = speed;
        speed = compound.getFloat("Speed");
        overStressed = compound.getBoolean("Overstressed");
        super.read(compound, registries, clientPacket);
        if (clientPacket && previous != speed) {
            onSpeedChanged(previous);
        }
    }
}
