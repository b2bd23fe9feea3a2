// Stand-in for Create Simulated (dev.simulated_team.simulated): a plain version of the members this project calls.
package dev.simulated_team.simulated.util;

import com.simibubi.create.content.contraptions.AssemblyException;
import com.simibubi.create.content.contraptions.glue.SuperGlueEntity;

import dev.ryanhcode.sable.companion.SableCompanion;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.simulated_team.simulated.content.blocks.nameplate.NameplateBlockEntity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** Turns glued blocks into a sub-level, and a sub-level back into blocks of the level. */
public final class SimAssemblyHelper {
    /** The most blocks one assembly takes. */
    private static final int MAX_BLOCKS = 4096;

    private SimAssemblyHelper() {
    }

    /**
     * Assembles the blocks glued to the one at start, which may not stand in another sub-level, into a new
     * sub-level; a nameplate among them names it. The anchor and the two flags change nothing here.
     */
    public static ServerSubLevel assembleFromSingleBlock(Level level, BlockPos anchor, BlockPos start,
            boolean ignored, boolean alsoIgnored) throws AssemblyException {
        SableCompanion sable = SableCompanion.INSTANCE;
        if (level.getBlockState(start).isAir()) throw new AssemblyException(Component.literal("Nothing to assemble"));
        if (sable.getContaining(level, start) != null)
            throw new AssemblyException(Component.literal("Already assembled"));
        List<SuperGlueEntity> glue = new ArrayList<>();
        for (Entity entity : level.getEntities())
            if (entity instanceof SuperGlueEntity superGlue) glue.add(superGlue);
        Set<BlockPos> blocks = new LinkedHashSet<>();
        Deque<BlockPos> open = new ArrayDeque<>(List.of(start.immutable()));
        blocks.add(start.immutable());
        while (!open.isEmpty()) {
            BlockPos at = open.poll();
            for (Direction side : Direction.values()) {
                BlockPos next = at.relative(side);
                if (blocks.contains(next) || level.getBlockState(next).isAir() || sable.getContaining(level, next) != null
                        || glue.stream().noneMatch(superGlue -> superGlue.glues(at, next))) continue;
                if (blocks.size() >= MAX_BLOCKS)
                    throw new AssemblyException(Component.literal("Too many blocks (" + MAX_BLOCKS + " at most)"));
                blocks.add(next);
                open.add(next);
            }
        }
        String name = null;
        for (BlockPos pos : blocks)
            if (level.getBlockEntity(pos) instanceof NameplateBlockEntity nameplate && !nameplate.getName().isEmpty())
                name = nameplate.getName();
        List<ServerSubLevel> all = sable.getAll(level);
        ServerSubLevel subLevel = new ServerSubLevel(level, blocks, name != null ? name : "Vehicle " + (all.size() + 1));
        all.add(subLevel);
        sable.getData(level).setDirty();
        return subLevel;
    }

    /** Puts the sub-level's blocks back in the level where it now stands, moved by whole blocks. */
    public static void disassemble(ServerSubLevel subLevel) {
        Level level = subLevel.getLevel();
        SableCompanion.INSTANCE.getAll(level).remove(subLevel);
        SableCompanion.INSTANCE.getData(level).setDirty();
        Map<BlockPos, BlockState> states = new LinkedHashMap<>();
        Map<BlockPos, CompoundTag> data = new LinkedHashMap<>();
        for (BlockPos pos : subLevel.plot()) {
            BlockState state = level.getBlockState(pos);
            if (state.isAir()) continue;
            BlockPos to = BlockPos.containing(subLevel.logicalPose().transformPosition(Vec3.atCenterOf(pos)));
            states.put(to, state);
            BlockEntity be = level.getBlockEntity(pos);
            if (be != null) data.put(to, be.saveWithoutMetadata(level.registryAccess()));
        }
        for (BlockPos pos : subLevel.plot()) level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_CLIENTS);
        states.forEach((pos, state) -> {
            level.setBlock(pos, state, Block.UPDATE_ALL);
            BlockEntity be = level.getBlockEntity(pos);
            if (be != null && data.containsKey(pos)) be.loadWithComponents(data.get(pos), level.registryAccess());
        });
    }
}
