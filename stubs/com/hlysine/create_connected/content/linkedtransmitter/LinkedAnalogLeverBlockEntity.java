// Stand-in for Create: Connected (com.hlysine.create_connected): a plain version of the members this project calls.
package com.hlysine.create_connected.content.linkedtransmitter;

import com.simibubi.create.content.redstone.analogLever.AnalogLeverBlockEntity;
import com.simibubi.create.content.redstone.link.LinkBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A linked analog lever: it sends its notch, 0 to 15, on its frequency pair. */
public class LinkedAnalogLeverBlockEntity extends AnalogLeverBlockEntity {
    protected LinkBehaviour link;

    public LinkedAnalogLeverBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        link = new LinkBehaviour(this, false, this::getState, signal -> {
        });
        behaviours.add(link);
    }

    @Override
    public void changeState(boolean back) {
        super.changeState(back);
        link.notifySignalChange();
    }
}
