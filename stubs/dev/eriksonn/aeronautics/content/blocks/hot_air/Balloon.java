// Stand-in for Create Aeronautics (dev.eriksonn.aeronautics): a plain version of the members this project calls.
package dev.eriksonn.aeronautics.content.blocks.hot_air;

import dev.eriksonn.aeronautics.Aeronautics;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

/**
 * The air an envelope holds above a burner: from the envelope found straight above, each layer of
 * air down that the blocks around close in, until one lets the air out at its side.
 */
public final class Balloon {
    private static final int MAX_HEIGHT = 32;
    private static final int MAX_LAYER = 256;

    private final int capacity;
    private final double filled;

    private Balloon(int capacity, double filled) {
        this.capacity = capacity;
        this.filled = filled;
    }

    /** The balloon above the source, filled that far (clamped to its capacity), or null for none. */
    public static Balloon above(Level level, BlockPos source, double filled) {
        BlockPos roof = null;
        for (int up = 1; up <= MAX_HEIGHT && roof == null; up++) {
            BlockPos at = source.above(up);
            if (level.getBlockState(at).is(Aeronautics.WHITE_ENVELOPE.get())) roof = at;
            else if (!level.getBlockState(at).isAir()) return null;
        }
        int capacity = 0;
        for (BlockPos layer = roof == null ? source : roof.below(); layer.getY() > source.getY(); layer = layer.below()) {
            int cells = layer(level, layer);
            if (cells == 0) break;
            capacity += cells;
        }
        return capacity == 0 ? null : new Balloon(capacity, Math.min(filled, capacity));
    }

    /** The air cells closed in around start on its layer; 0 when the air gets out. */
    private static int layer(Level level, BlockPos start) {
        Set<BlockPos> cells = new HashSet<>(Set.of(start));
        Deque<BlockPos> open = new ArrayDeque<>(cells);
        while (!open.isEmpty()) {
            BlockPos at = open.poll();
            for (Direction side : Direction.Plane.HORIZONTAL) {
                BlockPos next = at.relative(side);
                if (!level.getBlockState(next).isAir() || !cells.add(next)) continue;
                if (cells.size() > MAX_LAYER) return 0;
                open.add(next);
            }
        }
        return cells.size();
    }

    public double getTotalFilledVolume() {
        return filled;
    }

    public int getCapacity() {
        return capacity;
    }
}
