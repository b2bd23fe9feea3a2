// Stand-in for Minecraft 1.21.1 (net.minecraft.client): a plain version of the members this project calls.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.game.ClientboundUpdateRecipesPacket;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.crafting.RecipeManager;
import net.neoforged.neoforge.client.event.RecipesUpdatedEvent;
import net.neoforged.neoforge.common.NeoForge;

public class ClientPacketListener {
    private FeatureFlagSet enabledFeatures;
    private final RecipeManager recipeManager = new RecipeManager();

    public FeatureFlagSet enabledFeatures() {
        // Always null in this stub; the game sets it when the login packet arrives.
        return enabledFeatures;
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
    }

    public void handleUpdateRecipes(ClientboundUpdateRecipesPacket packet) {
        recipeManager.replaceRecipes(packet.getRecipes());
        NeoForge.EVENT_BUS.post(new RecipesUpdatedEvent());
    }
}
