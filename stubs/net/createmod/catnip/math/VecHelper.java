// Stand-in for Catnip (net.createmod.catnip): a plain version of the members this project calls.
package net.createmod.catnip.math;

import net.minecraft.core.Vec3i;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

public final class VecHelper {
    private VecHelper() {
    }

    public static Vec3 getCenterOf(Vec3i pos) {
        return Vec3.atCenterOf(pos);
    }

    /** The vector moved by up to radius along each axis at random. */
    public static Vec3 offsetRandomly(Vec3 vec, RandomSource random, float radius) {
        return new Vec3(vec.x + (random.nextFloat() - .5f) * 2 * radius,
                vec.y + (random.nextFloat() - .5f) * 2 * radius,
                vec.z + (random.nextFloat() - .5f) * 2 * radius);
    }
}
