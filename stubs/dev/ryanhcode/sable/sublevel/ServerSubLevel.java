// Stand-in for Sable (dev.ryanhcode.sable): a plain version of the members this project calls.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.companion.SubLevelAccess;
import dev.ryanhcode.sable.companion.math.BoundingBox3d;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.companion.math.Pose3dc;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniond;
import org.joml.Quaterniondc;

/**
 * A sub-level on the server: the blocks of its plot, which stay where they were assembled, and the
 * pose that carries them through the level. No physics engine runs: each tick the blocks that drive
 * it (wheels, propellers) tell it the velocity they push at, and it moves at their mean, turning as
 * far as they push apart from its rotation point.
 */
public class ServerSubLevel implements SubLevelAccess {
    private static final String[] POSE_KEYS = {"X", "Y", "Z", "QX", "QY", "QZ", "QW"};

    private final UUID id;
    private final Level level;
    /** The blocks of its plot, and the corners of the box around them. */
    private final Set<BlockPos> blocks;
    private final BlockPos plotMin;
    private final BlockPos plotMax;
    private volatile String name;
    private volatile Pose3d pose;
    private volatile Pose3d lastPose;
    private volatile Vec3 velocity = Vec3.ZERO;
    private volatile Vec3 angularVelocity = Vec3.ZERO;
    /** What pushed it this tick: pairs of a point and a velocity, in the plot's coordinates. */
    private final List<Vec3[]> drives = new ArrayList<>();

    public ServerSubLevel(Level level, Set<BlockPos> blocks, String name) {
        this(level, UUID.randomUUID(), blocks, name, null);
    }

    private ServerSubLevel(Level level, UUID id, Set<BlockPos> blocks, String name, Pose3d pose) {
        this.level = level;
        this.id = id;
        this.blocks = Set.copyOf(blocks);
        int[] min = {Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE};
        int[] max = {Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE};
        for (BlockPos block : blocks) {
            int[] at = {block.getX(), block.getY(), block.getZ()};
            for (int axis = 0; axis < 3; axis++) {
                min[axis] = Math.min(min[axis], at[axis]);
                max[axis] = Math.max(max[axis], at[axis]);
            }
        }
        plotMin = new BlockPos(min[0], min[1], min[2]);
        plotMax = new BlockPos(max[0], max[1], max[2]);
        this.name = name;
        // It turns about the middle of the box around its blocks.
        Vec3 center = new Vec3((min[0] + max[0] + 1) / 2.0, (min[1] + max[1] + 1) / 2.0, (min[2] + max[2] + 1) / 2.0);
        this.pose = pose != null ? new Pose3d(pose.position(), center, pose.orientation()) : new Pose3d(center, center, new Quaterniond());
        lastPose = this.pose;
    }

    /** Its id, name, plot and pose. */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.putString("Id", id.toString());
        tag.putString("Name", name);
        int[] positions = new int[blocks.size() * 3];
        int at = 0;
        for (BlockPos block : blocks) {
            positions[at++] = block.getX();
            positions[at++] = block.getY();
            positions[at++] = block.getZ();
        }
        tag.putIntArray("Blocks", positions);
        Quaterniondc orientation = pose.orientation();
        float[] values = {(float) pose.position().x, (float) pose.position().y, (float) pose.position().z,
                (float) orientation.x(), (float) orientation.y(), (float) orientation.z(), (float) orientation.w()};
        for (int i = 0; i < values.length; i++) tag.putFloat(POSE_KEYS[i], values[i]);
        return tag;
    }

    public static ServerSubLevel load(Level level, CompoundTag tag) {
        int[] positions = tag.getIntArray("Blocks");
        Set<BlockPos> blocks = new HashSet<>();
        for (int at = 0; at + 2 < positions.length; at += 3)
            blocks.add(new BlockPos(positions[at], positions[at + 1], positions[at + 2]));
        float[] values = new float[POSE_KEYS.length];
        for (int i = 0; i < values.length; i++) values[i] = tag.getFloat(POSE_KEYS[i]);
        Pose3d pose = new Pose3d(new Vec3(values[0], values[1], values[2]), Vec3.ZERO,
                new Quaterniond(values[3], values[4], values[5], values[6]));
        return new ServerSubLevel(level, UUID.fromString(tag.getString("Id")), blocks, tag.getString("Name"), pose);
    }

    @Override
    public UUID getUniqueId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Pose3d logicalPose() {
        return pose;
    }

    @Override
    public Pose3dc lastPose() {
        return lastPose;
    }

    public Level getLevel() {
        return level;
    }

    /** Whether the block at the position is one of this sub-level's. */
    public boolean contains(BlockPos pos) {
        return blocks.contains(pos);
    }

    /** The positions of its blocks. */
    public Set<BlockPos> plot() {
        return blocks;
    }

    /** The box the plot takes in the level around it, as it stands now. */
    public BoundingBox3d worldBounds() {
        Vec3 min = null;
        Vec3 max = null;
        for (int corner = 0; corner < 8; corner++) {
            Vec3 at = pose.transformPosition(new Vec3((corner & 1) == 0 ? plotMin.getX() : plotMax.getX() + 1,
                    (corner & 2) == 0 ? plotMin.getY() : plotMax.getY() + 1,
                    (corner & 4) == 0 ? plotMin.getZ() : plotMax.getZ() + 1));
            min = min == null ? at : new Vec3(Math.min(min.x, at.x), Math.min(min.y, at.y), Math.min(min.z, at.z));
            max = max == null ? at : new Vec3(Math.max(max.x, at.x), Math.max(max.y, at.y), Math.max(max.z, at.z));
        }
        return new BoundingBox3d(min, max);
    }

    /** The velocity, in blocks a second, of a point of the plot as it moves through the level. */
    public Vec3 velocityAt(Vec3 point) {
        Pose3d now = pose;
        Vec3 arm = now.transformPosition(point).subtract(now.position());
        Vec3 spin = angularVelocity;
        return velocity.add(spin.y * arm.z - spin.z * arm.y, spin.z * arm.x - spin.x * arm.z,
                spin.x * arm.y - spin.y * arm.x);
    }

    /** A block at a point of the plot pushes it at a velocity (blocks a second, along the plot's axes) this tick. */
    public void drive(Vec3 point, Vec3 push) {
        drives.add(new Vec3[]{point, push});
    }

    /** One tick: the pushes of this tick set its velocity and turning, and it moves by them. */
    public void tick() {
        Vec3 push = Vec3.ZERO;
        double yawRate = 0;
        Vec3 center = pose.rotationPoint();
        for (Vec3[] drive : drives) {
            push = push.add(drive[1]);
            Vec3 arm = drive[0].subtract(center);
            double reach = arm.x * arm.x + arm.z * arm.z;
            if (reach > 1e-6) yawRate += (arm.z * drive[1].x - arm.x * drive[1].z) / reach;
        }
        int count = Math.max(1, drives.size());
        drives.clear();
        velocity = pose.transformNormal(push.scale(1.0 / count));
        angularVelocity = pose.transformNormal(new Vec3(0, yawRate / count, 0));
        lastPose = pose;
        pose = pose.moved(velocity, angularVelocity, 1 / 20.0);
    }
}
