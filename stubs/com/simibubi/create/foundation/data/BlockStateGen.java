// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.foundation.data;

import com.tterrag.registrate.providers.DataGenContext;
import com.tterrag.registrate.providers.RegistrateBlockstateProvider;
import com.tterrag.registrate.util.nullness.NonNullBiConsumer;

import net.minecraft.world.level.block.Block;

/** Blockstate generators shared by Create blocks. */
public final class BlockStateGen {
    private BlockStateGen() {
    }

    public static <T extends Block> NonNullBiConsumer<DataGenContext<Block, T>, RegistrateBlockstateProvider> horizontalBlockProvider(
            boolean customItem) {
        return (c, p) -> p.horizontalBlock(c.get(), AssetLookup.partialBaseModel(c, p));
    }
}
