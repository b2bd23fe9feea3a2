// Stand-in for Create: New Age (org.antarcticgardens.cna): a plain version of the members this project calls.
package org.antarcticgardens.cna.content.heat;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A block holding heat, up to the heat it overheats at. */
public class HeatBlockEntity extends SmartBlockEntity implements HeatHolder {
    private final float maxHeat;
    protected float heat;

    public HeatBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, float maxHeat) {
        super(type, pos, state);
        this.maxHeat = maxHeat;
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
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
        return maxHeat;
    }

    /** True once a second, when heat moves. */
    protected boolean second() {
        return !level.isClientSide && level.getGameTime() % 20 == 0;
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
