// Stand-in for Refined Storage 2 (com.refinedmods.refinedstorage): a plain version of the members this project calls.
package com.refinedmods.refinedstorage.common.autocrafting;

import net.minecraft.world.item.crafting.CraftingInput;

/** A crafting pattern's grid, kept on its stack. */
public record CraftingPatternState(boolean fuzzyMode, CraftingInput.Positioned input) {
}
