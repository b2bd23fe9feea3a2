// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.mixer;

import java.util.List;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.kinetics.base.ProcessingHeadBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A mixer, mixing what the basin under it holds, heated by a blaze burner under the basin as the recipe asks. */
public class MechanicalMixerBlockEntity extends ProcessingHeadBlockEntity {
    public MechanicalMixerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    protected boolean matchStaticFilters(RecipeHolder<? extends Recipe<?>> recipe) {
        return recipe.value().getType() == AllRecipeTypes.MIXING.getType();
    }

    /** It works nothing on a belt or depot. */
    @Override
    protected List<ItemStack> process(ItemStack stack, boolean simulate) {
        return null;
    }
}
