// Stand-in for Catnip (net.createmod.catnip): a plain version of the members this project calls.
package net.createmod.catnip.data;

/** A value with a number attached. */
public class IntAttached<V> extends Pair<Integer, V> {
    protected IntAttached(Integer first, V second) {
        super(first, second);
    }
}
