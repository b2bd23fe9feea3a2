// Stand-in for Refined Storage 2 (com.refinedmods.refinedstorage): a plain version of the members this project calls.
package com.refinedmods.refinedstorage.common.iface;

import com.refinedmods.refinedstorage.common.support.network.AbstractNetworkNodeContainerBlockEntity;
import com.refinedmods.refinedstorage.neoforge.ModInitializer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** The interface: a block through which the network it joins is reached. */
public class InterfaceBlockEntity extends AbstractNetworkNodeContainerBlockEntity {
    public InterfaceBlockEntity(BlockPos pos, BlockState state) {
        super(ModInitializer.INTERFACE.get(), pos, state, 2);
    }
}
