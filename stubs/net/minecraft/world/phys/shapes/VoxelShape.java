// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A shape kept as the list of boxes it is the union of. */
public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    List<AABB> boxes() {
        return boxes;
    }

    /** The smallest box holding the whole shape; throws on an empty shape, like the game. */
    public AABB bounds() {
        if (boxes.isEmpty()) {
            throw new UnsupportedOperationException("No bounds for empty shape.");
        }
        AABB result = boxes.get(0);
        for (AABB box : boxes) {
            result = new AABB(Math.min(result.minX, box.minX), Math.min(result.minY, box.minY),
                    Math.min(result.minZ, box.minZ), Math.max(result.maxX, box.maxX),
                    Math.max(result.maxY, box.maxY), Math.max(result.maxZ, box.maxZ));
        }
        return result;
    }

    /** Where the segment from..to first enters the shape placed at pos, or null if it misses. */
    public BlockHitResult clip(Vec3 from, Vec3 to, BlockPos pos) {
        Vec3 delta = to.subtract(from);
        if (delta.lengthSqr() < 1.0E-7) {
            return null;
        }
        double bestT = Double.MAX_VALUE;
        Direction bestFace = null;
        for (AABB local : boxes) {
            double[] min = {local.minX + pos.getX(), local.minY + pos.getY(), local.minZ + pos.getZ()};
            double[] max = {local.maxX + pos.getX(), local.maxY + pos.getY(), local.maxZ + pos.getZ()};
            double[] start = {from.x, from.y, from.z};
            double[] step = {delta.x, delta.y, delta.z};
            // The game tests and reports a point nudged 0.001 of the segment past from. This stub
            // tests from itself, faces included, so a segment that starts on a box's face counts
            // as inside.
            if (start[0] >= min[0] && start[0] <= max[0] && start[1] >= min[1] && start[1] <= max[1]
                    && start[2] >= min[2] && start[2] <= max[2]) {
                return new BlockHitResult(from, nearest(delta).getOpposite(), pos, true);
            }
            double enter = 0;
            double exit = 1;
            int enterAxis = -1;
            boolean missed = false;
            for (int axis = 0; axis < 3 && !missed; axis++) {
                if (Math.abs(step[axis]) < 1.0E-12) {
                    missed = start[axis] < min[axis] || start[axis] > max[axis];
                    continue;
                }
                double t1 = (min[axis] - start[axis]) / step[axis];
                double t2 = (max[axis] - start[axis]) / step[axis];
                if (t1 > t2) {
                    double swap = t1;
                    t1 = t2;
                    t2 = swap;
                }
                if (t1 > enter) {
                    enter = t1;
                    enterAxis = axis;
                }
                exit = Math.min(exit, t2);
                missed = enter > exit;
            }
            if (!missed && enterAxis >= 0 && enter < bestT) {
                bestT = enter;
                bestFace = switch (enterAxis) {
                    case 0 -> step[0] > 0 ? Direction.WEST : Direction.EAST;
                    case 1 -> step[1] > 0 ? Direction.DOWN : Direction.UP;
                    default -> step[2] > 0 ? Direction.NORTH : Direction.SOUTH;
                };
            }
        }
        return bestFace == null ? null : new BlockHitResult(from.add(delta.scale(bestT)), bestFace, pos, false);
    }

    private static Direction nearest(Vec3 delta) {
        double x = Math.abs(delta.x);
        double y = Math.abs(delta.y);
        double z = Math.abs(delta.z);
        if (x >= y && x >= z) {
            return delta.x > 0 ? Direction.EAST : Direction.WEST;
        }
        if (y >= z) {
            return delta.y > 0 ? Direction.UP : Direction.DOWN;
        }
        return delta.z > 0 ? Direction.SOUTH : Direction.NORTH;
    }

    @Override
    public String toString() {
        return "VoxelShape" + boxes;
    }
}
