// Stand-in for Refined Storage 2 (com.refinedmods.refinedstorage): a plain version of the members this project calls.
package com.refinedmods.refinedstorage.api.network.storage;

import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.network.impl.node.AbstractStorageContainerNetworkNode;
import com.refinedmods.refinedstorage.api.network.node.NetworkNodeContainer;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.api.storage.Actor;
import com.refinedmods.refinedstorage.api.storage.StorageImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

/** The network's storage: the storages of its storage blocks, filled in turn and emptied in turn. */
public class StorageNetworkComponent {
    private final Supplier<? extends Collection<? extends NetworkNodeContainer>> containers;

    public StorageNetworkComponent(Supplier<? extends Collection<? extends NetworkNodeContainer>> containers) {
        this.containers = containers;
    }

    /**
     * Storages are gathered anew on every call and walked in the order the controller reached
     * their blocks; Refined Storage 2 instead keeps a composite storage ordered by each storage's
     * priority, which this stub has no notion of.
     */
    private List<StorageImpl> storages() {
        List<StorageImpl> storages = new ArrayList<>();
        for (NetworkNodeContainer container : containers.get())
            if (container.getNode() instanceof AbstractStorageContainerNetworkNode node) storages.addAll(List.of(node.getStorages()));
        return storages;
    }

    public Collection<ResourceAmount> getAll() {
        Map<Object, Long> amounts = new LinkedHashMap<>();
        for (StorageImpl storage : storages())
            for (ResourceAmount amount : storage.getAll()) amounts.merge(amount.resource(), amount.amount(), Long::sum);
        List<ResourceAmount> all = new ArrayList<>();
        amounts.forEach((resource, amount) -> all.add(new ResourceAmount(resource, amount)));
        return all;
    }

    public long insert(Object resource, long amount, Action action, Actor actor) {
        long inserted = 0;
        for (StorageImpl storage : storages())
            if (inserted < amount) inserted += storage.insert(resource, amount - inserted, action, actor);
        return inserted;
    }

    public long extract(Object resource, long amount, Action action, Actor actor) {
        long extracted = 0;
        for (StorageImpl storage : storages())
            if (extracted < amount) extracted += storage.extract(resource, amount - extracted, action, actor);
        return extracted;
    }
}
