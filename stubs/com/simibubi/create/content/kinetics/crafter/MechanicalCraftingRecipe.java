// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.crafter;

import java.util.List;
import java.util.Map;

import com.simibubi.create.AllRecipeTypes;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;

/** A shaped recipe for the mechanical crafters, its pattern kept as written. */
public class MechanicalCraftingRecipe extends ShapedRecipe {
    public MechanicalCraftingRecipe(int width, int height, List<Ingredient> ingredients, ItemStack result,
            Map<Character, Ingredient> key, List<String> pattern) {
        super(width, height, ingredients, result, key, pattern);
    }

    @Override
    public RecipeType<?> getType() {
        return AllRecipeTypes.MECHANICAL_CRAFTING.getType();
    }
}
