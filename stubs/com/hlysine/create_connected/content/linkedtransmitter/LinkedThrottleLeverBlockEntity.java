// Stand-in for Create: Connected (com.hlysine.create_connected): a plain version of the members this project calls.
package com.hlysine.create_connected.content.linkedtransmitter;

import com.simibubi.create.content.redstone.link.LinkBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.simulated_team.simulated.content.blocks.throttle_lever.ThrottleLeverBlockEntity;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A linked throttle lever: it sends its position, 0 to 15, on its frequency pair, or 15 less it when
 * the lever is inverted.
 */
public class LinkedThrottleLeverBlockEntity extends ThrottleLeverBlockEntity {
    protected LinkBehaviour link;

    public LinkedThrottleLeverBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        link = new LinkBehaviour(this, false,
                () -> getBlockState().getValue(LinkedThrottleLeverBlock.INVERTED) ? 15 - getState() : getState(), signal -> {
        });
        behaviours.add(link);
    }

    @Override
    public void setSignal(int signal) {
        super.setSignal(signal);
        link.notifySignalChange();
    }
}
