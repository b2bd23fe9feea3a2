// Stand-in for Sable companion (dev.ryanhcode.sable): a plain version of the members this project calls.
package dev.ryanhcode.sable.companion;

import java.util.List;

import dev.ryanhcode.sable.companion.math.BoundingBox3d;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

/** Looks up the sub-levels of a level; without Sable there are none. */
public class SableCompanion {
    public static final SableCompanion INSTANCE = new SableCompanion();

    protected SableCompanion() {
    }

    public SubLevelAccess getContaining(Level level, Vec3 position) {
        return null;
    }

    public SubLevelAccess getContaining(Level level, BlockPos pos) {
        return null;
    }

    public SubLevelAccess getContaining(BlockEntity blockEntity) {
        return null;
    }

    public Iterable<SubLevelAccess> getAllIntersecting(Level level, BoundingBox3d bounds) {
        return List.of();
    }

    /** A position inside a sub-level, in the coordinates of the level around it. */
    public Vec3 projectOutOfSubLevel(Level level, Vec3 position) {
        return position;
    }

    public Vec3 getVelocity(Level level, Vec3 position) {
        return Vec3.ZERO;
    }
}
