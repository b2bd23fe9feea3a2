package fr.zalvetec.computingages.vm;

/**
 * A cooperative yield issued by a VM coroutine: a request for the host to pause the thread until a
 * condition is met (a sleep, an incoming event, etc.).
 */
public final class Yield {
    /**
     * The kind of pause a {@link Yield} requests.
     */
    public enum Kind { SLEEP, EVENT, LINE, POLL, HALT }

    /**
     * A value source polled until it no longer returns {@link #NOT_READY}.
     */
    @FunctionalInterface
    public interface Poller {
        /**
         * Returning NOT_READY, a plain Object instance that matches only by identity, keeps the
         * thread paused; any other result ends the wait.
         */
        Object poll();
    }

    /**
     * Sentinel a {@link Poller} returns to stay paused.
     */
    public static final Object NOT_READY = new Object();

    /**
     * What the host is being asked to wait for.
     */
    final Kind kind;
    /**
     * The number of ticks to sleep, or a timeout for {@link Kind#EVENT}; {@code -1} when unused.
     */
    final int ticks;
    /**
     * The matcher for {@link Kind#EVENT}; the filter syntax is decided by the host.
     */
    final String filter;
    /**
     * The mask for {@link Kind#LINE}.
     */
    final String mask;
    /**
     * The poller for {@link Kind#POLL}.
     */
    final Poller poller;

    private Yield(Kind kind, int ticks, String filter, String mask, Poller poller) {
        this.kind = kind;
        this.ticks = ticks;
        this.filter = filter;
        this.mask = mask;
        this.poller = poller;
    }

    /**
     * @param ticks minimum ticks to sleep (clamped to at least 1).
     * @return a sleep request.
     */
    public static Yield sleep(int ticks) {
        // Clamped to at least 1, so 0 or a negative count becomes a one-tick sleep.
        return new Yield(Kind.SLEEP, Math.max(1, ticks), null, null, null);
    }

    /**
     * @param filter the event matcher (syntax decided by the host).
     * @return a waiting request with no timeout.
     */
    public static Yield event(String filter) {
        return new Yield(Kind.EVENT, -1, filter, null, null);
    }

    /**
     * @param filter       the event matcher (syntax decided by the host).
     * @param timeoutTicks the timeout in ticks.
     * @return a waiting request with a timeout.
     */
    public static Yield event(String filter, int timeoutTicks) {
        // The timeout is stored unclamped; -1 is the no-timeout value that event(String) uses.
        return new Yield(Kind.EVENT, timeoutTicks, filter, null, null);
    }

    /**
     * @param mask the mask for the line request.
     * @return a line request.
     */
    public static Yield line(String mask) {
        return new Yield(Kind.LINE, -1, null, mask, null);
    }

    /**
     * @param poller the poller to query.
     * @return a request to resume when {@code poller} no longer returns {@link #NOT_READY}.
     */
    public static Yield poll(Poller poller) {
        return new Yield(Kind.POLL, -1, null, null, poller);
    }

    /**
     * Shared because it carries no data, so every halt() returns this same instance.
     */
    private static final Yield HALT = new Yield(Kind.HALT, -1, null, null, null);

    /**
     * @return the shared halt request.
     */
    public static Yield halt() {
        return HALT;
    }
}
