// Stand-in for Create: Diesel Generators (com.jesz.createdieselgenerators): a plain version of the members this project calls.
package com.jesz.createdieselgenerators.content.diesel_engine.huge;

import com.jesz.createdieselgenerators.CDGBlocks;
import com.jesz.createdieselgenerators.content.diesel_engine.FuelTank;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.kinetics.base.RotatedPillarKineticBlock;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.fluids.IFluidTank;

/**
 * A huge diesel engine: without a redstone signal, it burns the diesel in its tank and powers the
 * shaft ahead of it, a plain Create shaft across its facing becoming an engine shaft.
 */
public class HugeDieselEngineBlockEntity extends SmartBlockEntity {
    private static final float BURN_RATE = 0.1f;
    /** The stress capacity one engine at full throttle gives its shaft. */
    private static final float STRESS = 16384;

    public final FuelTank tank = new FuelTank(1000, fluid -> notifyUpdate());
    protected boolean overStressed;

    public HugeDieselEngineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public IFluidTank getTank() {
        return tank;
    }

    /** Runs while no redstone stops it. */
    public boolean enabled() {
        return !level.hasNeighborSignal(worldPosition);
    }

    public float getThrottle() {
        return enabled() && !tank.getFluid().isEmpty() ? 1 : 0;
    }

    public float getFuelThrottle() {
        return getThrottle();
    }

    /** Diesel in mB a tick at full throttle. */
    public float getFuelBurnRate() {
        return BURN_RATE;
    }

    /** The stand-in has no upgrades. */
    public Object getUpgrade() {
        return null;
    }

    private BlockPos shaftPos() {
        return worldPosition.relative(getBlockState().getValue(BlockStateProperties.HORIZONTAL_FACING), 2);
    }

    /** The engine shaft this engine drives, or null. */
    public PoweredEngineShaftBlockEntity getShaft() {
        return level.getBlockEntity(shaftPos()) instanceof PoweredEngineShaftBlockEntity shaft ? shaft : null;
    }

    /** Takes on a plain shaft ahead across its facing, burns its diesel and tells its shaft its throttle. */
    @Override
    public void tick() {
        super.tick();
        if (level.isClientSide) return;
        BlockState ahead = level.getBlockState(shaftPos());
        if (ahead.is(AllBlocks.SHAFT.get()) && ahead.getValue(RotatedPillarKineticBlock.AXIS)
                != getBlockState().getValue(BlockStateProperties.HORIZONTAL_FACING).getAxis())
            level.setBlock(shaftPos(), CDGBlocks.POWERED_ENGINE_SHAFT.getDefaultState()
                    .setValue(RotatedPillarKineticBlock.AXIS, ahead.getValue(RotatedPillarKineticBlock.AXIS)), Block.UPDATE_ALL);
        tank.burn(getFuelBurnRate() * getFuelThrottle());
        PoweredEngineShaftBlockEntity shaft = getShaft();
        if (shaft != null) shaft.power(worldPosition, STRESS, getThrottle());
    }

    @Override
    public void remove() {
        PoweredEngineShaftBlockEntity shaft = getShaft();
        if (shaft != null) shaft.power(worldPosition, STRESS, 0);
        super.remove();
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
