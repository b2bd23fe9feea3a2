// Stand-in for Create: New Age (org.antarcticgardens.cna): a plain version of the members this project calls.
package org.antarcticgardens.cna.content.heat.stirling;

import com.simibubi.create.content.kinetics.base.GeneratingKineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.antarcticgardens.cna.content.heat.HeatHolder;

/**
 * A Stirling engine: it turns what it faces at 16 RPM from 50 heat and at 32 from 200, burning a
 * sixteenth of a unit of heat a tick at each RPM.
 */
public class StirlingEngineBlockEntity extends GeneratingKineticBlockEntity implements HeatHolder {
    protected float heat;
    protected int speed;

    public StirlingEngineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void tick() {
        if (!level.isClientSide) {
            speed = heat >= 200 ? 32 : heat >= 50 ? 16 : 0;
            heat = Math.max(0, heat - speed / 16f);
        }
        super.tick();
    }

    @Override
    public float getGeneratedSpeed() {
        return speed;
    }

    @Override
    public float calculateAddedStressCapacity() {
        return speed > 0 ? 16 : 0;
    }

    @Override
    public float getHeat() {
        return heat;
    }

    @Override
    public void setHeat(float heat) {
        this.heat = Math.max(0, heat);
        setChanged();
    }

    @Override
    public float maxHeat() {
        return 2000;
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putFloat("Heat", heat);
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        heat = tag.getFloat("Heat");
        super.read(tag, registries, clientPacket);
    }
}
