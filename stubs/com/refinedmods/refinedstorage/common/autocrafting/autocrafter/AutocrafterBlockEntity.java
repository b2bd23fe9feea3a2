// Stand-in for Refined Storage 2 (com.refinedmods.refinedstorage): a plain version of the members this project calls.
package com.refinedmods.refinedstorage.common.autocrafting.autocrafter;

import com.refinedmods.refinedstorage.api.autocrafting.Pattern;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.common.autocrafting.CraftingPatternState;
import com.refinedmods.refinedstorage.common.autocrafting.PatternState;
import com.refinedmods.refinedstorage.common.autocrafting.patterngrid.PatternType;
import com.refinedmods.refinedstorage.common.support.network.AbstractNetworkNodeContainerBlockEntity;
import com.refinedmods.refinedstorage.common.support.resource.ItemResource;
import com.refinedmods.refinedstorage.neoforge.ModInitializer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.state.BlockState;

/** The autocrafter: the crafting patterns in its slots give the network what it can craft. */
public class AutocrafterBlockEntity extends AbstractNetworkNodeContainerBlockEntity {
    private final SimpleContainer patternContainer = new SimpleContainer(9);

    public AutocrafterBlockEntity(BlockPos pos, BlockState state) {
        super(ModInitializer.AUTOCRAFTER.get(), pos, state, 4);
    }

    public SimpleContainer getPatternContainer() {
        return patternContainer;
    }

    /** The patterns in its slots whose grid a crafting recipe takes: the grid's items, and the recipe's result. */
    public List<Pattern> getPatterns() {
        List<Pattern> patterns = new ArrayList<>();
        for (int slot = 0; slot < patternContainer.getContainerSize(); slot++) {
            ItemStack stack = patternContainer.getItem(slot);
            PatternState state = stack.get(ModInitializer.PATTERN_STATE.get());
            CraftingPatternState crafting = stack.get(ModInitializer.CRAFTING_PATTERN_STATE.get());
            if (state == null || state.type() != PatternType.CRAFTING || crafting == null) continue;
            CraftingInput input = crafting.input().input();
            level.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, level).ifPresent(recipe -> {
                Map<ItemResource, Long> ingredients = new LinkedHashMap<>();
                // Each filled grid slot counts as one of its exact item, and fuzzy mode and the
                // recipe's remaining items are ignored; Refined Storage 2 crafting patterns keep
                // each slot's accepted alternatives and list the remainders as byproducts.
                for (int index = 0; index < input.size(); index++)
                    if (!input.getItem(index).isEmpty()) ingredients.merge(ItemResource.ofItemStack(input.getItem(index)), 1L, Long::sum);
                ItemStack result = recipe.value().getResultItem(level.registryAccess());
                patterns.add(new Pattern(ingredients.entrySet().stream().map(entry -> new ResourceAmount(entry.getKey(), entry.getValue())).toList(),
                        new ResourceAmount(ItemResource.ofItemStack(result), result.getCount())));
            });
        }
        return patterns;
    }
}
