// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import com.simibubi.create.content.kinetics.base.IRotate;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.kinetics.simpleRelays.ICogWheel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The kinetic blocks turning together, each with its stress at 1 RPM. Blocks join through facing
 * shafts, and cogs of one axis mesh side by side, turning the other way; every cog turns at the
 * same rate, large or small.
 */
public class KineticNetwork {
    public final Map<KineticBlockEntity, Float> members = new LinkedHashMap<>();

    public void add(KineticBlockEntity be) {
        members.put(be, be.calculateStressApplied());
    }

    public void remove(KineticBlockEntity be) {
        members.remove(be);
    }

    /** What the members ask: each one's impact times its speed. */
    public float calculateStress() {
        float stress = 0;
        for (Map.Entry<KineticBlockEntity, Float> member : members.entrySet()) {
            stress += member.getValue() * Math.abs(member.getKey().getTheoreticalSpeed());
        }
        return stress;
    }

    /** What the sources give: each one's capacity times the speed it generates. */
    public float calculateCapacity() {
        float capacity = 0;
        for (KineticBlockEntity member : members.keySet()) {
            capacity += member.calculateAddedStressCapacity() * Math.abs(member.getGeneratedSpeed());
        }
        return capacity;
    }

    /**
     * Forms again the networks of the block at pos and of its six neighbours, after a block was added,
     * removed or turned, or a source changed its speed.
     */
    public static void updateAround(Level level, BlockPos pos) {
        if (level == null || level.isClientSide()) {
            return;
        }
        Set<BlockPos> done = new HashSet<>();
        update(level, pos, done);
        for (Direction direction : Direction.values()) {
            update(level, pos.relative(direction), done);
        }
    }

    /**
     * The blocks joined to the one at start, each with its turn relative to it: all turn at the
     * speed the first source found gives, and are overstressed together when they ask more than the
     * sources give.
     */
    private static void update(Level level, BlockPos start, Set<BlockPos> done) {
        if (done.contains(start) || !(level.getBlockEntity(start) instanceof KineticBlockEntity)) {
            return;
        }
        Map<KineticBlockEntity, Integer> turns = new LinkedHashMap<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        Map<BlockPos, Integer> seen = new LinkedHashMap<>();
        seen.put(start, 1);
        queue.add(start);
        while (!queue.isEmpty()) {
            BlockPos pos = queue.poll();
            done.add(pos);
            int turn = seen.get(pos);
            turns.put((KineticBlockEntity) level.getBlockEntity(pos), turn);
            for (Direction direction : Direction.values()) {
                BlockPos next = pos.relative(direction);
                int joined = joined(level, pos, next, direction);
                if (joined != 0 && !seen.containsKey(next)) {
                    seen.put(next, turn * joined);
                    queue.add(next);
                }
            }
        }
        float speed = 0;
        for (Map.Entry<KineticBlockEntity, Integer> member : turns.entrySet()) {
            if (member.getKey().getGeneratedSpeed() != 0) {
                speed = member.getKey().getGeneratedSpeed() * member.getValue();
                break;
            }
        }
        KineticNetwork network = new KineticNetwork();
        Map<KineticBlockEntity, Float> previous = new HashMap<>();
        for (Map.Entry<KineticBlockEntity, Integer> member : turns.entrySet()) {
            previous.put(member.getKey(), member.getKey().getSpeed());
            member.getKey().setSpeed(speed * member.getValue());
            network.add(member.getKey());
        }
        boolean overStressed = network.calculateStress() > network.calculateCapacity();
        for (KineticBlockEntity member : turns.keySet()) {
            member.joinNetwork(speed == 0 ? null : network, speed != 0 && overStressed, previous.get(member));
        }
    }

    /** 1 when the blocks at pos and next turn together, -1 when the other way, 0 when not joined. */
    private static int joined(Level level, BlockPos pos, BlockPos next, Direction direction) {
        BlockState state = level.getBlockState(pos);
        BlockState other = level.getBlockState(next);
        if (!(state.getBlock() instanceof IRotate rotate) || !(other.getBlock() instanceof IRotate otherRotate)
                || !(level.getBlockEntity(next) instanceof KineticBlockEntity)) {
            return 0;
        }
        if (rotate.hasShaftTowards(level, pos, state, direction)
                && otherRotate.hasShaftTowards(level, next, other, direction.getOpposite())) {
            return 1;
        }
        Direction.Axis axis = rotate.getRotationAxis(state);
        boolean mesh = rotate instanceof ICogWheel && otherRotate instanceof ICogWheel
                && direction.getAxis() != axis && otherRotate.getRotationAxis(other) == axis;
        return mesh ? -1 : 0;
    }
}
