// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.foundation.item;

import com.simibubi.create.content.kinetics.base.IRotate;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** The speed and stress lines of a kinetic block's tooltip. */
public class KineticStats implements TooltipModifier {
    protected final Block block;

    public KineticStats(Block block) {
        this.block = block;
    }

    /** Stats for the item of a kinetic block; null for any other item. */
    public static KineticStats create(Item item) {
        if (item instanceof BlockItem blockItem && blockItem.getBlock() instanceof IRotate) {
            return new KineticStats(blockItem.getBlock());
        }
        return null;
    }
}
