// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.fluids.pump;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction;

/**
 * A turned pump moves fluid, as much a tick as its speed in RPM (in mB), from the tank behind it to
 * the tank it faces (a spout, a basin, a fluid tank), whichever way it turns. Pipes are not run: the
 * two tanks touch the pump.
 */
public class PumpBlockEntity extends KineticBlockEntity {
    public PumpBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void tick() {
        super.tick();
        if (level == null || level.isClientSide || getSpeed() == 0) {
            return;
        }
        Direction facing = getBlockState().getValue(PumpBlock.FACING);
        IFluidHandler from = level.getCapability(Capabilities.FluidHandler.BLOCK, worldPosition.relative(facing.getOpposite()), facing);
        IFluidHandler to = level.getCapability(Capabilities.FluidHandler.BLOCK, worldPosition.relative(facing), facing.getOpposite());
        if (from == null || to == null) {
            return;
        }
        FluidStack offered = from.drain((int) Math.abs(getSpeed()), FluidAction.SIMULATE);
        int taken = to.fill(offered, FluidAction.SIMULATE);
        if (taken > 0) {
            to.fill(from.drain(taken, FluidAction.EXECUTE), FluidAction.EXECUTE);
        }
    }
}
