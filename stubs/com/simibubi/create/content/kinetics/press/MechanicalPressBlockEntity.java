// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.press;

import java.util.List;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.kinetics.base.ProcessingHeadBlockEntity;
import com.simibubi.create.foundation.recipe.RecipeApplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A press, pressing the item on the belt or depot under it, or compacting what the basin under it holds. */
public class MechanicalPressBlockEntity extends ProcessingHeadBlockEntity {
    public MechanicalPressBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    protected boolean matchStaticFilters(RecipeHolder<? extends Recipe<?>> recipe) {
        return recipe.value().getType() == AllRecipeTypes.COMPACTING.getType();
    }

    @Override
    protected List<ItemStack> process(ItemStack stack, boolean simulate) {
        PressingRecipe recipe = RecipeApplier.findRecipe(level, stack, AllRecipeTypes.PRESSING, PressingRecipe.class, new SingleRecipeInput(stack), r -> true);
        if (recipe == null || simulate) {
            return recipe == null ? null : List.of();
        }
        return RecipeApplier.applyRecipeOn(level, stack.copyWithCount(1), recipe, true);
    }
}
