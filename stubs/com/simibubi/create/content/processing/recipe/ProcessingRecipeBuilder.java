// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.processing.recipe;

import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;

/** Fills the params of a processing recipe, then makes the recipe. */
public abstract class ProcessingRecipeBuilder<P extends ProcessingRecipeParams, R extends ProcessingRecipe<?, P>,
        S extends ProcessingRecipeBuilder<P, R, S>> {
    protected final ProcessingRecipe.Factory<P, R> factory;
    protected final ResourceLocation recipeId;
    protected P params;

    public ProcessingRecipeBuilder(ProcessingRecipe.Factory<P, R> factory, ResourceLocation recipeId) {
        this.factory = factory;
        this.recipeId = recipeId;
        this.params = createParams();
    }

    protected abstract P createParams();

    public abstract S self();

    public S require(ItemLike item) {
        return require(Ingredient.of(item));
    }

    public S require(TagKey<Item> tag) {
        return require(Ingredient.of(tag));
    }

    public S require(Ingredient ingredient) {
        params.ingredients.add(ingredient);
        return self();
    }

    /** A flowing fluid is required as its source, the one a bucket or tank holds. */
    public S require(Fluid fluid, int amount) {
        params.fluidIngredients.add(SizedFluidIngredient.of(fluid instanceof BaseFlowingFluid flowing ? flowing.getSource() : fluid, amount));
        return self();
    }

    public S require(TagKey<Fluid> fluidTag, int amount) {
        params.fluidIngredients.add(SizedFluidIngredient.of(fluidTag, amount));
        return self();
    }

    public S output(ItemLike item) {
        return output(item, 1);
    }

    public S output(ItemLike item, int amount) {
        return output(1, item, amount);
    }

    public S output(float chance, ItemLike item, int amount) {
        params.results.add(new ProcessingOutput(new ItemStack(item, amount), chance));
        return self();
    }

    public S output(Fluid fluid, int amount) {
        params.fluidResults.add(new FluidStack(fluid, amount));
        return self();
    }

    public S duration(int ticks) {
        params.processingDuration = ticks;
        return self();
    }

    public S requiresHeat(HeatCondition condition) {
        params.requiredHeat = condition;
        return self();
    }

    public R build() {
        return factory.create(params);
    }

    public void build(RecipeOutput output) {
        // Passes no load conditions, while Create's builder also forwards those added through
        // calls such as whenModLoaded.
        output.accept(recipeId, build(), null);
    }
}
