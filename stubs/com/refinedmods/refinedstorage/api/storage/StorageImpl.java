// Stand-in for Refined Storage 2 (com.refinedmods.refinedstorage): a plain version of the members this project calls.
package com.refinedmods.refinedstorage.api.storage;

import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A storage of one type: amounts by resource, up to its capacity in all. */
public class StorageImpl {
    private final Map<Object, Long> amounts = new LinkedHashMap<>();
    private final long capacity;
    private final StorageType type;
    private final Runnable changed;

    public StorageImpl(long capacity, StorageType type, Runnable changed) {
        this.capacity = capacity;
        this.type = type;
        this.changed = changed;
    }

    public Collection<ResourceAmount> getAll() {
        List<ResourceAmount> all = new ArrayList<>();
        amounts.forEach((resource, amount) -> all.add(new ResourceAmount(resource, amount)));
        return all;
    }

    public long insert(Object resource, long amount, Action action, Actor actor) {
        // This stub caps inserts at a capacity and refuses other resource types inside StorageImpl
        // itself, whereas in Refined Storage 2 StorageImpl takes any amount and limits come from
        // storages that wrap it.
        long inserted = type.isAllowed(resource) ? Math.max(0, Math.min(amount, capacity - getStored())) : 0;
        if (action == Action.EXECUTE && inserted > 0) {
            amounts.merge(resource, inserted, Long::sum);
            changed.run();
        }
        return inserted;
    }

    public long extract(Object resource, long amount, Action action, Actor actor) {
        long taken = Math.max(0, Math.min(amount, amounts.getOrDefault(resource, 0L)));
        if (action == Action.EXECUTE && taken > 0) {
            long left = amounts.get(resource) - taken;
            if (left > 0) amounts.put(resource, left);
            else amounts.remove(resource);
            changed.run();
        }
        return taken;
    }

    public long getStored() {
        long stored = 0;
        for (long amount : amounts.values()) stored += amount;
        return stored;
    }

    public long getCapacity() {
        return capacity;
    }

    public StorageImpl getDelegate() {
        return this;
    }

    public StorageType getType() {
        return type;
    }
}
