// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
    private Containers() {
    }

    /** Spills the stack as item entities of 10 to 30 items around the position. */
    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        while (!stack.isEmpty()) {
            ItemStack part = stack.split(level.random.nextInt(21) + 10);
            ItemEntity entity = new ItemEntity(level, x + 0.5, y + 0.5, z + 0.5, part);
            level.addFreshEntity(entity);
        }
    }
}
