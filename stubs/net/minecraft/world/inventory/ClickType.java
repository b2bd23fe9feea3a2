// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world.inventory;

/** How a slot of an open container is clicked. */
public enum ClickType {
    PICKUP,
    QUICK_MOVE
}
