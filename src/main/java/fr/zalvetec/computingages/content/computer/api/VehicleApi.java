package fr.zalvetec.computingages.content.computer.api;

import fr.zalvetec.computingages.compat.VehicleCompat;
import fr.zalvetec.computingages.content.computer.ComputerBlockEntity;
import fr.zalvetec.computingages.vm.NativeFunction;
import fr.zalvetec.computingages.vm.VmTable;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniond;
import org.joml.Vector3d;

/**
 * {@code vehicle}: position, motion and orientation of the vehicle the computer
 * is on, answered through {@link VehicleCompat}.
 */
public final class VehicleApi {

    private VehicleApi() {}

    /** A vector rounded to two decimal places. */
    private static VmTable vector(Vec3 v) {
        VmTable t = new VmTable();
        // Two places: 1.23456 becomes 1.23 and -0.005 becomes 0.0.
        t.set("x", Math.round(v.x * 100) / 100.0);
        t.set("y", Math.round(v.y * 100) / 100.0);
        t.set("z", Math.round(v.z * 100) / 100.0);
        return t;
    }

    /**
     * position, velocity, speed, rotation and spin are charged a cost of 8. name, on_vehicle and
     * id keep the default cost.
     */
    public static Map<String, NativeFunction> create(ComputerBlockEntity computer) {
        Map<String, NativeFunction> f = new LinkedHashMap<>();

        // vehicle.position() - the computer's world position.
        f.put("position",
            NativeFunction.withCost(8, (ctx, args) -> vector(
                VehicleCompat.worldPosition(computer.getLevel(), computer.getBlockPos()))));

        // vehicle.velocity() - the computer's velocity.
        f.put("velocity",
            NativeFunction.withCost(8, (ctx, args) -> vector(
                VehicleCompat.velocity(computer.getLevel(), computer.getBlockPos()))));

        // vehicle.speed() - the length of the velocity, rounded to two places.
        f.put("speed",
            NativeFunction.withCost(8, (ctx, args) -> Math.round(VehicleCompat.velocity(
                computer.getLevel(), computer.getBlockPos()).length() * 100) / 100.0));

        f.put("name", (ctx, args) -> VehicleCompat.vehicleName(computer));

        f.put("on_vehicle", (ctx, args) -> VehicleCompat.onVehicle(computer));

        f.put("id", (ctx, args) -> VehicleCompat.vehicleId(computer));

        // vehicle.rotation() - pitch, yaw and roll of the vehicle in degrees.
        f.put("rotation", NativeFunction.withCost(8, (ctx, args) -> {
            Quaterniond q = orientation(computer);
            // Angles are taken in Y, X, Z order. e.x is pitch, e.y is yaw and e.z is roll.
            Vector3d e = q.getEulerAnglesYXZ(new Vector3d());
            // Roll is negated; pitch (X) and yaw (Y) keep their sign.
            return angles(e.x, e.y, -e.z);
        }));

        // vehicle.spin() - the angular velocity in the vehicle's own frame, with roll
        // negated like rotation.
        f.put("spin", NativeFunction.withCost(8, (ctx, args) -> {
            Vec3 world = VehicleCompat.angularVelocity(computer);
            // With no angular velocity reported, spin is all zeros.
            if (world == null) return angles(0, 0, 0);
            // The inverse rotation turns the world-frame vector into the vehicle's own frame. With
            // the identity orientation it is unchanged.
            Vector3d own = orientation(computer).transformInverse(new Vector3d(world.x, world.y, world.z));
            return angles(own.x, own.y, -own.z);
        }));
        return f;
    }

    /** The contraption's rotation, or the identity when there is none to ask. */
    private static Quaterniond orientation(ComputerBlockEntity computer) {
        double[] q = VehicleCompat.orientation(computer);
        // The four values are read as x, y, z, w.
        return q == null ? new Quaterniond() : new Quaterniond(q[0], q[1], q[2], q[3]);
    }

    /**
     * Degrees rounded to a hundredth. The {@code + 0.0} turns {@code -0.0} into
     * {@code 0.0}.
     */
    private static VmTable angles(double pitch, double yaw, double roll) {
        VmTable t = new VmTable();
        t.set("pitch", Math.round(Math.toDegrees(pitch) * 100) / 100.0 + 0.0);
        t.set("yaw", Math.round(Math.toDegrees(yaw) * 100) / 100.0 + 0.0);
        t.set("roll", Math.round(Math.toDegrees(roll) * 100) / 100.0 + 0.0);
        return t;
    }
}
