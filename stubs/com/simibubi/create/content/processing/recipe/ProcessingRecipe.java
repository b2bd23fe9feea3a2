// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.processing.recipe;

import java.util.List;
import java.util.Map;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.foundation.recipe.IRecipeTypeInfo;

import net.minecraft.core.HolderLookup;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;

/** A recipe run by a Create machine, built from its params. */
public abstract class ProcessingRecipe<I extends RecipeInput, P extends ProcessingRecipeParams> implements Recipe<I> {
    protected final IRecipeTypeInfo typeInfo;
    protected final P params;
    protected final List<Ingredient> ingredients;
    protected final List<ProcessingOutput> results;
    protected final List<SizedFluidIngredient> fluidIngredients;
    protected final List<FluidStack> fluidResults;
    protected final int processingDuration;
    protected final HeatCondition requiredHeat;

    /**
     * Takes the params' lists as they are, with no checks, while Create's constructor also
     * compares their sizes with getMaxInputCount and getMaxOutputCount and logs a warning when one
     * is exceeded.
     */
    public ProcessingRecipe(IRecipeTypeInfo typeInfo, P params) {
        this.typeInfo = typeInfo;
        this.params = params;
        this.ingredients = params.ingredients;
        this.results = params.results;
        this.fluidIngredients = params.fluidIngredients;
        this.fluidResults = params.fluidResults;
        this.processingDuration = params.processingDuration;
        this.requiredHeat = params.requiredHeat;
    }

    protected abstract int getMaxInputCount();

    protected abstract int getMaxOutputCount();

    @Override
    public List<Ingredient> getIngredients() {
        return ingredients;
    }

    public List<SizedFluidIngredient> getFluidIngredients() {
        return fluidIngredients;
    }

    public List<ProcessingOutput> getRollableResults() {
        return results;
    }

    public List<FluidStack> getFluidResults() {
        return fluidResults;
    }

    public int getProcessingDuration() {
        return processingDuration;
    }

    public HeatCondition getRequiredHeat() {
        return requiredHeat;
    }

    public IRecipeTypeInfo getTypeInfo() {
        return typeInfo;
    }

    public P getParams() {
        return params;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return results.isEmpty() ? ItemStack.EMPTY : results.getFirst().getStack().copy();
    }

    @Override
    public RecipeType<?> getType() {
        return typeInfo.getType();
    }

    /** The recipe's fields are the params' fields. */
    public static <P extends ProcessingRecipeParams, R extends ProcessingRecipe<?, P>> MapCodec<R> codec(
            Factory<P, R> factory, MapCodec<P> paramsCodec) {
        return new MapCodec<>() {
            @Override
            public R read(Map<String, Object> map) {
                return factory.create(paramsCodec.read(map));
            }

            @Override
            public void write(R recipe, Map<String, Object> map) {
                paramsCodec.write(recipe.getParams(), map);
            }
        };
    }

    public static <P extends ProcessingRecipeParams, R extends ProcessingRecipe<?, P>> StreamCodec<RegistryFriendlyByteBuf, R> streamCodec(
            Factory<P, R> factory, StreamCodec<RegistryFriendlyByteBuf, P> paramsCodec) {
        return StreamCodec.of((buffer, recipe) -> paramsCodec.encode(buffer, recipe.getParams()),
                buffer -> factory.create(paramsCodec.decode(buffer)));
    }

    /** Makes a recipe from its params. */
    @FunctionalInterface
    public interface Factory<P extends ProcessingRecipeParams, R extends ProcessingRecipe<?, P>> {
        R create(P params);
    }
}
