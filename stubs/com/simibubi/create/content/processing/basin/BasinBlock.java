// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.processing.basin;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;

/** The basin machines mix and press into. */
public class BasinBlock extends Block {
    public BasinBlock(Properties properties) {
        super(properties);
    }

    public static boolean isBasin(BlockGetter level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof BasinBlockEntity;
    }
}
