// Stand-in for Refined Storage 2 (com.refinedmods.refinedstorage): a plain version of the members this project calls.
package com.refinedmods.refinedstorage.api.storage;

import com.refinedmods.refinedstorage.common.support.resource.FluidResource;
import com.refinedmods.refinedstorage.common.support.resource.ItemResource;

/** What a storage takes: items or fluids. */
public enum StorageType {
    ITEM(ItemResource.class),
    FLUID(FluidResource.class);

    private final Class<?> resources;

    StorageType(Class<?> resources) {
        this.resources = resources;
    }

    public boolean isAllowed(Object resource) {
        return resources.isInstance(resource);
    }
}
