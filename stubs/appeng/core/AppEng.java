// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.core;

import appeng.core.definitions.AEBlockEntities;
import appeng.core.definitions.AEBlocks;
import appeng.core.definitions.AEItems;
import appeng.recipes.game.FacadeRecipe;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeManager;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;

/** AE2's mod entry: constructing it declares AE2's content on the mod bus, and its facade recipe. */
public final class AppEng {
    public static final String MOD_ID = "ae2";

    public AppEng(IEventBus modBus, ModContainer container) {
        AEBlocks.BLOCKS.register(modBus);
        AEBlocks.ITEMS.register(modBus);
        AEBlockEntities.TYPES.register(modBus);
        AEItems.COMPONENTS.register(modBus);
        // The facade recipe in AE2's data pack.
        RecipeManager.addToDataPack(ResourceLocation.fromNamespaceAndPath(MOD_ID, "facade"), new FacadeRecipe());
    }
}
