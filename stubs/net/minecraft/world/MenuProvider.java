// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world;

import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuConstructor;

/** What a player opens: a menu with its title. */
public interface MenuProvider extends MenuConstructor {
    Component getDisplayName();
}
