// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.compat.jei.category;

import java.util.List;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.processing.basin.BasinRecipe;
import com.simibubi.create.content.processing.recipe.HeatCondition;
import com.simibubi.create.content.processing.recipe.ProcessingOutput;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/** The JEI page layout of basin recipes: the item ingredients in rows of three, the results, and the heater. */
public class BasinCategory extends CreateRecipeCategory<BasinRecipe> {
    protected final boolean needsHeating;

    public BasinCategory(Info<BasinRecipe> info, boolean needsHeating) {
        super(info);
        this.needsHeating = needsHeating;
    }

    @Override
    protected void setRecipe(IRecipeLayoutBuilder builder, BasinRecipe recipe, IFocusGroup focuses) {
        // Only item ingredients and item results get slots here, while Create's own basin page
        // also lays out a recipe's fluid ingredients and fluid results.
        List<Ingredient> ingredients = recipe.getIngredients();
        for (int i = 0; i < ingredients.size(); i++)
            builder.addSlot(RecipeIngredientRole.INPUT, 17 + i % 3 * 19, 51 - i / 3 * 19)
                    .setBackground(getRenderedSlot(), -1, -1)
                    .addIngredients(ingredients.get(i));
        List<ProcessingOutput> results = recipe.getRollableResults();
        for (int i = 0; i < results.size(); i++)
            builder.addSlot(RecipeIngredientRole.OUTPUT, 142 - i % 2 * 19, 51 - i / 2 * 19)
                    .setBackground(getRenderedSlot(results.get(i)), -1, -1)
                    .addItemStack(results.get(i).getStack())
                    .addRichTooltipCallback(addStochasticTooltip(results.get(i)));
        if (needsHeating && recipe.getRequiredHeat() != HeatCondition.NONE)
            builder.addSlot(RecipeIngredientRole.CATALYST, 134, 81).addItemStack(new ItemStack(AllBlocks.BLAZE_BURNER.get()));
    }
}
