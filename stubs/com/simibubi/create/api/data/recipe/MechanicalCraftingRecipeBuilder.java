// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.api.data.recipe;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.simibubi.create.content.kinetics.crafter.MechanicalCraftingRecipe;

import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

/** A shaped recipe for Create's mechanical crafters; build checks it and outputs it. */
public class MechanicalCraftingRecipeBuilder {
    private final Item result;
    private final int count;
    private final List<String> pattern = new ArrayList<>();
    private final Map<Character, Ingredient> key = new LinkedHashMap<>();

    public MechanicalCraftingRecipeBuilder(ItemLike result, int count) {
        this.result = result.asItem();
        this.count = count;
    }

    public static MechanicalCraftingRecipeBuilder shapedRecipe(ItemLike result) {
        return new MechanicalCraftingRecipeBuilder(result, 1);
    }

    public static MechanicalCraftingRecipeBuilder shapedRecipe(ItemLike result, int count) {
        return new MechanicalCraftingRecipeBuilder(result, count);
    }

    public MechanicalCraftingRecipeBuilder key(Character symbol, ItemLike item) {
        return key(symbol, Ingredient.of(item));
    }

    public MechanicalCraftingRecipeBuilder key(Character symbol, TagKey<Item> tag) {
        return key(symbol, Ingredient.of(tag));
    }

    public MechanicalCraftingRecipeBuilder key(Character symbol, Ingredient ingredient) {
        if (key.containsKey(symbol)) {
            throw new IllegalArgumentException("Symbol '" + symbol + "' is already defined!");
        }
        key.put(symbol, ingredient);
        return this;
    }

    public MechanicalCraftingRecipeBuilder patternLine(String line) {
        if (!pattern.isEmpty() && line.length() != pattern.getFirst().length()) {
            throw new IllegalArgumentException("Pattern must be the same width on every line!");
        }
        pattern.add(line);
        return this;
    }

    /**
     * This stub does not reject a key symbol that the pattern never uses, while Create's builder
     * throws for keys defined but left out of the pattern.
     */
    public void build(RecipeOutput output, ResourceLocation id) {
        if (pattern.isEmpty()) {
            throw new IllegalStateException("No pattern is defined for shaped recipe " + id + "!");
        }
        List<Ingredient> ingredients = new ArrayList<>();
        for (String line : pattern) {
            for (char c : line.toCharArray()) {
                if (c != ' ' && !key.containsKey(c)) {
                    throw new IllegalStateException("Pattern in recipe " + id + " uses undefined symbol '" + c + "'");
                }
                ingredients.add(c == ' ' ? Ingredient.EMPTY : key.get(c));
            }
        }
        output.accept(id, new MechanicalCraftingRecipe(pattern.getFirst().length(), pattern.size(), ingredients,
                new ItemStack(result, count), key, pattern), null);
    }
}
