package fr.zalvetec.computingages.content.computer.network;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/**
 * Per-player token buckets for file requests: each kind refills at a steady rate per second, up to a burst,
 * measured in game ticks.
 */
public final class RequestLimiter {

    /**
     * SEARCH allows 2 per second with a burst of 4; FILE allows 10 per second with a burst of 20.
     */
    public enum Kind {
        /** A search. */
        SEARCH(2, 4),
        /** A file request. */
        FILE(10, 20);

        final double perSecond;
        final double burst;

        Kind(double perSecond, double burst) {
            this.perSecond = perSecond;
            this.burst = burst;
        }
    }

    private record Key(UUID player, Kind kind) {}

    /** Tokens and the tick they were last counted at. */
    private static final Map<Key, double[]> BUCKETS = new HashMap<>();

    private RequestLimiter() {}

    /** Whether the request may be served, spending a token if it may. */
    public static boolean allow(ServerPlayer player, Kind kind) {
        long tick = player.serverLevel().getGameTime();
        // A new bucket starts full, so a player can make `burst` requests at once.
        double[] bucket = BUCKETS.computeIfAbsent(new Key(player.getUUID(), kind), k -> new double[]{kind.burst, tick});
        // Refills by elapsed ticks at 20 per second, e.g. 10 ticks of SEARCH adds 1 token, capped
        // at burst.
        bucket[0] = Math.min(kind.burst, bucket[0] + (tick - bucket[1]) * kind.perSecond / 20d);
        bucket[1] = tick;
        // With fewer than one token the request is refused and nothing is spent; the refill time
        // still advances.
        if (bucket[0] < 1) {
            return false;
        }
        bucket[0] -= 1;
        return true;
    }

    public static void clear() {BUCKETS.clear();}
}
