// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.fluids.tank;

import java.util.List;

import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.fluid.SmartFluidTank;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

/** A fluid tank of eight buckets, one block of it: tanks side by side are not joined. */
public class FluidTankBlockEntity extends SmartBlockEntity {
    /**
     * This is a fixed eight buckets here, whereas in Create a tank block's capacity comes from a
     * config setting that defaults to eight buckets.
     */
    public static final int CAPACITY = 8000;

    protected SmartFluidTank tankInventory;

    public FluidTankBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        tankInventory = createInventory();
    }

    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, AllBlockEntityTypes.FLUID_TANK.get(),
                (tank, side) -> tank.tankInventory);
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, AllBlockEntityTypes.CREATIVE_FLUID_TANK.get(),
                (tank, side) -> tank.tankInventory);
    }

    protected SmartFluidTank createInventory() {
        return new SmartFluidTank(CAPACITY, fluid -> notifyUpdate());
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public SmartFluidTank getTankInventory() {
        return tankInventory;
    }

    @Override
    protected void write(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(compound, registries, clientPacket);
        compound.put("TankContent", tankInventory.writeToNBT(registries, new CompoundTag()));
    }

    @Override
    protected void read(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(compound, registries, clientPacket);
        tankInventory.readFromNBT(registries, compound.getCompound("TankContent"));
    }
}
