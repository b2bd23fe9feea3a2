// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.logistics.stockTicker;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.content.logistics.BigItemStack;

/** The items of a logistics network and their counts. */
public class InventorySummary {
    private final List<BigItemStack> stacks = new ArrayList<>();

    public List<BigItemStack> getStacks() {
        return stacks;
    }
}
