// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world.item.crafting;

import java.util.List;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A grid recipe: width x height ingredients in row order, matched against a trimmed grid. */
public class ShapedRecipe implements Recipe<CraftingInput> {
    private final int width;
    private final int height;
    private final List<Ingredient> ingredients;
    private final ItemStack result;
    private final Map<Character, Ingredient> key;
    private final List<String> pattern;

    /** The grid's ingredients, and the key and pattern they were given as, which the recipe's JSON holds. */
    public ShapedRecipe(int width, int height, List<Ingredient> ingredients, ItemStack result,
            Map<Character, Ingredient> key, List<String> pattern) {
        this.width = width;
        this.height = height;
        this.ingredients = List.copyOf(ingredients);
        this.result = result;
        this.key = Map.copyOf(key);
        this.pattern = List.copyOf(pattern);
    }

    public Map<Character, Ingredient> getKey() {
        return key;
    }

    public List<String> getPattern() {
        return pattern;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public List<Ingredient> getIngredients() {
        return ingredients;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        if (input.width() != width || input.height() != height) {
            return false;
        }
        for (int i = 0; i < ingredients.size(); i++) {
            if (!ingredients.get(i).test(input.getItem(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return result;
    }

    @Override
    public RecipeType<?> getType() {
        return RecipeType.CRAFTING;
    }
}
