package fr.zalvetec.computingages.client.computer;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Marker;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** A {@link Camera} placed by a feed rather than the player: its {@link Camera#setup} runs from an
 * invisible marker at the feed's eye, and the feed's rotation and position are then written over it. */
final class FeedCamera extends Camera {
    private Marker marker;

    /**
     * The old positions equal the new one, so setup lands exactly on the eye whatever the partial
     * tick. The marker is made again only when the level changes.
     */
    void place(ClientLevel level, Vec3 eye, Quaternionf rotation, float partialTick) {
        if (marker == null || marker.level() != level) marker = new Marker(EntityType.MARKER, level);
        marker.setPos(eye);
        marker.xo = marker.xOld = eye.x;
        marker.yo = marker.yOld = eye.y;
        marker.zo = marker.zOld = eye.z;
        // setup fills the rest of the camera's state from the marker
        setup(level, marker, false, false, partialTick);
        // The yaw and pitch fields follow the look: (0, 0, 1) gives yaw 0, and (-1, 0, 0) gives
        // 90. Then the quaternion and vectors are overwritten with the feed's own, which can carry
        // a vehicle's roll.
        Vector3f look = new Vector3f(0, 0, -1).rotate(rotation);
        float yaw = (float) Math.toDegrees(Math.atan2(-look.x, look.z));
        float pitch = (float) Math.toDegrees(Math.asin(-look.y));
        setRotation(yaw, pitch, 0);
        rotation().set(rotation);
        getLookVector().set(look);
        getUpVector().set(0, 1, 0).rotate(rotation);
        getLeftVector().set(-1, 0, 0).rotate(rotation);
        setPosition(eye);
    }

    void release() {
        marker = null;
        reset();
    }
}
