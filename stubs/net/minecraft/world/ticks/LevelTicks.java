// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world.ticks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;

/**
 * A level's scheduled ticks: at most one per position and type, run in the order they fall due
 * (ties in the order they were scheduled) once the level's time reaches them.
 */
public class LevelTicks<T> implements LevelTickAccess<T> {
    private final Map<BlockPos, Map<T, ScheduledTick<T>>> byPosition = new HashMap<>();
    private final PriorityQueue<ScheduledTick<T>> queue = new PriorityQueue<>((a, b) -> a.triggerTick() != b.triggerTick()
            ? Long.compare(a.triggerTick(), b.triggerTick()) : Long.compare(a.subTickOrder(), b.subTickOrder()));
    /** The ticks taken out to run in the current call of tick that have not run yet. */
    private final Map<BlockPos, Set<T>> toRunThisTick = new HashMap<>();
    private long nextSubTick;

    /** Schedules a tick unless one of that type is already waiting at that position. */
    public void schedule(BlockPos pos, T type, long triggerTick) {
        Map<T, ScheduledTick<T>> here = byPosition.computeIfAbsent(pos.immutable(), p -> new HashMap<>());
        if (!here.containsKey(type)) {
            ScheduledTick<T> tick = new ScheduledTick<>(type, pos.immutable(), triggerTick, nextSubTick++);
            here.put(type, tick);
            queue.add(tick);
        }
    }

    @Override
    public boolean hasScheduledTick(BlockPos pos, T type) {
        Map<T, ScheduledTick<T>> here = byPosition.get(pos);
        return here != null && here.containsKey(type);
    }

    /** Whether a tick of that type at pos is among those being run now and has not run yet. */
    @Override
    public boolean willTickThisTick(BlockPos pos, T type) {
        Set<T> here = toRunThisTick.get(pos);
        return here != null && here.contains(type);
    }

    /**
     * Runs every tick due at gameTime. Those taken out to run no longer count as scheduled, so one
     * may be scheduled again; ticks scheduled while running wait for a later call.
     */
    public void tick(long gameTime, BiConsumer<BlockPos, T> ticker) {
        List<ScheduledTick<T>> due = new ArrayList<>();
        while (!queue.isEmpty() && queue.peek().triggerTick() <= gameTime) {
            ScheduledTick<T> tick = queue.poll();
            Map<T, ScheduledTick<T>> here = byPosition.get(tick.pos());
            here.remove(tick.type());
            if (here.isEmpty()) {
                byPosition.remove(tick.pos());
            }
            due.add(tick);
            toRunThisTick.computeIfAbsent(tick.pos(), p -> new HashSet<>()).add(tick.type());
        }
        for (ScheduledTick<T> tick : due) {
            Set<T> here = toRunThisTick.get(tick.pos());
            if (here != null) {
                here.remove(tick.type());
                if (here.isEmpty()) {
                    toRunThisTick.remove(tick.pos());
                }
            }
            ticker.accept(tick.pos(), tick.type());
        }
        toRunThisTick.clear();
    }

    /** Every waiting tick, in the order they will run. */
    public List<ScheduledTick<T>> getAll() {
        List<ScheduledTick<T>> all = new ArrayList<>(queue);
        all.sort(queue.comparator());
        return all;
    }
}
