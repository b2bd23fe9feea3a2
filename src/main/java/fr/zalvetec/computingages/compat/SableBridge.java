package fr.zalvetec.computingages.compat;

import dev.ryanhcode.sable.companion.SableCompanion;
import dev.ryanhcode.sable.companion.SubLevelAccess;
import dev.ryanhcode.sable.companion.math.BoundingBox3d;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniond;
import org.joml.Quaterniondc;

/**
 * Direct calls into Sable Companion — see {@link VehicleCompat} for why they are kept in their own class.
 */
final class SableBridge {

    private SableBridge() {}

    /** Projects a position out of any sub-level into world space. */
    static Vec3 project(Level level, Vec3 position) {
        return SableCompanion.INSTANCE.projectOutOfSubLevel(level, position);
    }

    /**
     * The vehicles intersecting {@code area} in world space, without counting the one containing its centre.
     */
    static int countIntersecting(Level level, AABB area) {
        // The excluded vehicle is picked from the area's centre and then compared by identity.
        SubLevelAccess own = SableCompanion.INSTANCE.getContaining(level, area.getCenter());
        // Each corner is projected separately, and the query box is rebuilt from the eight projected
        // points.
        Vec3 min = null;
        Vec3 max = null;
        for (int i = 0; i < 8; i++) {
            Vec3 p = project(level, new Vec3((i & 1) == 0 ? area.minX : area.maxX,
                    (i & 2) == 0 ? area.minY : area.maxY, (i & 4) == 0 ? area.minZ : area.maxZ));
            min = min == null ? p : new Vec3(Math.min(min.x, p.x), Math.min(min.y, p.y), Math.min(min.z, p.z));
            max = max == null ? p : new Vec3(Math.max(max.x, p.x), Math.max(max.y, p.y), Math.max(max.z, p.z));
        }
        int count = 0;
        for (SubLevelAccess subLevel : SableCompanion.INSTANCE.getAllIntersecting(level, new BoundingBox3d(min, max))) {
            if (subLevel != own) {
                count++;
            }
        }
        return count;
    }

    /** The velocity at {@code position}, as reported by Sable. */
    static Vec3 velocity(Level level, Vec3 position) {
        return SableCompanion.INSTANCE.getVelocity(level, position);
    }

    /** Whether this block is part of a vehicle. */
    static boolean onVehicle(BlockEntity be) {
        return SableCompanion.INSTANCE.getContaining(be) != null;
    }

    /** The name of the vehicle containing this block, or {@code null} when it is not on one. */
    static String vehicleName(BlockEntity be) {
        SubLevelAccess sub = SableCompanion.INSTANCE.getContaining(be);
        return sub == null ? null : sub.getName();
    }

    /** The name of the vehicle at {@code pos}, or {@code null} when there is none. */
    static String vehicleNameAt(Level level, BlockPos pos) {
        SubLevelAccess sub = SableCompanion.INSTANCE.getContaining(level, pos);
        return sub == null ? null : sub.getName();
    }

    /** The unique id of the vehicle containing this block, or {@code null} when it is not on one. */
    static String vehicleId(BlockEntity be) {
        SubLevelAccess sub = SableCompanion.INSTANCE.getContaining(be);
        return sub == null ? null : sub.getUniqueId().toString();
    }

    /** The vehicle's logical orientation as x/y/z/w, or {@code null} when the block is not on a vehicle. */
    static double[] orientation(BlockEntity be) {
        SubLevelAccess sub = SableCompanion.INSTANCE.getContaining(be);
        if (sub == null) {
            return null;
        }
        // Returns a new array on every call, copied from the logical pose.
        Quaterniondc q = sub.logicalPose().orientation();
        return new double[] {q.x(), q.y(), q.z(), q.w()};
    }

    /**
     * Angular velocity as an axis-angle vector in rad/s, derived from the change between the last and
     * the current logical pose.
     */
    static Vec3 angularVelocity(BlockEntity be) {
        SubLevelAccess sub = SableCompanion.INSTANCE.getContaining(be);
        if (sub == null) {
            return null;
        }
        Quaterniond last = new Quaterniond(sub.lastPose().orientation());
        // delta = current × last⁻¹, the rotation over one tick. last is a copy, so invert()
        // mutating it leaves Sable's pose untouched.
        Quaterniond delta = new Quaterniond(sub.logicalPose().orientation()).mul(last.invert());
        // q and -q are the same orientation: take the shorter rotation.
        if (delta.w < 0) {
            delta.set(-delta.x, -delta.y, -delta.z, -delta.w);
        }
        // For a unit quaternion, s = sin(angle/2). Below 1e-12 the rotation counts as none, which
        // avoids dividing by a near-zero s.
        double s = Math.sqrt(delta.x * delta.x + delta.y * delta.y + delta.z * delta.z);
        if (s < 1e-12) {
            return Vec3.ZERO;
        }
        // Rotation angle per tick, scaled to 20 ticks per second.
        double rate = 2.0 * Math.atan2(s, delta.w) * 20.0 / s;
        // Dividing by s normalises the axis. Example: 90° about y in one tick gives delta (0,
        // 0.7071, 0, 0.7071), s = 0.7071, angle = π/2, rate ≈ 44.43, result y ≈ 31.42 rad/s (= π/2
        // × 20).
        return new Vec3(delta.x * rate, delta.y * rate, delta.z * rate);
    }
}
