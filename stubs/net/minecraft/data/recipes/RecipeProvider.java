// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.data.recipes;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;

import com.simibubi.create.content.processing.recipe.ProcessingOutput;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeParams;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;

import net.minecraft.advancements.Criterion;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.BlastingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraft.world.level.ItemLike;

public abstract class RecipeProvider implements DataProvider {
    protected final PackOutput output;
    protected final CompletableFuture<HolderLookup.Provider> registries;

    public RecipeProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) {
        this.output = output;
        this.registries = registries;
    }

    /**
     * Runs buildRecipes; each recipe the builders output is written as JSON to data/NAMESPACE/recipe/,
     * and goes to the data pack the recipe manager keeps in memory. An id may be output once only.
     */
    @Override
    public CompletableFuture<?> run(CachedOutput output) {
        PackOutput.PathProvider recipePath = this.output.createPathProvider(PackOutput.Target.DATA_PACK, "recipe");
        return registries.thenRun(() -> {
            Set<ResourceLocation> ids = new HashSet<>();
            // The advancement argument is ignored here; Minecraft's provider also writes a
            // non-null advancement as JSON under data/NAMESPACE/advancement/.
            buildRecipes((id, recipe, advancement) -> {
                if (!ids.add(id)) {
                    throw new IllegalStateException("Duplicate recipe " + id);
                }
                // Minecraft's provider only writes files and does not hand recipes to
                // RecipeManager, as this stub does.
                RecipeManager.addToDataPack(id, recipe);
                DataProvider.saveStable(output, encode(recipe), recipePath.json(id));
            });
        });
    }

    /** The recipe's JSON: its type, then its fields as its serializer's codec writes them. */
    private static Map<String, Object> encode(Recipe<?> recipe) {
        // Built by hand instead of through Minecraft's Recipe.CODEC, so only these five recipe
        // kinds can be written, and the category field that Minecraft writes for crafting and
        // blasting recipes is left out.
        Map<String, Object> json = new LinkedHashMap<>();
        switch (recipe) {
            case ShapedRecipe shaped -> {
                json.put("type", shaped.getType() == RecipeType.CRAFTING ? "minecraft:crafting_shaped" : shaped.getType().toString());
                Map<String, Object> key = new TreeMap<>();
                shaped.getKey().forEach((symbol, ingredient) -> key.put(symbol.toString(), Ingredient.CODEC.write(ingredient)));
                json.put("key", key);
                json.put("pattern", shaped.getPattern());
            }
            case ShapelessRecipe shapeless -> {
                json.put("type", "minecraft:crafting_shapeless");
                json.put("ingredients", shapeless.getIngredients().stream().map(Ingredient.CODEC::write).toList());
            }
            case BlastingRecipe blasting -> {
                json.put("type", blasting.getType().toString());
                json.put("ingredient", Ingredient.CODEC.write(blasting.getIngredients().getFirst()));
                json.put("experience", blasting.getExperience());
                json.put("cookingtime", blasting.getCookingTime());
            }
            case ProcessingRecipe<?, ?> processing -> {
                json.put("type", processing.getType().toString());
                writeParams(processing, json);
                return json;
            }
            case SequencedAssemblyRecipe assembly -> {
                json.put("type", assembly.getType().toString());
                json.put("ingredient", Ingredient.CODEC.write(assembly.getIngredient()));
                json.put("loops", assembly.getLoops());
                json.put("results", assembly.getResults().stream().map(RecipeProvider::output).toList());
                json.put("sequence", assembly.getSequence().stream().map(step -> encode(step.getRecipe())).toList());
                json.put("transitional_item", ItemStack.CODEC.write(assembly.getTransitionalItem()));
                return json;
            }
            default -> throw new IllegalStateException("No serializer for " + recipe.getClass().getName());
        }
        json.put("result", ItemStack.CODEC.write(recipe.getResultItem(null)));
        return json;
    }

    /** An output as Create's codec writes it: the stack, with its chance (a sequenced assembly's weight) unless it is 1. */
    @SuppressWarnings("unchecked")
    private static Object output(ProcessingOutput output) {
        Map<String, Object> result = (Map<String, Object>) ItemStack.CODEC.write(output.getStack());
        if (output.getChance() != 1) {
            result.put("chance", output.getChance());
        }
        return result;
    }

    /** A processing recipe's fields, as its serializer's codec writes them (Create's own use its params' codec). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void writeParams(ProcessingRecipe recipe, Map<String, Object> json) {
        RecipeSerializer serializer = recipe.getTypeInfo().getSerializer();
        if (serializer != null) {
            serializer.codec().write(recipe, json);
        } else {
            ProcessingRecipeParams.CODEC.write(recipe.getParams(), json);
        }
    }

    @Override
    public String getName() {
        return "Recipes";
    }

    protected abstract void buildRecipes(RecipeOutput output);

    protected static Criterion<InventoryChangeTrigger.TriggerInstance> has(ItemLike item) {
        return InventoryChangeTrigger.TriggerInstance.hasItems(item);
    }
}
