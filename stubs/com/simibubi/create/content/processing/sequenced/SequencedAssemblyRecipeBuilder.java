// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.processing.sequenced;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import com.simibubi.create.content.processing.recipe.ProcessingOutput;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeBuilder;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeParams;
import com.simibubi.create.content.processing.recipe.StandardProcessingRecipe;

import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

/** Builds a sequenced assembly from its input, its steps and its outputs. */
public class SequencedAssemblyRecipeBuilder {
    private final ResourceLocation id;
    private final List<SequencedRecipe<?>> sequence = new ArrayList<>();
    private final List<ProcessingOutput> results = new ArrayList<>();
    private Ingredient ingredient = Ingredient.EMPTY;
    private ItemStack transitionalItem = ItemStack.EMPTY;
    private int loops = 1;

    public SequencedAssemblyRecipeBuilder(ResourceLocation id) {
        this.id = id;
    }

    public SequencedAssemblyRecipeBuilder require(ItemLike item) {
        return require(Ingredient.of(item));
    }

    public SequencedAssemblyRecipeBuilder require(TagKey<Item> tag) {
        return require(Ingredient.of(tag));
    }

    public SequencedAssemblyRecipeBuilder require(Ingredient ingredient) {
        this.ingredient = ingredient;
        return this;
    }

    public SequencedAssemblyRecipeBuilder transitionTo(ItemLike item) {
        this.transitionalItem = new ItemStack(item);
        return this;
    }

    public SequencedAssemblyRecipeBuilder loops(int loops) {
        this.loops = loops;
        return this;
    }

    public SequencedAssemblyRecipeBuilder addOutput(ItemLike item, float weight) {
        return addOutput(new ItemStack(item), weight);
    }

    public SequencedAssemblyRecipeBuilder addOutput(ItemStack stack, float weight) {
        results.add(new ProcessingOutput(stack, weight));
        return this;
    }

    public <R extends StandardProcessingRecipe<?>> SequencedAssemblyRecipeBuilder addStep(
            StandardProcessingRecipe.Factory<R> factory, UnaryOperator<StandardProcessingRecipe.Builder<R>> builder) {
        StandardProcessingRecipe.Builder<R> step = new StandardProcessingRecipe.Builder<>(factory, stepId());
        // Each step here only requires the transitional item, and it gets the transitional item as
        // output only if the given operator adds it; Create's builder itself gives every step the
        // transitional item as its output.
        sequence.add(new SequencedRecipe<>(builder.apply(step.require(transitionalItem.getItem())).build()));
        return this;
    }

    public <P extends ProcessingRecipeParams, R extends ProcessingRecipe<?, P>, B extends ProcessingRecipeBuilder<P, R, B>>
            SequencedAssemblyRecipeBuilder addStep(Function<ResourceLocation, B> factory, UnaryOperator<B> builder) {
        B step = factory.apply(stepId());
        // As above, the step requires the transitional item but is not given it as output, unlike
        // in Create.
        sequence.add(new SequencedRecipe<>(builder.apply(step.require(transitionalItem.getItem())).build()));
        return this;
    }

    private ResourceLocation stepId() {
        return ResourceLocation.fromNamespaceAndPath(id.getNamespace(), id.getPath() + "_step_" + sequence.size());
    }

    public SequencedAssemblyRecipe build() {
        return new SequencedAssemblyRecipe(ingredient, List.copyOf(sequence), transitionalItem, List.copyOf(results), loops);
    }

    public void build(RecipeOutput output) {
        output.accept(ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "sequenced_assembly/" + id.getPath()),
                build(), null);
    }
}
