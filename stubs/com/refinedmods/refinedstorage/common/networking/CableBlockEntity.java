// Stand-in for Refined Storage 2 (com.refinedmods.refinedstorage): a plain version of the members this project calls.
package com.refinedmods.refinedstorage.common.networking;

import com.refinedmods.refinedstorage.common.support.network.AbstractNetworkNodeContainerBlockEntity;
import com.refinedmods.refinedstorage.neoforge.ModInitializer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** A cable: it joins the blocks it touches into one network. */
public class CableBlockEntity extends AbstractNetworkNodeContainerBlockEntity {
    public CableBlockEntity(BlockPos pos, BlockState state) {
        super(ModInitializer.CABLE.get(), pos, state, 0);
    }
}
