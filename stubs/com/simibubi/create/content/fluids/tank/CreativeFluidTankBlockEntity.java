// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.fluids.tank;

import com.simibubi.create.foundation.fluid.SmartFluidTank;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;

/** A tank that never runs out of the fluid it is set to. */
public class CreativeFluidTankBlockEntity extends FluidTankBlockEntity {
    public CreativeFluidTankBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    protected SmartFluidTank createInventory() {
        return new CreativeSmartFluidTank(CAPACITY, fluid -> notifyUpdate());
    }

    /** A tank whose fluid is set, not filled, and is never drained. */
    public static class CreativeSmartFluidTank extends SmartFluidTank {
        public CreativeSmartFluidTank(int capacity, java.util.function.Consumer<FluidStack> updateCallback) {
            super(capacity, updateCallback);
        }

        public void setContainedFluid(FluidStack stack) {
            fluid = stack.isEmpty() ? FluidStack.EMPTY : stack.copyWithAmount(getCapacity());
            onContentsChanged();
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            return resource.getAmount();
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            return fluid.isEmpty() ? FluidStack.EMPTY : fluid.copyWithAmount(Math.min(maxDrain, getCapacity()));
        }
    }
}
