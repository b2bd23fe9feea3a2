// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.gametest.framework;

import java.util.ArrayDeque;
import java.util.Deque;

/** Steps that run in order; a waiting step is retried every tick until it stops throwing. */
public class GameTestSequence {
    private final GameTestInfo parent;
    private final Deque<GameTestSequence.Step> steps = new ArrayDeque<>();

    GameTestSequence(GameTestInfo parent) {
        this.parent = parent;
    }

    public GameTestSequence thenWaitUntil(Runnable condition) {
        steps.add(new GameTestSequence.Step(condition, true));
        return this;
    }

    public GameTestSequence thenExecute(Runnable task) {
        steps.add(new GameTestSequence.Step(task, false));
        return this;
    }

    public void thenSucceed() {
        steps.add(new GameTestSequence.Step(parent::succeed, false));
    }

    void tickAndContinue() {
        while (!steps.isEmpty() && !parent.isDone()) {
            GameTestSequence.Step step = steps.peek();
            if (step.waits()) {
                try {
                    step.task().run();
                } catch (GameTestAssertException e) {
                    return;
                }
            } else {
                step.task().run();
            }
            steps.poll();
        }
    }

    /** On the test's last tick: a step still waiting fails the test with what it last asserted. */
    void failIfNotComplete() {
        if (steps.isEmpty() || parent.isDone()) {
            return;
        }
        try {
            steps.peek().task().run();
        } catch (GameTestAssertException e) {
            parent.fail(e);
        }
    }

    private record Step(Runnable task, boolean waits) {
    }
}
