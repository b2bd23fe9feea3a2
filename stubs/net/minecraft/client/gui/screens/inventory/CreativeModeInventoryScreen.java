// Stand-in for Minecraft 1.21.1 (net.minecraft.client): a plain version of the members this project calls.
package net.minecraft.client.gui.screens.inventory;

import javax.annotation.Nullable;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.item.CreativeModeTab;

public class CreativeModeInventoryScreen extends Screen {
    private final LocalPlayer player;
    private final FeatureFlagSet enabledFeatures;
    private final boolean displayOperatorCreativeTab;
    @Nullable
    private CreativeModeTab selectedTab;

    public CreativeModeInventoryScreen(LocalPlayer player, FeatureFlagSet enabledFeatures, boolean displayOperatorCreativeTab) {
        super(Component.literal(""));
        this.player = player;
        this.enabledFeatures = enabledFeatures;
        this.displayOperatorCreativeTab = displayOperatorCreativeTab;
    }

    /** Looked up by name through reflection. */
    private void selectTab(CreativeModeTab tab) {
        // This only stores the tab; Minecraft also refills the item grid for it.
        selectedTab = tab;
    }
}
