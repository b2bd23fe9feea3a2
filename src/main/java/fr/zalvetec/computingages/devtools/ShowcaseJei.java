package fr.zalvetec.computingages.devtools;

import fr.zalvetec.computingages.compat.jei.CAJEIPlugin;
import fr.zalvetec.computingages.registry.CACreativeTabs;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.recipe.RecipeIngredientRole;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * JEI driving for the showcase: select the mod's creative tab and open recipe or
 * usage pages through JEI's runtime recipes GUI.
 */
final class ShowcaseJei {
    private ShowcaseJei() {}

    /**
     * Calls the screen's private selectTab by name. A reflection failure becomes an
     * IllegalStateException thrown out of the client tick.
     */
    static void selectTab(CreativeModeInventoryScreen screen) {
        try {
            var select = CreativeModeInventoryScreen.class.getDeclaredMethod("selectTab", CreativeModeTab.class);
            select.setAccessible(true);
            select.invoke(screen, CACreativeTabs.MAIN.get());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void scrollCreative(Minecraft mc) {
        if (mc.screen == null) return;
        // scroll the creative item grid down
        mc.screen.mouseScrolled(mc.getWindow().getGuiScaledWidth() / 2.0,
                mc.getWindow().getGuiScaledHeight() / 2.0, 0, -6);
    }

    static void showRecipe(ItemLike output) {
        show(RecipeIngredientRole.OUTPUT, output);
    }

    static void showUses(ItemLike item) {
        show(RecipeIngredientRole.CATALYST, item); // recipes the machine is a catalyst for, not its own recipe
    }

    private static void show(RecipeIngredientRole role, ItemLike item) {
        // Without a JEI runtime no page opens, and the following shot captures whatever screen is
        // current.
        if (CAJEIPlugin.runtime == null) return;
        var focus = CAJEIPlugin.runtime.getJeiHelpers().getFocusFactory()
                .createFocus(role, VanillaTypes.ITEM_STACK, new ItemStack(item));
        CAJEIPlugin.runtime.getRecipesGui().show(focus);
    }
}
