// Stand-in for Refined Storage 2 (com.refinedmods.refinedstorage): a plain version of the members this project calls.
package com.refinedmods.refinedstorage.api.network.node;

import java.util.Set;

/** The blocks the network is made of. */
public interface GraphNetworkComponent {
    Set<NetworkNodeContainer> getContainers();
}
