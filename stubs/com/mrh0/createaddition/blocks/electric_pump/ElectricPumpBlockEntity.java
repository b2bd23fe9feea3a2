// Stand-in for Create Crafts & Additions (com.mrh0.createaddition): a plain version of the members this project calls.
package com.mrh0.createaddition.blocks.electric_pump;

import com.mrh0.createaddition.blocks.electric_motor.ElectricMotorBlockEntity;
import com.mrh0.createaddition.config.CommonConfig;
import com.mrh0.createaddition.energy.BaseElectricBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * The electric pump: while its energy pays for it, it moves fluid from the tank behind it into the
 * tank it faces, a millibucket a tick for each RPM in its value box.
 */
public class ElectricPumpBlockEntity extends BaseElectricBlockEntity {
    protected ScrollValueBehaviour speedBehaviour;
    private boolean active;

    public ElectricPumpBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, CommonConfig.ELECTRIC_MOTOR_CAPACITY.get(), CommonConfig.ELECTRIC_MOTOR_MAX_INPUT.get());
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        speedBehaviour = new ScrollValueBehaviour(this);
        speedBehaviour.value = 16;
        behaviours.add(speedBehaviour);
    }

    public boolean isActive() {
        return active;
    }

    /** Energy a tick at its speed: a quarter of what a motor uses at that speed. */
    public int getEnergyConsumption() {
        return Math.max(1, ElectricMotorBlockEntity.energyConsumption(speedBehaviour.getValue()) / 4);
    }

    @Override
    public void tick() {
        super.tick();
        if (level.isClientSide) return;
        active = speedBehaviour.getValue() > 0 && energy.consume(getEnergyConsumption());
        if (!active) return;
        Direction facing = getBlockState().getValue(ElectricPumpBlock.FACING);
        IFluidHandler from = level.getCapability(Capabilities.FluidHandler.BLOCK, worldPosition.relative(facing.getOpposite()), facing);
        IFluidHandler to = level.getCapability(Capabilities.FluidHandler.BLOCK, worldPosition.relative(facing), facing.getOpposite());
        if (from == null || to == null) return;
        FluidStack offered = from.drain(speedBehaviour.getValue(), IFluidHandler.FluidAction.SIMULATE);
        int taken = offered.isEmpty() ? 0 : to.fill(offered, IFluidHandler.FluidAction.EXECUTE);
        if (taken > 0) from.drain(offered.copyWithAmount(taken), IFluidHandler.FluidAction.EXECUTE);
    }
}
