// Stand-in for Sable companion (dev.ryanhcode.sable): a plain version of the members this project calls.
package dev.ryanhcode.sable.companion;

import dev.ryanhcode.sable.companion.math.BoundingBox3d;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevelData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

/** Looks up the sub-levels Sable keeps in each level; positions inside one are in its plot's coordinates. */
public class SableCompanion {
    public static final SableCompanion INSTANCE = new SableCompanion();

    private final Map<Level, SubLevelData> subLevels = Collections.synchronizedMap(new WeakHashMap<>());

    protected SableCompanion() {
    }

    /** The sub-levels of a level, saved with it, which Sable adds to as they are assembled and moves each tick. */
    public SubLevelData getData(Level level) {
        return subLevels.computeIfAbsent(level, key -> key instanceof ServerLevel server
                ? server.getDataStorage().computeIfAbsent(SubLevelData.factory(server), SubLevelData.NAME)
                : new SubLevelData());
    }

    public List<ServerSubLevel> getAll(Level level) {
        return getData(level).getSubLevels();
    }

    public SubLevelAccess getContaining(Level level, Vec3 position) {
        return getContaining(level, BlockPos.containing(position));
    }

    public SubLevelAccess getContaining(Level level, BlockPos pos) {
        if (level == null) return null;
        for (ServerSubLevel subLevel : getAll(level))
            if (subLevel.contains(pos)) return subLevel;
        return null;
    }

    public SubLevelAccess getContaining(BlockEntity blockEntity) {
        return getContaining(blockEntity.getLevel(), blockEntity.getBlockPos());
    }

    public Iterable<SubLevelAccess> getAllIntersecting(Level level, BoundingBox3d bounds) {
        List<SubLevelAccess> found = new ArrayList<>();
        for (ServerSubLevel subLevel : getAll(level))
            if (subLevel.worldBounds().intersects(bounds)) found.add(subLevel);
        return found;
    }

    /** A position inside a sub-level, in the coordinates of the level around it. */
    public Vec3 projectOutOfSubLevel(Level level, Vec3 position) {
        return getContaining(level, position) instanceof ServerSubLevel subLevel
                ? subLevel.logicalPose().transformPosition(position) : position;
    }

    public Vec3 getVelocity(Level level, Vec3 position) {
        return getContaining(level, position) instanceof ServerSubLevel subLevel
                ? subLevel.velocityAt(position) : Vec3.ZERO;
    }
}
