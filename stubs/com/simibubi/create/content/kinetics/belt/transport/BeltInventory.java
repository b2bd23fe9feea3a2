// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.belt.transport;

import java.util.ArrayList;
import java.util.List;

/** The items travelling on a belt. */
public class BeltInventory {
    private final List<TransportedItemStack> items = new ArrayList<>();

    public List<TransportedItemStack> getTransportedItems() {
        return items;
    }
}
