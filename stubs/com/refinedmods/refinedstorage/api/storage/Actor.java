// Stand-in for Refined Storage 2 (com.refinedmods.refinedstorage): a plain version of the members this project calls.
package com.refinedmods.refinedstorage.api.storage;

/** Who moves resources in or out of storage. */
public interface Actor {
    Actor EMPTY = new Actor() {
    };
}
