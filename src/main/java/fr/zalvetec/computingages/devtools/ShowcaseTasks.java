package fr.zalvetec.computingages.devtools;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/** Small tick-delayed task queue for the showcase runs, so the scenarios only describe what to do and when. */
public final class ShowcaseTasks {
    /**
     * Record fields are final, so the countdown lives in a one-element array that can be
     * decremented in place.
     */
    private record Task(int[] ticks, Runnable action) {}

    private static final List<Task> TASKS = new ArrayList<>();
    private static boolean listening;

    private ShowcaseTasks() {}

    /** Runs the action after the given number of server ticks. */
    public static void later(int ticks, Runnable action) {
        // The listener is registered once, on the first call, and never removed.
        if (!listening) {
            listening = true;
            NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post e) -> {
                // Iterates a copy so removing tasks, or actions calling later(), do not disturb
                // the loop. Tasks added during a pass start counting on the next tick.
                for (var task : new ArrayList<>(TASKS)) {
                    // A task given n ticks runs on the nth server tick. 0 or a negative value runs
                    // on the first tick.
                    if (--task.ticks[0] <= 0) {
                        TASKS.remove(task);
                        task.action.run();
                    }
                }
            });
        }
        TASKS.add(new Task(new int[]{ticks}, action));
    }
}
