// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.foundation.fluid;

import java.util.function.Consumer;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.IFluidTank;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/** A single fluid tank that reports every change of its contents. */
public class SmartFluidTank implements IFluidTank, IFluidHandler {
    protected FluidStack fluid = FluidStack.EMPTY;
    protected int capacity;
    private final Consumer<FluidStack> updateCallback;

    public SmartFluidTank(int capacity, Consumer<FluidStack> updateCallback) {
        this.capacity = capacity;
        this.updateCallback = updateCallback;
    }

    protected void onContentsChanged() {
        updateCallback.accept(fluid);
    }

    @Override
    public FluidStack getFluid() {
        return fluid;
    }

    @Override
    public int getCapacity() {
        return capacity;
    }

    @Override
    public int getTanks() {
        return 1;
    }

    @Override
    public FluidStack getFluidInTank(int tank) {
        return fluid;
    }

    @Override
    public int getTankCapacity(int tank) {
        return capacity;
    }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        // Any fluid is accepted here, while NeoForge's FluidTank, which Create's tank extends,
        // also rejects fluids its validator refuses.
        if (resource.isEmpty() || (!fluid.isEmpty() && !FluidStack.isSameFluidSameComponents(fluid, resource))) {
            return 0;
        }
        int filled = Math.min(capacity - fluid.getAmount(), resource.getAmount());
        if (filled > 0 && action == FluidAction.EXECUTE) {
            fluid = resource.copyWithAmount(fluid.getAmount() + filled);
            onContentsChanged();
        }
        return filled;
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        if (resource.isEmpty() || !FluidStack.isSameFluidSameComponents(fluid, resource)) {
            return FluidStack.EMPTY;
        }
        return drain(resource.getAmount(), action);
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        int drained = Math.min(maxDrain, fluid.getAmount());
        if (drained <= 0) {
            return FluidStack.EMPTY;
        }
        FluidStack result = fluid.copyWithAmount(drained);
        if (action == FluidAction.EXECUTE) {
            int left = fluid.getAmount() - drained;
            fluid = left == 0 ? FluidStack.EMPTY : fluid.copyWithAmount(left);
            onContentsChanged();
        }
        return result;
    }

    /** Keeps the fluid and its amount under the tag. */
    public CompoundTag writeToNBT(HolderLookup.Provider registries, CompoundTag tag) {
        if (!fluid.isEmpty()) {
            // Only the fluid's id and amount are kept, so data components on the stack are lost on
            // save, unlike NeoForge's FluidTank, which stores the whole stack.
            tag.putString("FluidName", BuiltInRegistries.FLUID.getKey(fluid.getFluid()).toString());
            tag.putInt("Amount", fluid.getAmount());
        }
        return tag;
    }

    public SmartFluidTank readFromNBT(HolderLookup.Provider registries, CompoundTag tag) {
        fluid = tag.contains("FluidName") ? new FluidStack(
                BuiltInRegistries.FLUID.get(ResourceLocation.parse(tag.getString("FluidName"))), tag.getInt("Amount"))
                : FluidStack.EMPTY;
        return this;
    }
}
