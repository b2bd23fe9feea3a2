// Stand-in for Flywheel (dev.engine_room.flywheel): a plain version of the members this project calls.
package dev.engine_room.flywheel.lib.instance;

import org.joml.Quaternionf;
import org.joml.Quaternionfc;

import net.minecraft.core.Vec3i;

/** An instance placed at a position and turned by a rotation. */
public class OrientedInstance implements FlatLit {
    public float posX;
    public float posY;
    public float posZ;
    public final Quaternionf rotation = new Quaternionf();
    public int light;
    private boolean changed;
    private boolean deleted;

    public OrientedInstance position(Vec3i pos) {
        posX = pos.getX();
        posY = pos.getY();
        posZ = pos.getZ();
        return this;
    }

    public OrientedInstance translatePosition(float x, float y, float z) {
        posX += x;
        posY += y;
        posZ += z;
        return this;
    }

    public OrientedInstance rotation(Quaternionfc q) {
        rotation.set(q);
        return this;
    }

    @Override
    public FlatLit light(int packedLight) {
        light = packedLight;
        return this;
    }

    @Override
    public void setChanged() {
        changed = true;
    }

    @Override
    public void delete() {
        deleted = true;
    }
}
