// Stand-in for Create: New Age (org.antarcticgardens.cna): a plain version of the members this project calls.
package org.antarcticgardens.cna.content.electricity.light;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.antarcticgardens.cna.content.electricity.CNAEnergyStorage;

/** A street light: while its energy pays a unit a tick, it shines at the level in its value box. */
public class StreetLightBlockEntity extends SmartBlockEntity {
    public final CNAEnergyStorage energy = new CNAEnergyStorage(100);
    protected ScrollValueBehaviour lightLevelBehaviour;

    public StreetLightBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        lightLevelBehaviour = new ScrollValueBehaviour(this);
        lightLevelBehaviour.value = 15;
        behaviours.add(lightLevelBehaviour);
    }

    @Override
    public void tick() {
        super.tick();
        if (level.isClientSide) return;
        int light = lightLevelBehaviour.getValue() > 0 && energy.consume(1) ? lightLevelBehaviour.getValue() : 0;
        BlockState state = getBlockState();
        if (state.getValue(StreetLightBlock.LIGHT_LEVEL) != light)
            level.setBlock(worldPosition, state.setValue(StreetLightBlock.LIGHT_LEVEL, light), Block.UPDATE_ALL);
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putInt("Energy", energy.getStoredEnergy());
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        energy.setStoredEnergy(tag.getInt("Energy"));
        super.read(tag, registries, clientPacket);
    }
}
