// Stand-in for Refined Storage 2 (com.refinedmods.refinedstorage): a plain version of the members this project calls.
package com.refinedmods.refinedstorage.api.network.energy;

/** The energy the network's controller holds. */
public interface EnergyNetworkComponent {
    long getStored();

    long getCapacity();
}
