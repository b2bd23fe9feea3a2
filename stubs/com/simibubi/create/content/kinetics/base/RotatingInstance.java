// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.base;

import org.joml.Vector3f;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.lib.instance.FlatLit;

import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;

/** A model instance spinning about an axis at a given speed. */
public class RotatingInstance implements Instance, FlatLit {
    public float x;
    public float y;
    public float z;
    public final Vector3f rotationAxis = new Vector3f(0, 1, 0);
    public float rotationalSpeed;
    public int light;
    private boolean changed;
    private boolean deleted;

    public RotatingInstance setRotationAxis(Direction.Axis axis) {
        rotationAxis.set(axis == Direction.Axis.X ? 1 : 0, axis == Direction.Axis.Y ? 1 : 0, axis == Direction.Axis.Z ? 1 : 0);
        return this;
    }

    public RotatingInstance setPosition(Vec3i pos) {
        x = pos.getX();
        y = pos.getY();
        z = pos.getZ();
        return this;
    }

    public RotatingInstance nudge(float dx, float dy, float dz) {
        x += dx;
        y += dy;
        z += dz;
        return this;
    }

    public RotatingInstance setRotationalSpeed(float speed) {
        rotationalSpeed = speed;
        return this;
    }

    @Override
    public FlatLit light(int packedLight) {
        light = packedLight;
        return this;
    }

    /**
     * Only sets a flag in this stub, unlike Flywheel's instances, which report the change to their
     * instancer so the new data is uploaded.
     */
    @Override
    public void setChanged() {
        changed = true;
    }

    @Override
    public void delete() {
        deleted = true;
    }
}
