// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.foundation.blockEntity.behaviour.fluid;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.fluid.SmartFluidTank;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/** The fluid tank of a block, with the handler it exposes. */
public class SmartFluidTankBehaviour extends BlockEntityBehaviour {
    public static final BehaviourType<SmartFluidTankBehaviour> TYPE = new BehaviourType<>("tank");

    /**
     * Only one tank is kept here, while Create's behaviour can hold several tank segments and
     * smooths their fluid levels for rendering.
     */
    private final SmartFluidTank tank;

    public SmartFluidTankBehaviour(SmartBlockEntity be, int capacity) {
        super(be);
        this.tank = new SmartFluidTank(capacity, fluid -> be.notifyUpdate());
    }

    public SmartFluidTank getPrimaryHandler() {
        return tank;
    }

    public IFluidHandler getCapability() {
        return tank;
    }

    public boolean isEmpty() {
        return tank.getFluid().isEmpty();
    }

    @Override
    public void write(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
        nbt.put("Tank", tank.writeToNBT(registries, new CompoundTag()));
    }

    @Override
    public void read(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
        tank.readFromNBT(registries, nbt.getCompound("Tank"));
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }
}
