package fr.zalvetec.computingages.vm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * A Lua table: a growable array part for integer keys {@code 1..n} plus a hash part (insertion-ordered) for
 * the rest. Entries are removed by setting them to {@code nil}; the hash part is dropped once emptied and
 * rebuilt after many removals. Resource charging (memory cells and the table cap) is handled by the engine.
 */
public final class VmTable {
    /**
     * A shared zero-length array, so a new table allocates no array until its first append.
     */
    private static final Object[] EMPTY = new Object[0];

    // Array part; `size` is the logical length. Key k lives at array[k - 1].
    private Object[] array = EMPTY;
    private int size;
    /**
     * The hash part and the removals accumulated since it was last compacted (see {@code compact()}).
     */
    private LinkedHashMap<Object, Object> hash;
    private int removed;

    /**
     * Engine flag marking a system table.
     */
    boolean system;

    /**
     * Whether this table has been charged to a VM's memory accounting.
     */
    boolean accounted;

    // --- Construction ---

    /**
     * Builds a table pre-filled with {@code values} at array indices {@code 1..n}.
     *
     * @return the new table.
     */
    public static VmTable of(Object... values) {
        VmTable t = new VmTable();
        for (Object v : values) t.append(v);
        return t;
    }

    // --- Access ---

    /**
     * Gets a value by key, doing the Lua integral-float normalization so {@code t[2.0]} and {@code t[2]}
     * find the same slot.
     *
     * @return the value, or {@code null} when absent.
     */
    public Object get(Object key) {
        if (key instanceof Double d) {
            double v = d;
            // The cast truncates, so the equality test accepts only integral values within int
            // range.
            int i = (int) v;
            if (i == v && i >= 1 && i <= size) return array[i - 1];
            // -0.0 gets here after failing the range test. Double#equals tells -0.0 from 0.0, so
            // the key is rewritten to find the 0.0 entry.
            if (v == 0) key = 0.0; // -0.0 and 0.0 are the same Lua key
        }
        return key == null || hash == null ? null : hash.get(key);
    }

    /**
     * Typed fast path for string keys, skipping the numeric normalization.
     *
     * @return the value, or {@code null} when absent.
     */
    public Object get(String key) {
        // Strings never live in the array part, so only the hash is consulted.
        return hash == null ? null : hash.get(key);
    }

    /**
     * @param i the 1-based index.
     * @return the value at integer index {@code i} (array fast path), or {@code null}.
     */
    public Object get(int i) {
        if (i >= 1 && i <= size) return array[i - 1];
        // Integer keys outside the array part are stored as Double, so the lookup boxes i the same
        // way.
        return hash == null ? null : hash.get(Double.valueOf(i));
    }

    // --- Insertion ---

    /**
     * Sets a value by key (normalizing integral floats to the array part).
     */
    public void set(Object key, Object value) {
        put(key, value);
    }

    /**
     * Sets the value at integer index {@code i}.
     */
    public void set(int i, Object value) {
        put((double) i, value);
    }

    /**
     * Sets {@code key} to {@code value}; a {@code null} value deletes the key.
     *
     * @return {@code true} when the key was absent before and is present now.
     */
    public boolean put(Object key, Object value) {
        if (key == null) throw new VmError("table index is nil");
        if (key instanceof Double d) {
            double v = d;
            // NaN is refused as a key, as in Lua.
            if (Double.isNaN(v)) throw new VmError("table index is NaN");
            int i = (int) v;
            if (i == v && i >= 1) {
                if (i <= size) {
                    // In-place write; filling a hole adds an entry.
                    boolean added = array[i - 1] == null && value != null;
                    // A nil below size leaves a hole, which length() still counts and count()
                    // skips.
                    array[i - 1] = value;
                    // Clearing the last slot trims trailing holes: with [a, nil, c], putting nil
                    // at 3 leaves size 1.
                    if (value == null && i == size) shrink();
                    return added;
                }
                // Growing the contiguous array also absorbs any hash keys it now reaches.
                if (i == size + 1 && value != null) {
                    if (hash != null) hash.remove(key); // drop any copy of this key left in the hash part
                    append(value);
                    return true;
                }
            }
            // -0.0 must be normalized to 0.0: Lua treats -0.0 and 0.0 as the same key.
            if (v == 0) key = 0.0;
        }
        // Non-integral numbers, indices below 1 or past size + 1, and every non-number key are
        // stored in the hash part.
        if (value == null) {
            if (hash != null && hash.remove(key) != null) compact();
            return false;
        }
        if (hash == null) hash = new LinkedHashMap<>();
        return hash.put(key, value) == null;
    }

    /**
     * Drops the hash part once it is empty, and rebuilds it after many removals so the map's capacity,
     * which removals never reduce, shrinks back to fit its entries.
     */
    private void compact() {
        if (hash.isEmpty()) {
            hash = null;
            removed = 0;
        } else if (++removed > 64 && removed > 4 * hash.size()) {
            // The copy keeps insertion order and is sized for the remaining entries.
            hash = new LinkedHashMap<>(hash);
            removed = 0;
        }
    }

    /**
     * Appends {@code value} to the array part, migrating any consecutive integer keys from the hash part.
     * A nil value is ignored.
     */
    public void append(Object value) {
        if (value == null) return;
        // Capacity goes 0, 4, 8, 16 and so on; the floor of 4 covers the empty array.
        if (size == array.length) array = Arrays.copyOf(array, Math.max(4, size * 2));
        array[size++] = value;
        // Absorb a consecutive run the hash part already holds, so appending after an
        // out-of-order assignment joins the two correctly.
        if (hash != null && !hash.isEmpty()) migrate();
    }

    /**
     * Moves consecutive integer keys {@code size+1, size+2, …} from the hash part into the array part until
     * the run ends. Called after any operation that grows the array.
     */
    private void migrate() {
        for (Object next; (next = hash.remove(Double.valueOf(size + 1))) != null; ) {
            // size is at least 1 here because append or insert just added an element, so doubling
            // never yields 0.
            if (size == array.length) array = Arrays.copyOf(array, size * 2);
            array[size++] = next;
        }
    }

    private void shrink() {
        while (size > 0 && array[size - 1] == null) size--;
    }
    // --- Insertion & removal ---

    /**
     * Inserts {@code value} at {@code pos} ({@code pos == size + 1} appends), shifting later elements up.
     * A nil value is ignored.
     *
     * @throws VmError when {@code pos} is out of bounds.
     */
    public void insert(int pos, Object value) {
        if (pos < 1 || pos > size + 1) throw new VmError("position out of bounds");
        if (value == null) return;
        if (size == array.length) array = Arrays.copyOf(array, Math.max(4, size * 2));
        // Shifts size - pos + 1 elements up one slot; for an append, where pos == size + 1, this
        // copies nothing.
        System.arraycopy(array, pos - 1, array, pos, size - pos + 1);
        array[pos - 1] = value;
        size++;
        // The array grew; absorb any contiguous run the hash part now continues.
        if (hash != null && !hash.isEmpty()) migrate();
    }

    /**
     * Removes and returns the element at {@code pos}, shifting later elements down.
     *
     * @return the removed value, or {@code null} when the array part is empty.
     * @throws VmError when {@code pos} is out of bounds.
     */
    public Object remove(int pos) {
        // On an empty array part, any pos returns nil instead of failing the bounds check.
        if (size == 0) return null;
        if (pos < 1 || pos > size) throw new VmError("position out of bounds");
        Object v = array[pos - 1];
        System.arraycopy(array, pos, array, pos - 1, size - pos);
        // Clears the now-duplicated last slot; shrink then drops any holes that became trailing.
        array[--size] = null;
        shrink();
        return v;
    }
    // --- Raw access & introspection ---

    /**
     * @return the table's length (the size of the array part).
     */
    public int length() {
        return size;
    }

    /**
     * @return the number of slots the table occupies — the array part's length plus the hash part's
     *     entries, unlike {@link #count()}, which skips holes.
     */
    public int slots() {
        // Counts array holes too, so slots() == length() means the hash part is empty.
        return size + (hash == null ? 0 : hash.size());
    }

    /**
     * @return the number of live entries among the array part (non-nil values) plus the hash part.
     */
    public int count() {
        int n = hash == null ? 0 : hash.size();
        for (int i = 0; i < size; i++) if (array[i] != null) n++;
        return n;
    }

    int arraySize() {
        return size;
    }

    // --- Engine accounting ---

    Object[] arrayPart() {
        // This is the backing array itself, whose capacity can exceed length(); slots past size
        // are null.
        return array;
    }

    /**
     * @return the hash part, or {@code null} when there is none.
     */
    LinkedHashMap<Object, Object> hashPart() {
        return hash;
    }

    /**
     * @param index0 the zero-based index.
     * @return the raw array-part element at {@code index0}.
     */
    Object arrayAt(int index0) {
        return array[index0];
    }

    List<Object> hashKeys() {
        // A copy, so the caller may keep it while the table changes.
        return hash == null ? List.of() : new ArrayList<>(hash.keySet());
    }

    // --- Traversal support ---

    Object hashGet(Object key) {
        return hash == null ? null : hash.get(key);
    }

    /**
     * Visits every entry — array part first (1-indexed, skipping holes), then hash part.
     */
    public void forEach(BiConsumer<Object, Object> visitor) {
        // Array keys are passed as Double, the same type the hash part uses for numbers.
        for (int i = 0; i < size; i++) if (array[i] != null) visitor.accept((double) (i + 1), array[i]);
        if (hash != null) hash.forEach(visitor);
    }

    @Override
    public String toString() {
        return "table: 0x" + Integer.toHexString(System.identityHashCode(this));
    }
}
