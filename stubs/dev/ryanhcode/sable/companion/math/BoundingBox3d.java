// Stand-in for Sable companion (dev.ryanhcode.sable): a plain version of the members this project calls.
package dev.ryanhcode.sable.companion.math;

import net.minecraft.world.phys.Vec3;

/** An axis-aligned box between two corners. */
public class BoundingBox3d {
    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    public BoundingBox3d(Vec3 a, Vec3 b) {
        minX = Math.min(a.x, b.x);
        minY = Math.min(a.y, b.y);
        minZ = Math.min(a.z, b.z);
        maxX = Math.max(a.x, b.x);
        maxY = Math.max(a.y, b.y);
        maxZ = Math.max(a.z, b.z);
    }

    /** Whether the two boxes overlap with some volume. */
    public boolean intersects(BoundingBox3d other) {
        return minX < other.maxX && maxX > other.minX && minY < other.maxY && maxY > other.minY
                && minZ < other.maxZ && maxZ > other.minZ;
    }
}
