// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.processing.sequenced;

import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import com.simibubi.create.compat.jei.category.sequencedAssembly.SequencedAssemblySubCategory;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.ItemLike;

/** A recipe that can be a step of a sequenced assembly. */
public interface IAssemblyRecipe {
    Component getDescriptionForAssembly();

    void addRequiredMachines(Set<ItemLike> list);

    void addAssemblyIngredients(List<Ingredient> list);

    Supplier<Supplier<SequencedAssemblySubCategory>> getJEISubCategory();
}
