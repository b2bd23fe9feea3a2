// Stand-in for Refined Storage 2 (com.refinedmods.refinedstorage): a plain version of the members this project calls.
package com.refinedmods.refinedstorage.api.network.storage;

import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.api.storage.Actor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The network's storage: amounts by resource. The stand-in has no disks or drives; it holds what is put in it. */
public class StorageNetworkComponent {
    private final Map<Object, Long> amounts = new LinkedHashMap<>();
    private final Runnable changed;

    public StorageNetworkComponent(Runnable changed) {
        this.changed = changed;
    }

    public Collection<ResourceAmount> getAll() {
        List<ResourceAmount> all = new ArrayList<>();
        amounts.forEach((resource, amount) -> all.add(new ResourceAmount(resource, amount)));
        return all;
    }

    public long insert(Object resource, long amount, Action action, Actor actor) {
        if (amount <= 0) return 0;
        if (action == Action.EXECUTE) {
            amounts.merge(resource, amount, Long::sum);
            changed.run();
        }
        return amount;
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
}
