// Stand-in for Create: Diesel Generators (com.jesz.createdieselgenerators): a plain version of the members this project calls.
package com.jesz.createdieselgenerators.content.diesel_engine.normal;

import com.jesz.createdieselgenerators.CDGFluids;
import com.simibubi.create.content.kinetics.base.GeneratingKineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;
import com.simibubi.create.foundation.fluid.SmartFluidTank;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.IFluidTank;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * A diesel engine: without a redstone signal, it burns the diesel in its tank and turns what it
 * faces in its set direction.
 */
public class DieselEngineBlockEntity extends GeneratingKineticBlockEntity {
    private static final int SPEED = 96;
    private static final float STRESS = 64;
    private static final float BURN_RATE = 0.05f;

    /** The engine's tank: it takes diesel alone. */
    public final SmartFluidTank tank = new SmartFluidTank(1000, fluid -> notifyUpdate()) {
        @Override
        public int fill(FluidStack resource, FluidAction action) {
            return resource.getFluid() == CDGFluids.DIESEL.get() ? super.fill(resource, action) : 0;
        }
    };
    protected ScrollValueBehaviour movementDirection;
    private float burnt;
    private boolean running;

    public DieselEngineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        movementDirection = new ScrollValueBehaviour(this);
        behaviours.add(movementDirection);
    }

    public IFluidTank getTank() {
        return tank;
    }

    /** Runs while no redstone stops it. */
    public boolean enabled() {
        return !level.hasNeighborSignal(worldPosition);
    }

    public float getThrottle() {
        return running ? 1 : 0;
    }

    public float getFuelThrottle() {
        return 1;
    }

    /** Diesel in mB a tick at full throttle. */
    public float getFuelBurnRate() {
        return BURN_RATE;
    }

    /** The stand-in has no upgrades. */
    public Object getUpgrade() {
        return null;
    }

    @Override
    public float getGeneratedSpeed() {
        return running ? (movementDirection.getValue() == 0 ? SPEED : -SPEED) : 0;
    }

    @Override
    public float calculateAddedStressCapacity() {
        return running ? STRESS : 0;
    }

    /** Burns this tick's diesel before its network forms again at the speed it generates. */
    @Override
    public void tick() {
        if (!level.isClientSide) {
            running = enabled() && !tank.getFluid().isEmpty();
            if (running) {
                burnt += getFuelBurnRate() * getFuelThrottle();
                if (burnt >= 1) {
                    tank.drain((int) burnt, IFluidHandler.FluidAction.EXECUTE);
                    burnt -= (int) burnt;
                }
            }
        }
        super.tick();
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putInt("Fuel", tank.getFluid().getAmount());
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tank.drain(Integer.MAX_VALUE, IFluidHandler.FluidAction.EXECUTE);
        tank.fill(new FluidStack(CDGFluids.DIESEL.get(), tag.getInt("Fuel")), IFluidHandler.FluidAction.EXECUTE);
        super.read(tag, registries, clientPacket);
    }
}
