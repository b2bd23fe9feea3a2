// Stand-in for Catnip (net.createmod.catnip): a plain version of the members this project calls.
package net.createmod.catnip.math;

import net.minecraft.core.Direction;

public final class AngleHelper {
    private AngleHelper() {
    }

    /** The yaw in degrees that turns a south-facing model to the given horizontal facing. */
    public static float horizontalAngle(Direction facing) {
        if (facing.getAxis().isVertical()) {
            return 0;
        }
        float angle = facing.toYRot();
        return facing.getAxis() == Direction.Axis.X ? -angle : angle;
    }
}
