// Stand-in for Create Simulated (dev.simulated_team.simulated): a plain version of the members this project calls.
package dev.simulated_team.simulated.util;

import com.simibubi.create.AllBlocks;

import dev.ryanhcode.sable.companion.SableCompanion;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

/** Where a block stands and moves in the level, through the sub-level it may be on. */
public final class SimPhysics {
    private SimPhysics() {
    }

    public static Vec3 worldCenter(BlockEntity be) {
        return SableCompanion.INSTANCE.projectOutOfSubLevel(be.getLevel(), Vec3.atCenterOf(be.getBlockPos()));
    }

    /** Blocks a second. */
    public static Vec3 velocity(BlockEntity be) {
        return SableCompanion.INSTANCE.getVelocity(be.getLevel(), Vec3.atCenterOf(be.getBlockPos()));
    }

    /** A direction of the block, turned as the sub-level it is on. */
    public static Vec3 worldDirection(BlockEntity be, Direction direction) {
        Vec3 step = new Vec3(direction.getStepX(), direction.getStepY(), direction.getStepZ());
        return SableCompanion.INSTANCE.getContaining(be) instanceof ServerSubLevel subLevel
                ? subLevel.logicalPose().transformNormal(step) : step;
    }

    /** How many blocks from pos, along direction and within range, the first block that is not air is; 0 for none. */
    public static int firstBlock(Level level, BlockPos pos, Direction direction, int range) {
        for (int distance = 1; distance <= range; distance++)
            if (!level.getBlockState(pos.relative(direction, distance)).isAir()) return distance;
        return 0;
    }

    /** The nearest Create redstone link within range of the block, or null. */
    public static BlockPos closestLink(BlockEntity be, int range) {
        BlockPos closest = null;
        for (BlockPos pos : be.getLevel().blockPositions()) {
            if (!be.getLevel().getBlockState(pos).is(AllBlocks.REDSTONE_LINK.get())) continue;
            double distance = Vec3.atCenterOf(pos).distanceTo(Vec3.atCenterOf(be.getBlockPos()));
            if (distance <= range && (closest == null
                    || distance < Vec3.atCenterOf(closest).distanceTo(Vec3.atCenterOf(be.getBlockPos())))) closest = pos;
        }
        return closest;
    }

    /** The block pushes the sub-level it is on, if any, at a velocity along the sub-level's own axes. */
    public static void push(BlockEntity be, Vec3 velocity) {
        if (SableCompanion.INSTANCE.getContaining(be) instanceof ServerSubLevel subLevel)
            subLevel.drive(Vec3.atCenterOf(be.getBlockPos()), velocity);
    }
}
