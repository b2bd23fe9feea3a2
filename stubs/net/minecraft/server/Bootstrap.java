// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.server;

import java.util.Objects;

import net.minecraft.core.component.DataComponents;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluids;

/** Puts the game's own content in its registries, once, before anything is looked up by id. */
public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {
    }

    public static synchronized void bootStrap() {
        if (!done) {
            done = true;
            Objects.requireNonNull(DataComponents.ENCHANTMENTS);
            Objects.requireNonNull(SoundEvents.ITEM_FRAME_ADD_ITEM);
            Objects.requireNonNull(Fluids.EMPTY);
            Objects.requireNonNull(Blocks.AIR);
            Objects.requireNonNull(Items.AIR);
            Objects.requireNonNull(BlockEntityType.CHEST);
        }
    }
}
