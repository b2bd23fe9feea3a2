// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;

/**
 * One running test: it holds the level and origin, and tick() runs the delayed tasks, the
 * per-tick tasks and the sequences until the test succeeds, fails or times out.
 */
public class GameTestInfo {
    private final ServerLevel level;
    private final BlockPos origin;
    private final int timeoutTicks;
    private final List<Runnable> everyTick = new ArrayList<>();
    private final List<GameTestInfo.Delayed> delayed = new ArrayList<>();
    private final List<GameTestSequence> sequences = new ArrayList<>();
    private long tickCount;
    private boolean done;
    private Throwable error;

    /**
     * Takes the level, origin and timeout directly, while the game's GameTestInfo gets them from a
     * test function and the structure it places.
     */
    public GameTestInfo(ServerLevel level, BlockPos origin, int timeoutTicks) {
        this.level = level;
        this.origin = origin;
        this.timeoutTicks = timeoutTicks;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public BlockPos getStructureBlockPos() {
        return origin;
    }

    public long getTick() {
        return tickCount;
    }

    public boolean isDone() {
        return done;
    }

    public Throwable getError() {
        return error;
    }

    public void succeed() {
        done = true;
    }

    public void fail(Throwable error) {
        if (!done) {
            this.error = error;
            done = true;
        }
    }

    void onEachTick(Runnable task) {
        everyTick.add(task);
    }

    void runAfterDelay(long delay, Runnable task) {
        delayed.add(new GameTestInfo.Delayed(tickCount + delay, task));
    }

    GameTestSequence createSequence() {
        GameTestSequence sequence = new GameTestSequence(this);
        sequences.add(sequence);
        return sequence;
    }

    public void tick() {
        if (done) {
            return;
        }
        tickCount++;
        try {
            for (GameTestInfo.Delayed task : List.copyOf(delayed)) {
                if (task.at() <= tickCount) {
                    delayed.remove(task);
                    task.task().run();
                }
            }
            for (Runnable task : List.copyOf(everyTick)) {
                task.run();
            }
            for (GameTestSequence sequence : List.copyOf(sequences)) {
                sequence.tickAndContinue();
            }
        } catch (RuntimeException e) {
            fail(e);
        }
        if (!done && tickCount >= timeoutTicks) {
            for (GameTestSequence sequence : sequences) {
                sequence.failIfNotComplete();
            }
            // A timeout throws a GameTestAssertException here, while the game uses a
            // GameTestTimeoutException.
            fail(new GameTestAssertException("Test timed out after " + timeoutTicks + " ticks"));
        }
    }

    private record Delayed(long at, Runnable task) {
    }
}
