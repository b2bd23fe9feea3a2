// Stand-in for Sable (dev.ryanhcode.sable): a plain version of the members this project calls.
package dev.ryanhcode.sable.sublevel;

import dev.ryanhcode.sable.companion.SubLevelAccess;
import dev.ryanhcode.sable.companion.math.BoundingBox3d;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.companion.math.Pose3dc;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniond;

/**
 * A sub-level on the server: the blocks of its plot, which stay where they were assembled, and the
 * pose that carries them through the level. No physics engine runs: each tick the blocks that drive
 * it (wheels, propellers) tell it the velocity they push at, and it moves at their mean, turning as
 * far as they push apart from its rotation point.
 */
public class ServerSubLevel implements SubLevelAccess {
    private final UUID id = UUID.randomUUID();
    private final Level level;
    private final BlockPos plotMin;
    private final BlockPos plotMax;
    private String name;
    private volatile Pose3d pose;
    private volatile Pose3d lastPose;
    private volatile Vec3 velocity = Vec3.ZERO;
    private volatile Vec3 angularVelocity = Vec3.ZERO;
    /** What pushed it this tick: pairs of a point and a velocity, in the plot's coordinates. */
    private final List<Vec3[]> drives = new ArrayList<>();

    public ServerSubLevel(Level level, BlockPos plotMin, BlockPos plotMax, String name) {
        this.level = level;
        this.plotMin = plotMin;
        this.plotMax = plotMax;
        this.name = name;
        Vec3 center = new Vec3((plotMin.getX() + plotMax.getX() + 1) / 2.0, (plotMin.getY() + plotMax.getY() + 1) / 2.0,
                (plotMin.getZ() + plotMax.getZ() + 1) / 2.0);
        pose = new Pose3d(center, center, new Quaterniond());
        lastPose = pose;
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

    /** Whether the block position lies in this sub-level's plot. */
    public boolean contains(BlockPos pos) {
        return pos.getX() >= plotMin.getX() && pos.getX() <= plotMax.getX() && pos.getY() >= plotMin.getY()
                && pos.getY() <= plotMax.getY() && pos.getZ() >= plotMin.getZ() && pos.getZ() <= plotMax.getZ();
    }

    /** Every position of the plot. */
    public List<BlockPos> plot() {
        List<BlockPos> positions = new ArrayList<>();
        for (int x = plotMin.getX(); x <= plotMax.getX(); x++)
            for (int y = plotMin.getY(); y <= plotMax.getY(); y++)
                for (int z = plotMin.getZ(); z <= plotMax.getZ(); z++)
                    positions.add(new BlockPos(x, y, z));
        return positions;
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
