// Stand-in for Create: Connected (com.hlysine.create_connected): a plain version of the members this project calls.
package com.hlysine.create_connected.content.kineticbattery;

import com.simibubi.create.content.kinetics.base.GeneratingKineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A kinetic battery: turned, it charges by its speed each tick; powered by redstone, it turns what
 * it faces in its set direction, spending its charge by the stress it gives.
 */
public class KineticBatteryBlockEntity extends GeneratingKineticBlockEntity {
    private static final long MAX_LEVEL = 512 * 72_000L;
    private static final int DISCHARGE_SPEED = 64;
    private static final int STRESS = 8;

    protected ScrollValueBehaviour movementDirection;
    private long batteryLevel;
    private boolean discharging;

    public KineticBatteryBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        movementDirection = new ScrollValueBehaviour(this);
        behaviours.add(movementDirection);
    }

    public long getBatteryLevel() {
        return batteryLevel;
    }

    public long getMaxBatteryLevel() {
        return MAX_LEVEL;
    }

    /** The stress a tick it gives while it discharges. */
    public float getConsumedStress() {
        return STRESS * DISCHARGE_SPEED;
    }

    @Override
    public float getGeneratedSpeed() {
        return discharging ? (movementDirection.getValue() == 0 ? DISCHARGE_SPEED : -DISCHARGE_SPEED) : super.getGeneratedSpeed();
    }

    @Override
    public float calculateAddedStressCapacity() {
        return discharging ? STRESS : super.calculateAddedStressCapacity();
    }

    /** Charges or discharges for this tick before its network forms again at the speed it generates. */
    @Override
    public void tick() {
        if (!level.isClientSide) {
            BlockState state = getBlockState();
            boolean powered = state.getValue(KineticBatteryBlock.POWER) > 0;
            if (powered && batteryLevel > 0) batteryLevel = Math.max(0, batteryLevel - (long) getConsumedStress());
            else if (!powered) batteryLevel = Math.min(MAX_LEVEL, batteryLevel + (long) Math.abs(getSpeed()));
            discharging = powered && batteryLevel > 0;
            int fill = (int) (batteryLevel * 5 / MAX_LEVEL);
            if (fill != state.getValue(KineticBatteryBlock.LEVEL))
                level.setBlock(worldPosition, state.setValue(KineticBatteryBlock.LEVEL, fill), Block.UPDATE_ALL);
            setChanged();
        }
        super.tick();
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putInt("Battery", (int) Math.min(Integer.MAX_VALUE, batteryLevel));
        tag.putBoolean("Discharging", discharging);
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        batteryLevel = tag.getInt("Battery");
        discharging = tag.getBoolean("Discharging");
        super.read(tag, registries, clientPacket);
    }
}
