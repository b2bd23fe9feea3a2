// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.foundation.data;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** Vanilla blocks whose properties new blocks start from. */
public final class SharedProperties {
    private SharedProperties() {
    }

    public static Block stone() {
        return Blocks.ANDESITE;
    }

    public static Block softMetal() {
        return Blocks.GOLD_BLOCK;
    }

    public static Block wooden() {
        return Blocks.STRIPPED_SPRUCE_WOOD;
    }
}
