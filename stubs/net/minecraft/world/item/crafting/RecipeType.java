// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<Recipe<CraftingInput>> CRAFTING = register("crafting");
    RecipeType<Recipe<SingleRecipeInput>> SMELTING = register("smelting");
    RecipeType<Recipe<SingleRecipeInput>> BLASTING = register("blasting");

    /**
     * Unlike the game, this registers nothing in the recipe type registry, and toString gives the
     * namespaced id rather than the bare name.
     */
    private static <T extends Recipe<?>> RecipeType<T> register(String name) {
        return simple(ResourceLocation.withDefaultNamespace(name));
    }

    static <T extends Recipe<?>> RecipeType<T> simple(ResourceLocation id) {
        return new RecipeType<>() {
            @Override
            public String toString() {
                return id.toString();
            }
        };
    }
}
