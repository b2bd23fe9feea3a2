// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.BlastingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A blast furnace: while its fuel burns (twice as fast as in a furnace), it cooks its input by the
 * blasting recipes into its result slot, in each recipe's cooking time.
 */
public class BlastFurnaceBlockEntity extends BlockEntity implements Container {
    private final ItemStack[] items = new ItemStack[3];
    private int litTime;
    private int cookingProgress;

    public BlastFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(BlockEntityType.BLAST_FURNACE, pos, state);
        Arrays.fill(items, ItemStack.EMPTY);
    }

    /** How long the stack burns in a blast furnace, 0 for no fuel. */
    public static int burnTime(ItemStack stack) {
        // Only coal and charcoal count as fuel here; Minecraft's blast furnace also burns its
        // other fuels, such as blocks of coal, logs and lava buckets.
        return stack.is(Items.COAL) || stack.is(Items.CHARCOAL) ? 800 : 0;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, BlastFurnaceBlockEntity furnace) {
        Recipe<SingleRecipeInput> recipe = level.getRecipeManager()
                .getRecipeFor(RecipeType.BLASTING, new SingleRecipeInput(furnace.items[0]), level).map(RecipeHolder::value).orElse(null);
        ItemStack result = recipe == null ? ItemStack.EMPTY : recipe.getResultItem(level.registryAccess());
        boolean fits = !result.isEmpty() && (furnace.items[2].isEmpty() || ItemStack.isSameItemSameComponents(furnace.items[2], result)
                && furnace.items[2].getCount() + result.getCount() <= furnace.items[2].getMaxStackSize());
        if (furnace.litTime > 0) {
            furnace.litTime--;
        } else if (fits && burnTime(furnace.items[1]) > 0) {
            furnace.litTime = burnTime(furnace.items[1]);
            furnace.items[1].shrink(1);
        }
        if (furnace.litTime > 0 && fits) {
            if (++furnace.cookingProgress >= furnace.cookingTime(recipe)) {
                furnace.cookingProgress = 0;
                furnace.items[0].shrink(1);
                furnace.setItem(2, furnace.items[2].isEmpty() ? result.copy() : furnace.items[2].copyWithCount(furnace.items[2].getCount() + result.getCount()));
            }
        } else {
            // Any tick without fire or without room for the result resets progress to 0 here,
            // while Minecraft lowers an unlit furnace's progress by 2 a tick instead.
            furnace.cookingProgress = 0;
        }
        // Unlike Minecraft, the block state's lit property is never switched here; only the data
        // is marked changed.
        furnace.setChanged();
    }

    private int cookingTime(Recipe<SingleRecipeInput> recipe) {
        return recipe instanceof BlastingRecipe blasting ? blasting.getCookingTime() : 100;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        ContainerHelper.saveAllItems(tag, items, registries);
        tag.putInt("BurnTime", litTime);
        tag.putInt("CookTime", cookingProgress);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        ContainerHelper.loadAllItems(tag, items, registries);
        litTime = tag.getInt("BurnTime");
        cookingProgress = tag.getInt("CookTime");
    }

    @Override
    public int getContainerSize() {
        return items.length;
    }

    @Override
    public ItemStack getItem(int slot) {
        return items[slot];
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
        setChanged();
    }
}
