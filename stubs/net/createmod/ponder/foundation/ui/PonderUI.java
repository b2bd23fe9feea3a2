// Stand-in for Ponder (net.createmod.ponder): a plain version of the members this project calls.
package net.createmod.ponder.foundation.ui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

/** The screen showing the scenes of an item. */
public class PonderUI extends Screen {
    private final ItemStack stack;

    protected PonderUI(ItemStack stack) {
        super(Component.empty());
        this.stack = stack;
    }

    public static PonderUI of(ItemStack item) {
        return new PonderUI(item);
    }

    public ItemStack getStack() {
        return stack;
    }
}
