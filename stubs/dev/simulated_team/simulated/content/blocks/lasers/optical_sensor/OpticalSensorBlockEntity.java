// Stand-in for Create Simulated (dev.simulated_team.simulated): a plain version of the members this project calls.
package dev.simulated_team.simulated.content.blocks.lasers.optical_sensor;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.simulated_team.simulated.content.blocks.FacingEntityBlock;
import dev.simulated_team.simulated.util.SimPhysics;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The optical sensor: the first block it sees ahead of it, within its range. */
public class OpticalSensorBlockEntity extends SmartBlockEntity {
    private static final int MAX_RANGE = 64;
    private int range = 16;

    public OpticalSensorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public boolean hasHit() {
        return getHitBlockDistance() > 0;
    }

    public double getHitBlockDistance() {
        return SimPhysics.firstBlock(level, worldPosition, getBlockState().getValue(FacingEntityBlock.FACING), range);
    }

    public Block getHitBlock() {
        Direction facing = getBlockState().getValue(FacingEntityBlock.FACING);
        return level.getBlockState(worldPosition.relative(facing, (int) getHitBlockDistance())).getBlock();
    }

    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = Math.max(1, Math.min(MAX_RANGE, range));
        setChanged();
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putInt("Range", range);
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        range = tag.contains("Range") ? tag.getInt("Range") : range;
        super.read(tag, registries, clientPacket);
    }
}
