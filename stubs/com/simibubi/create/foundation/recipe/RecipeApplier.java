// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.foundation.recipe;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.content.processing.recipe.ProcessingOutput;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;

public final class RecipeApplier {
    private RecipeApplier() {
    }

    /** The results of one application of the recipe to the stack: rolled outputs for processing recipes. */
    public static List<ItemStack> applyRecipeOn(Level level, ItemStack stack, Recipe<?> recipe, boolean returnProcessingRemainder) {
        List<ItemStack> results = new ArrayList<>();
        if (recipe instanceof ProcessingRecipe<?, ?> processing) {
            for (ProcessingOutput output : processing.getRollableResults()) {
                ItemStack rolled = output.rollOutput(level.random);
                if (!rolled.isEmpty()) {
                    results.add(rolled);
                }
            }
        } else {
            ItemStack result = recipe.getResultItem(level.registryAccess());
            if (!result.isEmpty()) {
                results.add(result.copy());
            }
        }
        return results;
    }
}
