// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.logistics.stockTicker;

import java.util.List;

import com.simibubi.create.content.logistics.BigItemStack;

/** The items of an order. */
public record PackageOrder(List<BigItemStack> stacks) {
    public static PackageOrder empty() {
        return new PackageOrder(List.of());
    }
}
