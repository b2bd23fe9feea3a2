// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.deployer;

import com.simibubi.create.content.processing.recipe.ProcessingRecipeParams;
import com.simibubi.create.content.processing.recipe.StandardProcessingRecipe;
import com.simibubi.create.foundation.recipe.IRecipeTypeInfo;

import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.level.Level;

/** A recipe applying a held item to an item: the first ingredient is the target, the second the held item. */
public class ItemApplicationRecipe extends StandardProcessingRecipe<RecipeInput> {
    public ItemApplicationRecipe(IRecipeTypeInfo typeInfo, ProcessingRecipeParams params) {
        super(typeInfo, params);
    }

    public Ingredient getRequiredHeldItem() {
        return ingredients.size() < 2 ? Ingredient.EMPTY : ingredients.get(1);
    }

    @Override
    public boolean matches(RecipeInput input, Level level) {
        return input.size() >= 2 && !ingredients.isEmpty() && ingredients.getFirst().test(input.getItem(0))
                && getRequiredHeldItem().test(input.getItem(1));
    }

    @Override
    protected int getMaxInputCount() {
        return 2;
    }

    @Override
    protected int getMaxOutputCount() {
        return 4;
    }
}
