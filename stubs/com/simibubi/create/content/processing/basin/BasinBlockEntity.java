// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.processing.basin;

import java.util.List;

import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.fluid.SmartFluidTankBehaviour;
import com.simibubi.create.foundation.fluid.SmartFluidTank;
import com.simibubi.create.foundation.item.SmartInventory;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.wrapper.CombinedInvWrapper;

/**
 * A basin: nine input slots, nine output slots, an input and an output fluid tank; a change of them
 * tells the machine above. Pipes and chutes reach the input slots, then the output ones, and fill the
 * input tank and drain the output one.
 */
public class BasinBlockEntity extends SmartBlockEntity {
    public SmartInventory inputInventory;
    public SmartInventory outputInventory;
    public SmartFluidTankBehaviour inputTank;
    public final SmartFluidTank outputTank = new SmartFluidTank(1000, fluid -> notifyUpdate());

    public BasinBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        inputInventory = new SmartInventory(9, this);
        outputInventory = new SmartInventory(9, this);
    }

    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, AllBlockEntityTypes.BASIN.get(),
                (basin, side) -> new CombinedInvWrapper(basin.inputInventory, basin.outputInventory));
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, AllBlockEntityTypes.BASIN.get(),
                (basin, side) -> basin.tanks);
    }

    /** The input tank, then the output tank: filled into the one, drained from the other. */
    private final IFluidHandler tanks = new IFluidHandler() {
        @Override
        public int getTanks() {
            return 2;
        }

        @Override
        public FluidStack getFluidInTank(int tank) {
            return tank == 0 ? inputTank.getPrimaryHandler().getFluid() : outputTank.getFluid();
        }

        @Override
        public int getTankCapacity(int tank) {
            return tank == 0 ? inputTank.getPrimaryHandler().getCapacity() : outputTank.getCapacity();
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            return inputTank.getPrimaryHandler().fill(resource, action);
        }

        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            return outputTank.drain(resource, action);
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            return outputTank.drain(maxDrain, action);
        }
    };

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        inputTank = new SmartFluidTankBehaviour(this, 1000);
        behaviours.add(inputTank);
    }

    public SmartInventory getInputInventory() {
        return inputInventory;
    }

    public SmartInventory getOutputInventory() {
        return outputInventory;
    }

    /** The heat of the blaze burner in that state; none for any other block. */
    public static BlazeBurnerBlock.HeatLevel getHeatLevelOf(BlockState state) {
        return state.hasProperty(BlazeBurnerBlock.HEAT_LEVEL) ? state.getValue(BlazeBurnerBlock.HEAT_LEVEL)
                : BlazeBurnerBlock.HeatLevel.NONE;
    }

    /** The contents changed: the machine working on this basin checks it again. */
    @Override
    public void notifyUpdate() {
        super.notifyUpdate();
        if (level != null && level.getBlockEntity(worldPosition.above(2)) instanceof BasinOperatingBlockEntity operator) {
            operator.basinChecker.scheduleUpdate();
        }
    }

    @Override
    protected void write(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(compound, registries, clientPacket);
        compound.put("InputItems", inputInventory.serializeNBT(registries));
        compound.put("OutputItems", outputInventory.serializeNBT(registries));
        compound.put("OutputTank", outputTank.writeToNBT(registries, new CompoundTag()));
    }

    @Override
    protected void read(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(compound, registries, clientPacket);
        inputInventory.deserializeNBT(registries, compound.getCompound("InputItems"));
        outputInventory.deserializeNBT(registries, compound.getCompound("OutputItems"));
        outputTank.readFromNBT(registries, compound.getCompound("OutputTank"));
    }
}
