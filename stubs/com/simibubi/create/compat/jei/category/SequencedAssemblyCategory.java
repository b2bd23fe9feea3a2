// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.compat.jei.category;

import com.simibubi.create.compat.jei.category.sequencedAssembly.SequencedAssemblySubCategory;
import com.simibubi.create.content.processing.sequenced.IAssemblyRecipe;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;
import com.simibubi.create.content.processing.sequenced.SequencedRecipe;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;

import net.minecraft.core.RegistryAccess;

/** The JEI page of sequenced assemblies: the input, the result, and each step laid out by its sub category. */
public class SequencedAssemblyCategory extends CreateRecipeCategory<SequencedAssemblyRecipe> {
    public SequencedAssemblyCategory(Info<SequencedAssemblyRecipe> info) {
        super(info);
    }

    @Override
    protected void setRecipe(IRecipeLayoutBuilder builder, SequencedAssemblyRecipe recipe, IFocusGroup focuses) {
        builder.addSlot(RecipeIngredientRole.INPUT, 27, 91)
                .setBackground(getRenderedSlot(), -1, -1)
                .addIngredients(recipe.getIngredient());
        builder.addSlot(RecipeIngredientRole.OUTPUT, 132, 91)
                .setBackground(getRenderedSlot(), -1, -1)
                .addItemStack(recipe.getResultItem(RegistryAccess.EMPTY));
        // The steps side by side, each as wide as its sub category.
        int x = 0;
        for (SequencedRecipe<?> step : recipe.getSequence()) {
            if (!(step.getRecipe() instanceof IAssemblyRecipe assembly)) continue;
            SequencedAssemblySubCategory subCategory = assembly.getJEISubCategory().get().get();
            subCategory.setRecipe(builder, step, focuses, x);
            x += subCategory.getWidth();
        }
    }
}
