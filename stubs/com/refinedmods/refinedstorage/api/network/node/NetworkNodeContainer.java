// Stand-in for Refined Storage 2 (com.refinedmods.refinedstorage): a plain version of the members this project calls.
package com.refinedmods.refinedstorage.api.network.node;

/** A block of a network, holding its node. */
public interface NetworkNodeContainer {
    NetworkNode getNode();
}
