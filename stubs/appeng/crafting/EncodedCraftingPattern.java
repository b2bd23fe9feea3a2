// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.crafting;

import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.KeyCounter;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** What an encoded crafting pattern carries: its recipe, its grid and its result. */
public record EncodedCraftingPattern(ResourceLocation recipeId, List<ItemStack> inputs, ItemStack result, boolean canSubstitute,
        boolean canSubstituteFluids) {
    /** The grid's items by key, one of each a craft. */
    public KeyCounter ingredients() {
        KeyCounter ingredients = new KeyCounter();
        for (ItemStack input : inputs) if (!input.isEmpty()) ingredients.add(AEItemKey.of(input), input.getCount());
        return ingredients;
    }
}
