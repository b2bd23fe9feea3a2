// Stand-in for Ponder (net.createmod.ponder): a plain version of the members this project calls.
package net.createmod.ponder.api.scene;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;

/** Selections of blocks in a scene. */
public interface SelectionUtil {
    default Selection position(BlockPos pos) {
        return new Selection(Set.of(pos));
    }

    default Selection position(int x, int y, int z) {
        return position(new BlockPos(x, y, z));
    }

    /** Every position of the box between the two corners. */
    default Selection fromTo(int x, int y, int z, int x2, int y2, int z2) {
        Set<BlockPos> positions = new LinkedHashSet<>();
        for (int i = Math.min(x, x2); i <= Math.max(x, x2); i++) {
            for (int j = Math.min(y, y2); j <= Math.max(y, y2); j++) {
                for (int k = Math.min(z, z2); k <= Math.max(z, z2); k++) {
                    positions.add(new BlockPos(i, j, k));
                }
            }
        }
        return new Selection(positions);
    }

    /** The horizontal layer at the height, over a 16 by 16 area. */
    default Selection layer(int y) {
        return fromTo(0, y, 0, 15, y, 15);
    }
}
