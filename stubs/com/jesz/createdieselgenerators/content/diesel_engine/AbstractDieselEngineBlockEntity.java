// Stand-in for Create: Diesel Generators (com.jesz.createdieselgenerators): a plain version of the members this project calls.
package com.jesz.createdieselgenerators.content.diesel_engine;

import com.simibubi.create.content.kinetics.base.GeneratingKineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.IFluidTank;

/**
 * A diesel engine, small or modular: without a redstone signal, it burns the diesel in its tank and turns what it
 * faces in its set direction.
 */
public abstract class AbstractDieselEngineBlockEntity extends GeneratingKineticBlockEntity {
    private static final int SPEED = 96;
    private static final float STRESS = 64;
    private static final float BURN_RATE = 0.05f;

    /** The engine's tank: it takes diesel alone. */
    public final FuelTank tank = new FuelTank(1000, fluid -> notifyUpdate());
    protected ScrollValueBehaviour movementDirection;
    private boolean running;

    protected AbstractDieselEngineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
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
            if (running) tank.burn(getFuelBurnRate() * getFuelThrottle());
        }
        super.tick();
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.put("Fuel", tank.writeToNBT(registries, new CompoundTag()));
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tank.readFromNBT(registries, tag.getCompound("Fuel"));
        super.read(tag, registries, clientPacket);
    }
}
