// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.foundation.item;

import net.neoforged.neoforge.items.ItemStackHandler;

/** An item inventory of a fixed number of slots. */
public class SmartInventory extends ItemStackHandler {
    public SmartInventory(int slots) {
        super(slots);
    }
}
