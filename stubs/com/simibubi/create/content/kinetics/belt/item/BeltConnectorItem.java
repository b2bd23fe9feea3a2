// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.belt.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/** The belt item, which joins two shafts. */
public class BeltConnectorItem extends Item {
    public BeltConnectorItem(Properties properties) {
        super(properties);
    }

    /** Lays a belt between the two shafts; no belt blocks exist here, so nothing is placed. */
    public static void createBelts(Level level, BlockPos start, BlockPos end) {
    }
}
