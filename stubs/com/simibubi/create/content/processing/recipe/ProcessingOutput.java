// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.processing.recipe;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/** A result of a processing recipe, given with a chance. */
public class ProcessingOutput {
    private final ItemStack stack;
    private final float chance;

    public ProcessingOutput(ItemStack stack, float chance) {
        this.stack = stack;
        this.chance = chance;
    }

    public ItemStack getStack() {
        return stack;
    }

    public float getChance() {
        return chance;
    }

    /** The output, with each item of it kept at the output's chance. */
    public ItemStack rollOutput(RandomSource random) {
        int count = stack.getCount();
        if (chance < 1) {
            count = 0;
            for (int i = 0; i < stack.getCount(); i++) {
                if (random.nextFloat() < chance) {
                    count++;
                }
            }
        }
        return count == 0 ? ItemStack.EMPTY : stack.copyWithCount(count);
    }
}
