// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * The loaded recipes by id; lookups filter by type and test each recipe against the input. The data
 * packs' recipes are kept in memory: the data run's recipe providers add them (addToDataPack) where the
 * game would read the JSON files they write, and a starting server loads them (fromDataPacks). The game's
 * own data pack gives its oak planks from an oak log.
 */
public class RecipeManager {
    private static final Map<ResourceLocation, RecipeHolder<?>> DATA_PACKS = new LinkedHashMap<>();

    static {
        addToDataPack(ResourceLocation.withDefaultNamespace("oak_planks"),
                new ShapelessRecipe(new ItemStack(Items.OAK_PLANKS, 4), List.of(Ingredient.of(Items.OAK_LOG))));
    }

    private final Map<ResourceLocation, RecipeHolder<?>> byName = new LinkedHashMap<>();

    /** Adds a generated recipe to the data packs. */
    public static synchronized void addToDataPack(ResourceLocation id, Recipe<?> recipe) {
        DATA_PACKS.put(id, new RecipeHolder<>(id, recipe));
    }

    /** A manager holding the data packs' recipes, as a server loads them when it starts. */
    public static synchronized RecipeManager fromDataPacks() {
        RecipeManager manager = new RecipeManager();
        manager.byName.putAll(DATA_PACKS);
        return manager;
    }

    /** The recipes a client gets from its server, in place of those it had. */
    public void replaceRecipes(Iterable<RecipeHolder<?>> recipes) {
        byName.clear();
        for (RecipeHolder<?> recipe : recipes) byName.put(recipe.id(), recipe);
    }

    public Collection<RecipeHolder<?>> getRecipes() {
        return byName.values();
    }

    public Optional<RecipeHolder<?>> byKey(ResourceLocation id) {
        return Optional.ofNullable(byName.get(id));
    }

    public <I extends RecipeInput, T extends Recipe<I>> List<RecipeHolder<T>> getRecipesFor(RecipeType<T> type,
            I input, Level level) {
        List<RecipeHolder<T>> found = new ArrayList<>();
        for (RecipeHolder<?> holder : byName.values()) {
            if (holder.value().getType() == type) {
                @SuppressWarnings("unchecked")
                RecipeHolder<T> typed = (RecipeHolder<T>) holder;
                if (typed.value().matches(input, level)) {
                    found.add(typed);
                }
            }
        }
        return found;
    }

    public <I extends RecipeInput, T extends Recipe<I>> Optional<RecipeHolder<T>> getRecipeFor(RecipeType<T> type,
            I input, Level level) {
        List<RecipeHolder<T>> found = getRecipesFor(type, input, level);
        return found.isEmpty() ? Optional.empty() : Optional.of(found.get(0));
    }
}
