package fr.zalvetec.computingages.content.computer.monitor;

import fr.zalvetec.computingages.content.computer.ComputerBlockEntity;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Finding the walls that monitors make. A panel joins its neighbours along the face and up or
 *  down when they are the same block facing the same way. A group that is not a full rectangle
 *  within the size limits is no wall, and each of its panels stands alone. */
public final class MonitorGroups {
    /**
     * At most 8 x 6 = 48 panels make a wall.
     */
    public static final int MAX_WIDTH = 8;
    public static final int MAX_HEIGHT = 6;

    private MonitorGroups() {}

    /** Rebuild the group containing the given panel. Positions are measured in the face's own
     *  coordinates: u along the wall, v up it. */
    public static void recompute(Level level, BlockPos start) {
        BlockState startState = level.getBlockState(start);
        if (!(startState.getBlock() instanceof MonitorBlock)) return;
        Block material = startState.getBlock();
        Direction face = startState.getValue(MonitorBlock.FACING);
        Direction right = face.getCounterClockWise();

        Set<BlockPos> group = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        queue.add(start);
        group.add(start);
        int minU = 0, maxU = 0, minV = 0, maxV = 0;
        // The search covers the whole connected group, so every panel in it is set again. A group
        // of more than 48 panels always fails the rectangle test.
        while (!queue.isEmpty()) {
            BlockPos pos = queue.poll();
            for (Direction dir : new Direction[]{right, right.getOpposite(), Direction.UP, Direction.DOWN}) {
                BlockPos next = pos.relative(dir);
                if (group.contains(next)) continue;
                BlockState state = level.getBlockState(next);
                // The block test runs first, so FACING is only read from monitors.
                if (!state.is(material) || state.getValue(MonitorBlock.FACING) != face) continue;
                group.add(next);
                queue.add(next);
                // u and v are measured from start, so the bounds include start's 0.
                int u = u(start, next, right);
                int v = next.getY() - start.getY();
                minU = Math.min(minU, u);
                maxU = Math.max(maxU, u);
                minV = Math.min(minV, v);
                maxV = Math.max(maxV, v);
            }
        }
        int width = maxU - minU + 1;
        int height = maxV - minV + 1;

        // The panel count must equal the bounding box area, so holes fail: an L of 3 panels has a
        // 2x2 box of 4.
        boolean rectangle = group.size() == width * height
                && width <= MAX_WIDTH && height <= MAX_HEIGHT;
        if (!rectangle) {
            // Not a wall: every panel stands alone, with only a computer it touches itself.
            for (BlockPos pos : group) {
                if (level.getBlockEntity(pos) instanceof MonitorBlockEntity panel) {
                    panel.setGroup(0, 0, 1, 1, findComputer(level, Set.of(pos), face));
                }
            }
            return;
        }
        // The origin is the bottom corner at the lowest u.
        BlockPos origin = start.relative(right, minU).above(minV);
        BlockPos computer = findComputer(level, group, face);
        for (BlockPos pos : group) {
            if (level.getBlockEntity(pos) instanceof MonitorBlockEntity panel) {
                int x = u(origin, pos, right);
                int y = pos.getY() - origin.getY();
                // Only the origin keeps the computer; the other panels reach it through the origin.
                panel.setGroup(x, y, width, height, (x == 0 && y == 0) ? computer : null);
            }
        }
    }

    /** The computer of the wall this panel stands in, read from the wall's origin panel. */
    public static BlockPos computerOf(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        if (!(state.getBlock() instanceof MonitorBlock)
                || !(level.getBlockEntity(pos) instanceof MonitorBlockEntity panel)) {
            return null;
        }
        Direction right = state.getValue(MonitorBlock.FACING).getCounterClockWise();
        // The panel's stored offsets lead back to the origin; if nothing there is a monitor, the
        // result is null.
        BlockPos origin = pos.relative(right, -panel.getGroupX()).below(panel.getGroupY());
        return level.getBlockEntity(origin) instanceof MonitorBlockEntity renderer
                ? renderer.getComputer() : null;
    }

    private static int u(BlockPos origin, BlockPos pos, Direction right) {
        BlockPos d = pos.subtract(origin);
        // This projects the offset onto right: with right = WEST, a panel 2 blocks west has d.x =
        // -2 and gives u = 2.
        return d.getX() * right.getStepX() + d.getZ() * right.getStepZ();
    }

    /** A computer touching any panel of the group on a side other than the screen's face. */
    private static BlockPos findComputer(Level level, Set<BlockPos> group, Direction face) {
        for (BlockPos pos : group) {
            // The first computer found wins; with several computers, the HashSet order decides
            // which one.
            for (Direction dir : Direction.values()) {
                // Skip the screen side.
                if (dir == face) continue;
                BlockPos near = pos.relative(dir);
                if (level.getBlockEntity(near) instanceof ComputerBlockEntity) return near;
            }
        }
        return null;
    }
}
