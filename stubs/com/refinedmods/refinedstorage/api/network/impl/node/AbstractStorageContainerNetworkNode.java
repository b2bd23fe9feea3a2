// Stand-in for Refined Storage 2 (com.refinedmods.refinedstorage): a plain version of the members this project calls.
package com.refinedmods.refinedstorage.api.network.impl.node;

import com.refinedmods.refinedstorage.api.network.node.NetworkNode;
import com.refinedmods.refinedstorage.api.storage.StorageImpl;

/** A block's part in a network that holds storages: it runs and uses energy as its block's node does. */
public abstract class AbstractStorageContainerNetworkNode implements NetworkNode {
    private final NetworkNode host;
    protected final StorageImpl[] storages;

    protected AbstractStorageContainerNetworkNode(NetworkNode host, StorageImpl... storages) {
        this.host = host;
        this.storages = storages;
    }

    public StorageImpl[] getStorages() {
        return storages;
    }

    @Override
    public boolean isActive() {
        return host.isActive();
    }

    @Override
    public long getEnergyUsage() {
        return host.getEnergyUsage();
    }
}
