// Stand-in for Ponder (net.createmod.ponder): a plain version of the members this project calls.
package net.createmod.ponder.api.scene;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

/** Points in a scene. */
public interface VectorUtil {
    default Vec3 topOf(BlockPos pos) {
        return Vec3.atCenterOf(pos).add(0, .5, 0);
    }

    default Vec3 blockSurface(BlockPos pos, Direction face) {
        return Vec3.atCenterOf(pos).add(face.getStepX() * .5, face.getStepY() * .5, face.getStepZ() * .5);
    }
}
