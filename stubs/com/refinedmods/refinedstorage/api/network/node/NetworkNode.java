// Stand-in for Refined Storage 2 (com.refinedmods.refinedstorage): a plain version of the members this project calls.
package com.refinedmods.refinedstorage.api.network.node;

/** A block's part in a network: whether it runs, and the energy it uses a tick. */
public interface NetworkNode {
    boolean isActive();

    long getEnergyUsage();
}
