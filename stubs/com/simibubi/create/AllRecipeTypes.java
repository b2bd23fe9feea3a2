// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create;

import com.simibubi.create.foundation.recipe.IRecipeTypeInfo;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;

/** Create's recipe types. */
public enum AllRecipeTypes implements IRecipeTypeInfo {
    COMPACTING,
    CRUSHING,
    CUTTING,
    DEPLOYING,
    FILLING,
    MECHANICAL_CRAFTING,
    MIXING,
    PRESSING,
    SANDPAPER_POLISHING,
    SEQUENCED_ASSEMBLY,
    SPLASHING;

    private final ResourceLocation id;
    private final RecipeType<?> type;

    AllRecipeTypes() {
        this.id = ResourceLocation.fromNamespaceAndPath("create", name().toLowerCase(java.util.Locale.ROOT));
        // Unlike Create, which registers its recipe types, RecipeType.simple only makes the type
        // object. The recipe type registry gets no entry for these ids.
        this.type = RecipeType.simple(id);
    }

    @Override
    public ResourceLocation getId() {
        return id;
    }

    /** Create's serializers are not part of this stand-in. */
    @Override
    public <T extends RecipeSerializer<?>> T getSerializer() {
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <I extends RecipeInput, R extends Recipe<I>> RecipeType<R> getType() {
        return (RecipeType<R>) type;
    }
}
