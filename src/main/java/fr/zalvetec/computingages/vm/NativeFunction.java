package fr.zalvetec.computingages.vm;

/**
 * A native function exposed to the scripts. Receives its {@link CallContext} and the call
 * arguments.
 */
@FunctionalInterface
public interface NativeFunction {
    /** @return the value returned to the script */
    Object call(CallContext ctx, Object[] args);

    /** Cost of one call; 1 by default. */
    default int cost() { return 1; }

    /** Wraps {@code fn} with the given cost (a lambda can't override the default method). */
    static NativeFunction withCost(int cost, NativeFunction fn) {
        // The wrapper only replaces cost(); calls go to fn unchanged, with the same context and
        // arguments.
        return new NativeFunction() {
            @Override public Object call(CallContext ctx, Object[] args) { return fn.call(ctx, args); }
            @Override public int cost() { return cost; }
        };
    }
}
