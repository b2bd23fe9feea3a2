// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.logistics.stockTicker;

import java.util.List;

import com.simibubi.create.content.logistics.BigItemStack;

/** An order and the crafts to make from it. */
public record PackageOrderWithCrafts(PackageOrder orderedStacks, List<CraftingEntry> orderedCrafts) {
    public static PackageOrderWithCrafts simple(List<BigItemStack> stacks) {
        return new PackageOrderWithCrafts(new PackageOrder(stacks), List.of());
    }

    public static PackageOrderWithCrafts empty() {
        return simple(List.of());
    }

    public List<BigItemStack> stacks() {
        return orderedStacks.stacks();
    }

    /** A crafting pattern and how many times to craft it. */
    public record CraftingEntry(PackageOrder pattern, int count) {
    }
}
