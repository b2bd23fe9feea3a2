// Stand-in for Create Simulated (dev.simulated_team.simulated): a plain version of the members this project calls.
package dev.simulated_team.simulated.content.blocks.lasers.laser_pointer;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import dev.simulated_team.simulated.content.blocks.FacingEntityBlock;
import dev.simulated_team.simulated.content.blocks.lasers.laser_sensor.LaserSensorBlockEntity;
import dev.simulated_team.simulated.util.SimColors;
import dev.simulated_team.simulated.util.SimPhysics;

import java.util.List;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** The laser pointer: powered by redstone, it casts a beam ahead of it up to its range, to the first block, which a laser sensor feels. */
public class LaserPointerBlockEntity extends SmartBlockEntity {
    public ScrollValueBehaviour range;
    private boolean rainbow;
    private int laserColor = SimColors.MEDIA_OURPLE;
    protected Vec3 currentHitPos = Vec3.ZERO;

    public LaserPointerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        range = new ScrollValueBehaviour(this);
        range.value = 100;
        behaviours.add(range);
    }

    public int getPower() {
        return level.getBestNeighborSignal(worldPosition);
    }

    public boolean shouldCast() {
        return getPower() > 0;
    }

    public boolean isRainbow() {
        return rainbow;
    }

    public void setRainbow(boolean rainbow) {
        this.rainbow = rainbow;
        setChanged();
    }

    public int getLaserColor() {
        return laserColor;
    }

    public void setLaserColor(int color) {
        laserColor = color;
        setChanged();
    }

    /** Where the beam starts, on the pointer's front, and where it would end at its full range. */
    public Couple<Vec3> gatherStartAndEnd() {
        Direction facing = getBlockState().getValue(FacingEntityBlock.FACING);
        Vec3 start = Vec3.atCenterOf(worldPosition).add(facing.getStepX() * 0.5, facing.getStepY() * 0.5, facing.getStepZ() * 0.5);
        return Couple.create(start, start.add(facing.getStepX() * range.getValue(), facing.getStepY() * range.getValue(),
                facing.getStepZ() * range.getValue()));
    }

    @Override
    public void tick() {
        super.tick();
        Direction facing = getBlockState().getValue(FacingEntityBlock.FACING);
        int distance = shouldCast() ? SimPhysics.firstBlock(level, worldPosition, facing, range.getValue()) : 0;
        Vec3 start = gatherStartAndEnd().getFirst();
        currentHitPos = distance == 0 ? Vec3.ZERO
                : start.add(facing.getStepX() * (distance - 1), facing.getStepY() * (distance - 1), facing.getStepZ() * (distance - 1));
        if (distance > 0 && level.getBlockEntity(worldPosition.relative(facing, distance)) instanceof LaserSensorBlockEntity sensor)
            sensor.receive(getPower(), distance - 0.5);
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putBoolean("Rainbow", rainbow);
        tag.putInt("Color", laserColor);
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        rainbow = tag.getBoolean("Rainbow");
        laserColor = tag.contains("Color") ? tag.getInt("Color") : laserColor;
        super.read(tag, registries, clientPacket);
    }
}
