// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.deployer;

import java.util.List;

import com.simibubi.create.AllItems;
import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.equipment.sandPaper.SandPaperPolishingRecipe;
import com.simibubi.create.content.kinetics.base.ProcessingHeadBlockEntity;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.foundation.item.ItemHelper;
import com.simibubi.create.foundation.recipe.RecipeApplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * A deployer, applying the item in its hand to the item under it (deploying, and the deploying steps
 * of sequenced assemblies; held sandpaper polishes); the applied item is used up, sandpaper is kept.
 */
public class DeployerBlockEntity extends ProcessingHeadBlockEntity {
    /** The hand, which a chute or funnel above fills too. */
    public final ItemStackHandler heldItem = new ItemStackHandler(1) {
        @Override
        protected void onContentsChanged(int slot) {
            notifyUpdate();
        }
    };

    public DeployerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    protected List<ItemStack> process(ItemStack stack, boolean simulate) {
        ItemStack held = heldItem.getStackInSlot(0);
        if (held.isEmpty()) {
            return null;
        }
        ProcessingRecipe<?, ?> recipe = RecipeApplier.findRecipe(level, stack, AllRecipeTypes.DEPLOYING, ItemApplicationRecipe.class,
                new Input(stack, held), r -> r.getRequiredHeldItem().test(held));
        boolean polishing = recipe == null && held.is(AllItems.SAND_PAPER.get());
        if (polishing) {
            recipe = RecipeApplier.findRecipe(level, stack, AllRecipeTypes.SANDPAPER_POLISHING, SandPaperPolishingRecipe.class,
                    new SingleRecipeInput(stack), r -> true);
        }
        if (recipe == null || simulate) {
            return recipe == null ? null : List.of();
        }
        // In this stub, every recipe other than polishing uses up one held item, and sandpaper
        // wears nothing. In Create, a recipe marked to keep the held item leaves it in the hand,
        // and a damageable held item loses durability instead of being used up.
        if (!polishing) {
            heldItem.extractItem(0, 1, false);
        }
        return RecipeApplier.applyRecipeOn(level, stack.copyWithCount(1), recipe, true);
    }

    @Override
    public void destroy() {
        super.destroy();
        ItemHelper.dropContents(level, worldPosition, heldItem);
    }

    @Override
    protected void write(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        compound.put("HeldItem", heldItem.serializeNBT(registries));
        super.write(compound, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        heldItem.deserializeNBT(registries, compound.getCompound("HeldItem"));
        super.read(compound, registries, clientPacket);
    }

    /** The item under the deployer and the item in its hand. */
    private record Input(ItemStack target, ItemStack held) implements RecipeInput {
        @Override
        public ItemStack getItem(int index) {
            return index == 0 ? target : held;
        }

        @Override
        public int size() {
            return 2;
        }
    }
}
