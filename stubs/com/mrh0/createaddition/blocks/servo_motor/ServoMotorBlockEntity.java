// Stand-in for Create Crafts & Additions (com.mrh0.createaddition): a plain version of the members this project calls.
package com.mrh0.createaddition.blocks.servo_motor;

import com.mrh0.createaddition.blocks.electric_motor.ElectricMotorBlockEntity;
import com.mrh0.createaddition.config.CommonConfig;
import com.mrh0.createaddition.energy.InternalEnergyStorage;
import com.simibubi.create.content.kinetics.base.GeneratingKineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * The servo motor: once assembled with the block it faces, it turns it at its speed, while its energy
 * pays for it, toward its max angle while powered by redstone and back to minus its min angle when not.
 */
public class ServoMotorBlockEntity extends GeneratingKineticBlockEntity {
    public final InternalEnergyStorage energy = new InternalEnergyStorage(
            CommonConfig.ELECTRIC_MOTOR_CAPACITY.get(), CommonConfig.ELECTRIC_MOTOR_MAX_INPUT.get());
    protected boolean active;
    protected int lastNetSignal;
    private float rpm = 16;
    private int minAngle;
    private int maxAngle;
    private boolean running;
    private float angle;
    private float targetAngle;

    public ServoMotorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public float getRPM() {
        return rpm;
    }

    public void setRPM(float rpm) {
        this.rpm = rpm;
        setChanged();
    }

    public int getEnergyConsumption() {
        return ElectricMotorBlockEntity.energyConsumption(rpm);
    }

    public float getCurrentAngle() {
        return angle;
    }

    public float getTargetAngle() {
        return targetAngle;
    }

    public int getMinAngleDegrees() {
        return -minAngle;
    }

    public int getMaxAngleDegrees() {
        return maxAngle;
    }

    public void setMinAngleDegrees(int degrees) {
        minAngle = degrees;
        setChanged();
    }

    public void setMaxAngleDegrees(int degrees) {
        maxAngle = degrees;
        setChanged();
    }

    public boolean isRunning() {
        return running;
    }

    /** Assembles the block it faces, if there is one. */
    public void triggerAssemble() {
        running = !level.getBlockState(worldPosition.relative(getBlockState().getValue(BlockStateProperties.FACING))).isAir();
        setChanged();
    }

    public void disassemble() {
        running = false;
        angle = 0;
        setChanged();
    }

    /** Pays for this tick's turning, then turns toward the angle its redstone signal asks for. */
    @Override
    public void tick() {
        if (!level.isClientSide) {
            active = rpm != 0 && energy.consume(getEnergyConsumption());
            if (running) {
                lastNetSignal = level.getBestNeighborSignal(worldPosition);
                targetAngle = lastNetSignal > 0 ? maxAngle : -minAngle;
                float step = active ? Math.abs(rpm) * 360 / 60 / 20 : 0;
                angle += Math.max(-step, Math.min(step, targetAngle - angle));
            }
        }
        super.tick();
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putFloat("RPM", rpm);
        tag.putInt("MinAngle", minAngle);
        tag.putInt("MaxAngle", maxAngle);
        tag.putBoolean("Running", running);
        tag.putFloat("Angle", angle);
        tag.putInt("Energy", energy.getEnergyStored());
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        rpm = tag.getFloat("RPM");
        minAngle = tag.getInt("MinAngle");
        maxAngle = tag.getInt("MaxAngle");
        running = tag.getBoolean("Running");
        angle = tag.getFloat("Angle");
        energy.setEnergy(tag.getInt("Energy"));
        super.read(tag, registries, clientPacket);
    }
}
