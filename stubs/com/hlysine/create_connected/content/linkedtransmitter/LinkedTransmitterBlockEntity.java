// Stand-in for Create: Connected (com.hlysine.create_connected): a plain version of the members this project calls.
package com.hlysine.create_connected.content.linkedtransmitter;

import com.simibubi.create.content.redstone.link.LinkBehaviour;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/** A linked lever's or button's transmitter: it sends 15 on its frequency pair while its block is powered. */
public class LinkedTransmitterBlockEntity extends SmartBlockEntity {
    protected LinkBehaviour link;

    public LinkedTransmitterBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        link = new LinkBehaviour(this, false, () -> getBlockState().getValue(BlockStateProperties.POWERED) ? 15 : 0, signal -> {
        });
        behaviours.add(link);
    }

    public LinkBehaviour getLink() {
        return link;
    }
}
