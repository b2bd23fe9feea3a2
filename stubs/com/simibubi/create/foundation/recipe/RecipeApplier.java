// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.foundation.recipe;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.simibubi.create.content.processing.recipe.ProcessingOutput;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.level.Level;

public final class RecipeApplier {
    private RecipeApplier() {
    }

    /**
     * The recipe of the type for the stack: the step its sequenced assembly is at (or starts with), else
     * a recipe taking the input; fits tells whether the machine has what the recipe needs besides it.
     */
    public static <R extends ProcessingRecipe<?, ?>> R findRecipe(Level level, ItemStack stack, IRecipeTypeInfo type,
            Class<R> recipeClass, RecipeInput input, Predicate<R> fits) {
        for (RecipeHolder<R> step : SequencedAssemblyRecipe.getRecipes(level, stack, type.getType(), recipeClass,
                holder -> fits.test(holder.value()))) {
            return step.value();
        }
        for (RecipeHolder<?> holder : level.getRecipeManager().getRecipes()) {
            Recipe<?> recipe = holder.value();
            if (recipe.getType() == type.getType() && recipeClass.isInstance(recipe) && matches(recipe, input, level)
                    && fits.test(recipeClass.cast(recipe))) {
                return recipeClass.cast(recipe);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <I extends RecipeInput> boolean matches(Recipe<I> recipe, RecipeInput input, Level level) {
        return recipe.matches((I) input, level);
    }

    /**
     * The results of the recipe applied to each item of the stack, alike results joined in full stacks: for a step of
     * a sequenced assembly the item one step further, for other processing recipes the rolled outputs.
     */
    public static List<ItemStack> applyRecipeOn(Level level, ItemStack stack, Recipe<?> recipe, boolean returnProcessingRemainder) {
        List<ItemStack> results = new ArrayList<>();
        for (int i = 0; i < stack.getCount(); i++) {
            for (ItemStack result : applyOnce(level, stack.copyWithCount(1), recipe)) {
                ItemStack alike = results.stream().filter(r -> ItemStack.isSameItemSameComponents(r, result)
                        && r.getCount() + result.getCount() <= r.getMaxStackSize()).findFirst().orElse(null);
                if (alike != null) {
                    alike.grow(result.getCount());
                } else {
                    results.add(result);
                }
            }
        }
        return results;
    }

    private static List<ItemStack> applyOnce(Level level, ItemStack stack, Recipe<?> recipe) {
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
