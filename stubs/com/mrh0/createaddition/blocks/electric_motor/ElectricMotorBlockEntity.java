// Stand-in for Create Crafts & Additions (com.mrh0.createaddition): a plain version of the members this project calls.
package com.mrh0.createaddition.blocks.electric_motor;

import com.mrh0.createaddition.config.CommonConfig;
import com.mrh0.createaddition.energy.InternalEnergyStorage;
import com.simibubi.create.content.kinetics.base.GeneratingKineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The electric motor: it turns what it faces at its set speed while its energy pays for it. */
public class ElectricMotorBlockEntity extends GeneratingKineticBlockEntity {
    public final InternalEnergyStorage energy = new InternalEnergyStorage(
            CommonConfig.ELECTRIC_MOTOR_CAPACITY.get(), CommonConfig.ELECTRIC_MOTOR_MAX_INPUT.get());
    protected boolean active;
    private float rpm = 16;

    public ElectricMotorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public float getRPM() {
        return rpm;
    }

    public void setRPM(float rpm) {
        this.rpm = rpm;
        setChanged();
    }

    @Override
    public float getGeneratedSpeed() {
        return active ? rpm : 0;
    }

    /** The stress capacity it adds for each RPM while it runs. */
    public float getGeneratedStress() {
        return calculateAddedStressCapacity();
    }

    /** Energy a tick at its speed. */
    public int getEnergyConsumption() {
        return energyConsumption(rpm);
    }

    /** Energy a tick at a speed: the configured full-speed use in proportion to 256 RPM, at least the configured minimum. */
    public static int energyConsumption(float rpm) {
        return Math.max(CommonConfig.ELECTRIC_MOTOR_MINIMUM_CONSUMPTION.get(),
                (int) (CommonConfig.ELECTRIC_MOTOR_FULL_SPEED_CONSUMPTION.get() * Math.abs(rpm) / 256));
    }

    /** Ticks to turn deg degrees from initialProgress at speed RPM, with the tick it takes to start; -1 when it does not turn. */
    public static float getDurationAngle(float deg, float initialProgress, float speed) {
        float degreesPerTick = Math.abs(speed) * 360 / 60 / 20;
        return degreesPerTick == 0 ? -1 : (1 - initialProgress) * Math.abs(deg) / degreesPerTick + 1;
    }

    /** Ticks for a piston or pulley to move dist blocks from initialProgress at speed RPM; -1 when it does not move. */
    public static int getDurationDistance(float dist, float initialProgress, float speed) {
        float blocksPerTick = Math.abs(speed) / 512;
        return blocksPerTick == 0 ? -1 : (int) Math.ceil(Math.abs(dist - initialProgress) / blocksPerTick);
    }

    @Override
    public float calculateAddedStressCapacity() {
        return active ? CommonConfig.ELECTRIC_MOTOR_STRESS.get() / 256f : 0;
    }

    /** Pays for this tick's turning before its network forms again at the speed it generates. */
    @Override
    public void tick() {
        if (!level.isClientSide) {
            boolean running = rpm != 0 && energy.consume(getEnergyConsumption());
            if (running != active) {
                active = running;
                setChanged();
            }
        }
        super.tick();
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putFloat("RPM", rpm);
        tag.putBoolean("Active", active);
        tag.putInt("Energy", energy.getEnergyStored());
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        rpm = tag.getFloat("RPM");
        active = tag.getBoolean("Active");
        energy.setEnergy(tag.getInt("Energy"));
        super.read(tag, registries, clientPacket);
    }
}
