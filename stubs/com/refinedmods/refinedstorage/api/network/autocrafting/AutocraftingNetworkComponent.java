// Stand-in for Refined Storage 2 (com.refinedmods.refinedstorage): a plain version of the members this project calls.
package com.refinedmods.refinedstorage.api.network.autocrafting;

import java.util.List;
import java.util.Set;

/** The network's autocrafting: the stand-in has no autocrafters, so it has no outputs and no tasks. */
public final class AutocraftingNetworkComponent {
    public Set<Object> getOutputs() {
        return Set.of();
    }

    public List<Object> getStatuses() {
        return List.of();
    }
}
