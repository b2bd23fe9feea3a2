// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.api.crafting;

import appeng.core.definitions.AEItems;
import appeng.crafting.EncodedCraftingPattern;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;

/** Encodes patterns onto their items. */
public final class PatternDetailsHelper {
    private PatternDetailsHelper() {
    }

    public static ItemStack encodeCraftingPattern(RecipeHolder<?> recipe, ItemStack[] in, ItemStack out, boolean allowSubstitutes,
            boolean allowFluidSubstitutes) {
        ItemStack pattern = new ItemStack(AEItems.CRAFTING_PATTERN.get());
        pattern.set(AEItems.ENCODED_CRAFTING_PATTERN.get(), new EncodedCraftingPattern(recipe.id(),
                List.of(in).stream().map(ItemStack::copy).toList(), out.copy(), allowSubstitutes, allowFluidSubstitutes));
        return pattern;
    }
}
