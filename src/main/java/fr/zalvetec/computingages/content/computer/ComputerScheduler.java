package fr.zalvetec.computingages.content.computer;

import fr.zalvetec.computingages.config.CAConfig;

import java.util.Arrays;

/**
 * Shares the per-tick time budget across this tick's running computers.
 */
public final class ComputerScheduler {

    private static final long MIN_SLICE = 20_000;

    /**
     * Starting at Long.MIN_VALUE makes the first slice call recompute the share.
     */
    private static long tick = Long.MIN_VALUE;
    private static long share = Long.MAX_VALUE;
    private static long[] needs = new long[64];
    private static int count;
    // Slots taken this tick, capped by maxComputersTickedPerTick.
    private static long countedTick = -1;
    private static int tickedThisTick;

    private ComputerScheduler() {}

    /**
     * Should this computer run this tick? The first {@code maxComputersTickedPerTick} callers run; beyond
     * that, a computer runs on alternate ticks, staggered by id.
     */
    public static boolean takeSlot(long currentTick, int id) {
        if (countedTick != currentTick) {
            countedTick = currentTick;
            tickedThisTick = 0;
        }
        // The counter resets whenever a new tick number is seen.
        if (++tickedThisTick <= CAConfig.SERVER.maxComputersTickedPerTick.get()) {
            return true;
        }
        // Once past the cap, a computer runs only when tick plus id is even, so neighbouring ids
        // alternate.
        return ((currentTick + id) & 1L) == 0;
    }

    public static long slice(long gameTick) {
        if (gameTick != tick) {
            tick = gameTick;
            // The share comes from last tick's recorded needs. The count is then reset, ready to
            // collect this tick's needs.
            share = share(needs, count, millis(CAConfig.SERVER.computersTotalMillis.get()));
            count = 0;
        }
        // The slice is clamped between 20,000 ns and the per-computer cap.
        return Math.max(
                MIN_SLICE, Math.min(millis(CAConfig.SERVER.computerTickMillis.get()), share));
    }

    public static void used(long nanos, boolean stopped) {
        if (count == needs.length)
            needs = Arrays.copyOf(needs, count * 2);
        // A stopped computer is recorded as needing unlimited time, so it always receives the
        // capped share.
        needs[count++] = stopped ? Long.MAX_VALUE : nanos;
    }

    /**
     * Water-filling over sorted needs, which sorts the array in place. With needs {1,2,9} and
     * budget 9: 1≤3 and 2≤4 fit, then 9>6 returns 6. If every need fits, or n is 0, there is no
     * cap.
     */
    static long share(long[] used, int n, long budget) {
        Arrays.sort(used, 0, n);
        long remaining = budget;
        for (int i = 0; i < n; i++) {
            long equal = remaining / (n - i);
            if (used[i] > equal)
                return equal;
            remaining -= used[i];
        }
        return Long.MAX_VALUE;
    }

    private static long millis(double ms) {
        // Converts milliseconds to nanoseconds: 0.5 becomes 500,000.
        return (long) (ms * 1_000_000);
    }

    /** Resets the per-tick state. */
    public static void clear() {
        tick = Long.MIN_VALUE;
        share = Long.MAX_VALUE;
        count = 0;
        countedTick = -1;
    }
}
