// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.logistics;

import net.minecraft.world.item.ItemStack;

/** An item with a count that may exceed a stack. */
public class BigItemStack {
    public ItemStack stack;
    public int count;

    public BigItemStack(ItemStack stack, int count) {
        this.stack = stack;
        this.count = count;
    }

    public BigItemStack(ItemStack stack) {
        this(stack, stack.getCount());
    }

    @Override
    public String toString() {
        return "(" + stack + " x" + count + ")";
    }
}
