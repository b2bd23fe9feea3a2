// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world.item.crafting;

import java.util.List;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<T extends RecipeInput> {
    boolean matches(T input, Level level);

    ItemStack getResultItem(HolderLookup.Provider registries);

    /** What crafting it from the input gives: its result, or, for a recipe whose result depends on the input, that. */
    default ItemStack assemble(T input, HolderLookup.Provider registries) {
        return getResultItem(registries).copy();
    }

    RecipeType<?> getType();

    default List<Ingredient> getIngredients() {
        return List.of();
    }
}
