// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.processing.sequenced;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import com.mojang.serialization.Codec;
import com.simibubi.create.AllDataComponents;
import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.processing.recipe.ProcessingOutput;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;

import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/** Steps run in order, possibly in loops, on an item that carries its progress. */
public class SequencedAssemblyRecipe implements Recipe<RecipeInput> {
    private final Ingredient ingredient;
    private final List<SequencedRecipe<?>> sequence;
    private final ItemStack transitionalItem;
    private final List<ProcessingOutput> results;
    private final int loops;

    public SequencedAssemblyRecipe(Ingredient ingredient, List<SequencedRecipe<?>> sequence, ItemStack transitionalItem,
            List<ProcessingOutput> results, int loops) {
        this.ingredient = ingredient;
        this.sequence = sequence;
        this.transitionalItem = transitionalItem;
        this.results = results;
        this.loops = loops;
    }

    public Ingredient getIngredient() {
        return ingredient;
    }

    public List<SequencedRecipe<?>> getSequence() {
        return sequence;
    }

    public ItemStack getTransitionalItem() {
        return transitionalItem;
    }

    public List<ProcessingOutput> getResults() {
        return results;
    }

    public int getLoops() {
        return loops;
    }

    @Override
    public boolean matches(RecipeInput input, Level level) {
        return false;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return results.isEmpty() ? ItemStack.EMPTY : results.getFirst().getStack().copy();
    }

    @Override
    public RecipeType<?> getType() {
        return AllRecipeTypes.SEQUENCED_ASSEMBLY.getType();
    }

    /**
     * The step recipes of the given type and class the item can go through next: the current step of
     * the assembly it is in, or the first step of assemblies starting from it.
     */
    public static <R extends ProcessingRecipe<?, ?>> List<RecipeHolder<R>> getRecipes(Level level, ItemStack item,
            RecipeType<?> type, Class<R> recipeClass, Predicate<? super RecipeHolder<R>> filter) {
        List<RecipeHolder<R>> found = new ArrayList<>();
        SequencedAssembly progress = item.get(AllDataComponents.SEQUENCED_ASSEMBLY);
        for (RecipeHolder<?> holder : level.getRecipeManager().getRecipes()) {
            if (!(holder.value() instanceof SequencedAssemblyRecipe assembly) || assembly.sequence.isEmpty()) {
                continue;
            }
            int step;
            if (progress != null) {
                if (!progress.id().equals(holder.id())) {
                    continue;
                }
                step = progress.step() % assembly.sequence.size();
            } else if (assembly.ingredient.test(item)) {
                step = 0;
            } else {
                continue;
            }
            ProcessingRecipe<?, ?> recipe = assembly.sequence.get(step).getRecipe();
            if (recipe.getType() == type && recipeClass.isInstance(recipe)) {
                RecipeHolder<R> stepHolder = new RecipeHolder<>(holder.id(), recipeClass.cast(recipe));
                if (filter.test(stepHolder)) {
                    found.add(stepHolder);
                }
            }
        }
        return found;
    }

    /**
     * The item after the step recipe ran on it once, or null when the recipe is no step of the
     * assembly the item is in or starts: the transitional item one step further, or after the last
     * step of the last loop one of the outputs, picked by weight.
     */
    public static ItemStack advance(Level level, ItemStack item, ProcessingRecipe<?, ?> step) {
        SequencedAssembly progress = item.get(AllDataComponents.SEQUENCED_ASSEMBLY);
        for (RecipeHolder<?> holder : level.getRecipeManager().getRecipes()) {
            if (!(holder.value() instanceof SequencedAssemblyRecipe assembly) || assembly.sequence.isEmpty()
                    || (progress != null ? !progress.id().equals(holder.id()) : !assembly.ingredient.test(item))) {
                continue;
            }
            int done = progress == null ? 0 : progress.step();
            if (assembly.sequence.get(done % assembly.sequence.size()).getRecipe() != step) {
                continue;
            }
            int total = assembly.sequence.size() * Math.max(1, assembly.loops);
            if (done + 1 < total) {
                ItemStack next = assembly.transitionalItem.copy();
                next.set(AllDataComponents.SEQUENCED_ASSEMBLY, new SequencedAssembly(holder.id(), done + 1, (done + 1f) / total));
                return next;
            }
            float weights = 0;
            for (ProcessingOutput output : assembly.results) {
                weights += output.getChance();
            }
            float pick = level.random.nextFloat() * weights;
            for (ProcessingOutput output : assembly.results) {
                pick -= output.getChance();
                if (pick < 0) {
                    return output.getStack().copy();
                }
            }
            return assembly.results.isEmpty() ? ItemStack.EMPTY : assembly.results.getLast().getStack().copy();
        }
        return null;
    }

    /** Which assembly an item is in, at which step and how far along. */
    public record SequencedAssembly(ResourceLocation id, int step, float progress) {
        public static final Codec<SequencedAssembly> CODEC = Codec.of(
                assembly -> Map.of("id", assembly.id().toString(), "step", assembly.step(), "progress", assembly.progress()),
                data -> {
                    Map<?, ?> fields = (Map<?, ?>) data;
                    return new SequencedAssembly(ResourceLocation.parse((String) fields.get("id")),
                            ((Number) fields.get("step")).intValue(), ((Number) fields.get("progress")).floatValue());
                });
    }
}
