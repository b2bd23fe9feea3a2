package fr.zalvetec.computingages.compat;

import fr.zalvetec.computingages.ComputingAges;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

/**
 * Optional compatibility with vehicles (Sable).
 *
 * <p>All Sable calls live in {@link SableBridge}, so a server without Sable never links against it:
 * {@link #sable} caches the presence check, and every method falls back to the plain vanilla answer.
 */
public final class VehicleCompat {

    /**
     * The presence check runs once, when the class loads. It is volatile so that bridge() turning
     * it off in one thread is seen by every other thread. A null ModList means no Sable.
     */
    private static volatile boolean sable =
            ModList.get() != null && ModList.get().isLoaded("sablecompanion");

    private VehicleCompat() {}

    /**
     * Runs a Sable call, returning {@code fallback} when Sable is absent. A {@link LinkageError} means the
     * installed Sable does not match what this was compiled against: it is logged and Sable support is
     * switched off.
     */
    private static <T> T bridge(Supplier<T> call, T fallback) {
        if (!sable) {
            return fallback;
        }
        try {
            return call.get();
        } catch (LinkageError e) {
            sable = false;
            ComputingAges.LOGGER.error("This version of Sable is not supported: computers now ignore vehicles", e);
            return fallback;
        }
    }

    /** The world-space centre of a block, projected out of the vehicle it may be on. */
    public static Vec3 worldPosition(Level level, BlockPos pos) {
        // Without Sable, or after it is switched off, the result is the unprojected block centre.
        Vec3 center = Vec3.atCenterOf(pos);
        return bridge(() -> SableBridge.project(level, center), center);
    }

    /** World-space squared distance between two blocks that may be on different vehicles. */
    public static double distanceSq(Level level, BlockPos a, BlockPos b) {
        // Each block is projected on its own, so blocks on different vehicles compare in world
        // space. Without Sable this is the plain centre distance: blocks at (0,0,0) and (3,4,0)
        // give 25.
        return worldPosition(level, a).distanceToSqr(worldPosition(level, b));
    }

    /**
     * The number of vehicles intersecting this box, the one its centre sits in excluded.
     * Zero when Sable is absent.
     */
    public static int countVehiclesIn(Level level, AABB area) {
        // The vehicle containing the box's centre is never counted.
        return bridge(() -> SableBridge.countIntersecting(level, area), 0);
    }

    /** The velocity at the block's centre as reported by Sable; zero when Sable is absent. */
    public static Vec3 velocity(Level level, BlockPos pos) {
        return bridge(() -> SableBridge.velocity(level, Vec3.atCenterOf(pos)), Vec3.ZERO);
    }

    /** Whether this block is on a vehicle. */
    public static boolean onVehicle(BlockEntity be) {
        return bridge(() -> SableBridge.onVehicle(be), false);
    }

    /** The name of the vehicle this block is on, or {@code null}. */
    public static String vehicleName(BlockEntity be) {
        return bridge(() -> SableBridge.vehicleName(be), null);
    }

    /** The vehicle's orientation as x/y/z/w. Null when this block is not on a vehicle. */
    public static double[] orientation(BlockEntity be) {
        return bridge(() -> SableBridge.orientation(be), null);
    }

    /**
     * Angular velocity as an axis-angle vector, x/y/z rad/s, derived from the pose change between
     * ticks. Null when this block is not on a vehicle.
     */
    public static Vec3 angularVelocity(BlockEntity be) {
        return bridge(() -> SableBridge.angularVelocity(be), null);
    }

    /** Name of the vehicle at a world position, or {@code null}. */
    public static String vehicleNameAt(Level level, BlockPos pos) {
        return bridge(() -> SableBridge.vehicleNameAt(level, pos), null);
    }

    /** The unique id of the vehicle this block is on, or {@code null}. */
    public static String vehicleId(BlockEntity be) {
        return bridge(() -> SableBridge.vehicleId(be), null);
    }
}
