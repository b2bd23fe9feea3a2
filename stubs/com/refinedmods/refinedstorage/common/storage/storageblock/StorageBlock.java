// Stand-in for Refined Storage 2 (com.refinedmods.refinedstorage): a plain version of the members this project calls.
package com.refinedmods.refinedstorage.common.storage.storageblock;

import com.refinedmods.refinedstorage.api.storage.StorageType;
import com.refinedmods.refinedstorage.common.support.NetworkNodeContainerBlock;
import com.refinedmods.refinedstorage.neoforge.ModInitializer;

/** A storage block: how much it holds, of items or of fluids. */
public class StorageBlock extends NetworkNodeContainerBlock {
    private final long capacity;
    private final StorageType type;

    public StorageBlock(Properties properties, long capacity, StorageType type) {
        super(properties, () -> ModInitializer.STORAGE_BLOCK.get());
        this.capacity = capacity;
        this.type = type;
    }

    public long getCapacity() {
        return capacity;
    }

    public StorageType getType() {
        return type;
    }
}
