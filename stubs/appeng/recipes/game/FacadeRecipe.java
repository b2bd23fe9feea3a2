// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.recipes.game;

import appeng.core.definitions.AEItems;

import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/** A block's item with a cable anchor on each of its four sides, the corners empty, crafts four facades of that block. */
public class FacadeRecipe implements Recipe<CraftingInput> {
    private static final int CENTRE = 4;

    @Override
    public boolean matches(CraftingInput input, Level level) {
        if (input.width() != 3 || input.height() != 3 || !(input.getItem(CENTRE).getItem() instanceof BlockItem)) return false;
        for (int slot = 0; slot < 9; slot++) {
            boolean side = slot % 2 == 1;
            if (slot != CENTRE && (side ? !input.getItem(slot).is(AEItems.CABLE_ANCHOR.get()) : !input.getItem(slot).isEmpty()))
                return false;
        }
        return true;
    }

    @Override
    public ItemStack assemble(CraftingInput input, HolderLookup.Provider registries) {
        return AEItems.FACADE.get().createFacadeForItem(input.getItem(CENTRE), 4);
    }

    @Override
    public ItemStack getResultItem(HolderLookup.Provider registries) {
        return new ItemStack(AEItems.FACADE.get(), 4);
    }

    @Override
    public RecipeType<?> getType() {
        return RecipeType.CRAFTING;
    }
}
