// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.base;

import java.math.BigDecimal;
import java.util.List;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.Create;
import com.simibubi.create.api.equipment.goggles.IHaveGoggleInformation;
import com.simibubi.create.api.stress.BlockStressValues;
import com.simibubi.create.content.kinetics.KineticNetwork;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.createmod.catnip.lang.LangBuilder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The block entity of a kinetic block: its speed and its network. */
public class KineticBlockEntity extends SmartBlockEntity implements IHaveGoggleInformation {
    protected float speed;
    protected boolean overStressed;
    protected KineticNetwork network;
    /** The speed of the motor the example's speed action puts beside this block; 0 for none. */
    private float motorSpeed;

    public KineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public float getSpeed() {
        return overStressed ? 0 : speed;
    }

    /** The speed the network gives this block, overstressed or not. */
    public float getTheoreticalSpeed() {
        return speed;
    }

    /** The speed this block turns its network at as a source; 0 when it is none. */
    public float getGeneratedSpeed() {
        return motorSpeed;
    }

    /** A motor beside this block turning it at rpm, as a creative motor would (0 takes it away). */
    public void setMotorSpeed(float rpm) {
        motorSpeed = rpm;
        setChanged();
        KineticNetwork.updateAround(level, worldPosition);
    }

    /**
     * Called by the network as it forms, after it set this block's speed: the block tells of a change
     * of the speed it turns at.
     */
    public void joinNetwork(KineticNetwork network, boolean overStressed, float previousSpeed) {
        this.network = network;
        this.overStressed = overStressed;
        if (previousSpeed != getSpeed()) {
            onSpeedChanged(previousSpeed);
            setChanged();
            sendData();
        }
    }

    /** Changes the block at pos to state, a turned one, and forms its networks again. */
    public static void switchToBlockState(Level level, BlockPos pos, BlockState state) {
        level.setBlock(pos, state, Block.UPDATE_ALL);
        KineticNetwork.updateAround(level, pos);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        KineticNetwork.updateAround(level, worldPosition);
    }

    @Override
    public void remove() {
        super.remove();
        KineticNetwork.updateAround(level, worldPosition);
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

    /** The stress capacity this block adds to its network at 1 RPM: a creative motor's for a motor beside it. */
    public float calculateAddedStressCapacity() {
        return (float) BlockStressValues.getCapacity(motorSpeed != 0 ? AllBlocks.CREATIVE_MOTOR.get()
                : getBlockState().getBlock());
    }

    /** RPM to degrees per tick. */
    public static float convertToAngular(float speed) {
        return speed * 3 / 10f;
    }

    /** Create's kinetic stats: the stress this block puts on its network at its current speed, when it puts any. */
    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        float stress = calculateStressApplied() * Math.abs(getTheoreticalSpeed());
        if (stress == 0) {
            return false;
        }
        new LangBuilder(Create.ID).text("Kinetic Stats:").forGoggles(tooltip);
        new LangBuilder(Create.ID).text("Stress Impact:").forGoggles(tooltip, 1);
        new LangBuilder(Create.ID).text(new BigDecimal(Float.toString(stress)).stripTrailingZeros().toPlainString()
                + "su at current speed").forGoggles(tooltip, 2);
        return true;
    }

    @Override
    protected void write(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        compound.putFloat("Speed", speed);
        if (motorSpeed != 0) {
            compound.putFloat("Motor", motorSpeed);
        }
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
        motorSpeed = compound.getFloat("Motor");
        super.read(compound, registries, clientPacket);
        if (clientPacket && previous != speed) {
            onSpeedChanged(previous);
        }
    }
}
