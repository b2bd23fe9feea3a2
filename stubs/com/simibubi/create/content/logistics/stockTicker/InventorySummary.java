// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.logistics.stockTicker;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.content.logistics.BigItemStack;

import net.minecraft.world.item.ItemStack;

/** The items of a logistics network and their counts. */
public class InventorySummary {
    private final List<BigItemStack> stacks = new ArrayList<>();

    /** Counts the stack in, with the same item of the same components. */
    public void add(ItemStack stack) {
        if (stack.isEmpty()) {
            return;
        }
        for (BigItemStack big : stacks) {
            if (ItemStack.isSameItemSameComponents(big.stack, stack)) {
                big.count += stack.getCount();
                return;
            }
        }
        stacks.add(new BigItemStack(stack.copyWithCount(1), stack.getCount()));
    }

    public int getCountOf(ItemStack stack) {
        for (BigItemStack big : stacks) {
            if (ItemStack.isSameItemSameComponents(big.stack, stack)) {
                return big.count;
            }
        }
        return 0;
    }

    public List<BigItemStack> getStacks() {
        return stacks;
    }
}
