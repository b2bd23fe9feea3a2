// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.foundation.recipe;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.content.processing.recipe.ProcessingOutput;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;

public final class RecipeApplier {
    private RecipeApplier() {
    }

    /**
     * The results of one application of the recipe to the stack: for a step of a sequenced assembly
     * the item one step further, for other processing recipes the rolled outputs.
     */
    public static List<ItemStack> applyRecipeOn(Level level, ItemStack stack, Recipe<?> recipe, boolean returnProcessingRemainder) {
        List<ItemStack> results = new ArrayList<>();
        ItemStack advanced = recipe instanceof ProcessingRecipe<?, ?> step ? SequencedAssemblyRecipe.advance(level, stack, step) : null;
        if (advanced != null) {
            if (!advanced.isEmpty()) {
                results.add(advanced);
            }
        } else if (recipe instanceof ProcessingRecipe<?, ?> processing) {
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
