// Stand-in for Offroad (dev.ryanhcode.offroad): a plain version of the members this project calls.
package dev.ryanhcode.offroad.content.blocks.wheel_mount;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import dev.simulated_team.simulated.util.SimPhysics;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * A wheel mount: the tire it holds rolls, turned by the mount's rotation, and pushes the sub-level the
 * mount is on along the ground. It steers as far as the redstone signal on its clockwise side
 * outweighs the one on its other side, by up to the strength in degrees.
 */
public class WheelMountBlockEntity extends KineticBlockEntity {
    /** The radius of a tire, in blocks. */
    private static final double TIRE_RADIUS = 0.5;
    /** How far the steering turns each tick, in radians. */
    private static final float STEERING_STEP = (float) Math.toRadians(5);

    protected ScrollValueBehaviour strength;
    /** The steering angle, in radians, clockwise seen from above. */
    protected float chasingYaw;
    private ItemStack heldItem = ItemStack.EMPTY;

    public WheelMountBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        strength = new ScrollValueBehaviour(this);
        strength.value = 10;
        behaviours.add(strength);
    }

    public ItemStack getHeldItem() {
        return heldItem;
    }

    public void setHeldItem(ItemStack tire) {
        heldItem = tire;
        setChanged();
        sendData();
    }

    @Override
    public void tick() {
        super.tick();
        if (level == null || level.isClientSide()) return;
        Direction facing = getBlockState().getValue(WheelMountBlock.HORIZONTAL_FACING);
        int steer = level.getSignal(worldPosition.relative(facing.getClockWise()), facing.getClockWise())
                - level.getSignal(worldPosition.relative(facing.getCounterClockWise()), facing.getCounterClockWise());
        float target = (float) Math.toRadians(strength.getValue() * steer / 15.0);
        chasingYaw += Math.max(-STEERING_STEP, Math.min(STEERING_STEP, target - chasingYaw));
        if (heldItem.isEmpty()) return;
        // The tire turns about the mount's axis; rolling on the ground beneath, it carries its centre along.
        double spin = getSpeed() * 2 * Math.PI / 60 * TIRE_RADIUS;
        Vec3 roll = facing.getAxis() == Direction.Axis.X ? new Vec3(0, 0, spin) : new Vec3(-spin, 0, 0);
        double cos = Math.cos(chasingYaw);
        double sin = Math.sin(chasingYaw);
        SimPhysics.push(this, new Vec3(roll.x * cos - roll.z * sin, 0, roll.z * cos + roll.x * sin));
    }

    @Override
    protected void write(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        if (!heldItem.isEmpty()) compound.put("CurrentStack", heldItem.save(registries));
        compound.putFloat("ChasingYaw", chasingYaw);
        super.write(compound, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        heldItem = ItemStack.parseOptional(registries, compound.getCompound("CurrentStack"));
        chasingYaw = compound.getFloat("ChasingYaw");
        super.read(compound, registries, clientPacket);
    }
}
