// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.api.registry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Values attached to keys such as blocks or block entity types. */
public class SimpleRegistry<K, V> {
    private final Map<K, V> values = new HashMap<>();

    public static <K, V> SimpleRegistry<K, V> create() {
        return new SimpleRegistry<>();
    }

    public void register(K key, V value) {
        values.put(key, value);
    }

    public V get(K key) {
        return values.get(key);
    }

    /** Several values per key, in the order they were added. */
    public static class Multi<K, V> {
        private final Map<K, List<V>> values = new HashMap<>();

        public static <K, V> Multi<K, V> create() {
            return new Multi<>();
        }

        public void add(K key, V value) {
            values.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }

        public List<V> get(K key) {
            return values.getOrDefault(key, List.of());
        }
    }
}
