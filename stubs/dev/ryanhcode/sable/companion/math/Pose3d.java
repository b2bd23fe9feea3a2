// Stand-in for Sable companion (dev.ryanhcode.sable): a plain version of the members this project calls.
package dev.ryanhcode.sable.companion.math;

import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniond;
import org.joml.Quaterniondc;
import org.joml.Vector3d;

/**
 * Where a sub-level stands: its blocks turn by the orientation about the rotation point (in the
 * sub-level's own block coordinates), which then sits at the position in the level around it.
 */
public final class Pose3d implements Pose3dc {
    private final Vec3 position;
    private final Vec3 rotationPoint;
    private final Quaterniond orientation;

    public Pose3d(Vec3 position, Vec3 rotationPoint, Quaterniondc orientation) {
        this.position = position;
        this.rotationPoint = rotationPoint;
        this.orientation = new Quaterniond(orientation);
    }

    @Override
    public Quaterniondc orientation() {
        return orientation;
    }

    public Vec3 position() {
        return position;
    }

    public Vec3 rotationPoint() {
        return rotationPoint;
    }

    /** A point of the sub-level, in the coordinates of the level around it. */
    public Vec3 transformPosition(Vec3 point) {
        return transformNormal(point.subtract(rotationPoint)).add(position);
    }

    /** A direction of the sub-level, turned as the sub-level is. */
    public Vec3 transformNormal(Vec3 direction) {
        Vector3d turned = orientation.transform(new Vector3d(direction.x, direction.y, direction.z));
        return new Vec3(turned.x, turned.y, turned.z);
    }

    /** This pose moved at a velocity and turned at an angular velocity (radians a second, about the world's axes) for some seconds. */
    public Pose3d moved(Vec3 velocity, Vec3 angularVelocity, double seconds) {
        Quaterniond turned = new Quaterniond(orientation);
        double angle = angularVelocity.length() * seconds;
        if (angle > 0) {
            Vec3 axis = angularVelocity.normalize();
            turned.premul(new Quaterniond().rotateAxis(angle, axis.x, axis.y, axis.z)).normalize();
        }
        return new Pose3d(position.add(velocity.scale(seconds)), rotationPoint, turned);
    }
}
