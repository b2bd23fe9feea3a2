package fr.zalvetec.computingages.vm;

import java.util.List;

/**
 * An iterator over a table, as returned by {@code pairs}, {@code ipairs}, and {@code values}.
 * <p>The {@code table} link lets memory accounting count the traversed table.
 */
public abstract class VmIterator {
    /**
     * The traversed table.
     */
    final VmTable table;
    /**
     * The number of hash keys this iterator snapshotted, for memory accounting.
     */
    int unpaid;

    /**
     * Private, so only the anonymous iterators built in this class can extend it.
     */
    private VmIterator(VmTable table) {
        this.table = table;
    }

    /**
     * Fills {@code out} with the next iteration results.
     *
     * @return {@code false} once the traversal is exhausted.
     */
    public abstract boolean next(Object[] out);

    /**
     * @return the hash-part keys this iterator snapshotted, or {@code null} when it holds none.
     */
    List<Object> ownKeys() {
        return null;
    }

    /**
     * @return the {@code pairs} iterator (array part first, then hash part).
     */
    public static VmIterator pairs(VmTable t) {
        return new VmIterator(t) {
            int index;
            /**
             * Hash keys snapshotted when the traversal ran off the array part, so writes to the table during
             * the loop do not disturb the key walk.
             */
            List<Object> keys;
            int keyIndex;

            @Override
            public boolean next(Object[] out) {
                // Keys are snapshotted on reaching the hash part, not at creation, so an array-only
                // traversal never copies the key set.
                while (keys == null && index < t.arraySize()) {
                    // The array part is read live: values written during the loop are seen, and a
                    // shrink ends this phase early.
                    Object v = t.arrayAt(index++);
                    if (v != null) {
                        // index was already advanced, so it is the 1-based key of the slot just
                        // read.
                        out[0] = (double) index;
                        out[1] = v;
                        return true;
                    }
                }
                if (keys == null) {
                    keys = t.hashKeys();
                    // hashKeys() returns an empty list when there is no hash part, so unpaid is
                    // then 0.
                    unpaid = keys.size();
                }
                // Keys added after the snapshot are never visited, and the array part is not
                // revisited even if it grows.
                while (keyIndex < keys.size()) {
                    // Read the key's value fresh: a key removed during the loop must yield nil, not its stale entry.
                    Object k = keys.get(keyIndex++);
                    Object v = t.hashGet(k);
                    if (v != null) {
                        out[0] = k;
                        out[1] = v;
                        return true;
                    }
                }
                return false;
            }

            @Override
            List<Object> ownKeys() {
                return keys;
            }
        };
    }

    /**
     * @return the {@code ipairs} iterator (indices from 1, in order, stopping at the first nil).
     */
    public static VmIterator ipairs(VmTable t) {
        return new VmIterator(t) {
            int index;

            @Override
            public boolean next(Object[] out) {
                Object v = t.get(index + 1);
                // index advances only on a hit, so once exhausted every later call returns false
                // until that slot is filled.
                if (v == null) return false;
                index++;
                out[0] = (double) index;
                out[1] = v;
                return true;
            }
        };
    }

    /**
     * @return the {@code values} iterator — yields the values at indices from 1 in order, stopping at the
     *     first nil, with the second result left {@code nil}.
     */
    static VmIterator values(VmTable t) {
        return new VmIterator(t) {
            int index;

            @Override
            public boolean next(Object[] out) {
                Object v = t.get(index + 1);
                if (v == null) return false;
                index++;
                out[0] = v;
                // Cleared so a value left in out by an earlier call does not leak into the second
                // result.
                out[1] = null;
                return true;
            }
        };
    }

    @Override
    public String toString() {
        // Prints as a function to match typeName, which reports iterators as functions.
        return "function: 0x" + Integer.toHexString(System.identityHashCode(this));
    }
}
