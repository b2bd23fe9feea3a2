// Stand-in for Ponder (net.createmod.ponder): a plain version of the members this project calls.
package net.createmod.ponder.api.scene;

import net.minecraft.core.BlockPos;

/** Positions in a scene. */
public interface PositionUtil {
    default BlockPos at(int x, int y, int z) {
        return new BlockPos(x, y, z);
    }
}
