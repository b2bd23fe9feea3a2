// Stand-in for Create Crafts & Additions (com.mrh0.createaddition): a plain version of the members this project calls.
package com.mrh0.createaddition.energy;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A block that holds energy, given it through NeoForge's energy capability, and keeps it when saved. */
public abstract class BaseElectricBlockEntity extends SmartBlockEntity {
    public final InternalEnergyStorage energy;

    protected BaseElectricBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int capacity, int maxReceive) {
        super(type, pos, state);
        energy = new InternalEnergyStorage(capacity, maxReceive) {
            @Override
            public int receiveEnergy(int toReceive, boolean simulate) {
                int received = super.receiveEnergy(toReceive, simulate);
                if (received > 0 && !simulate) setChanged();
                return received;
            }
        };
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putInt("Energy", energy.getEnergyStored());
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        energy.setEnergy(tag.getInt("Energy"));
        super.read(tag, registries, clientPacket);
    }
}
