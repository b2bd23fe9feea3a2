// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.redstone.link;

import java.util.List;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A redstone link: as a transmitter it sends the redstone its block gets, as a receiver it powers
 * its block with what its frequency receives.
 */
public class RedstoneLinkBlockEntity extends SmartBlockEntity {
    private LinkBehaviour link;
    /**
     * Neither signal is written to or read from NBT in this stub, so both start at zero after a
     * reload; Create saves the transmitted and received strengths with the block entity.
     */
    private int transmittedSignal;
    private int receivedSignal;
    private boolean receivedSignalChanged;

    public RedstoneLinkBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        link = new LinkBehaviour(this, isReceiverBlock(), () -> transmittedSignal, this::setSignal);
        behaviours.add(link);
    }

    @Override
    public void initialize() {
        super.initialize();
        if (!level.isClientSide) {
            RedstoneLinkBlock.updateTransmittedSignal(getBlockState(), level, worldPosition);
        }
    }

    private boolean isReceiverBlock() {
        BlockState state = getBlockState();
        return state.hasProperty(RedstoneLinkBlock.RECEIVER) && state.getValue(RedstoneLinkBlock.RECEIVER);
    }

    public void transmit(int strength) {
        transmittedSignal = strength;
        link.notifySignalChange();
    }

    private void setSignal(int power) {
        if (receivedSignal != power) {
            receivedSignalChanged = true;
        }
        receivedSignal = power;
    }

    public int getReceivedSignal() {
        return receivedSignal;
    }

    /** Follows the block's mode, and as a receiver lights the block and its neighbours with the signal. */
    @Override
    public void tick() {
        super.tick();
        if (level.isClientSide || !(getBlockState().getBlock() instanceof RedstoneLinkBlock)) {
            return;
        }
        if (link.isListening() != isReceiverBlock()) {
            link.setListening(isReceiverBlock());
        }
        if (!link.isListening()) {
            return;
        }
        BlockState state = getBlockState();
        if ((receivedSignal > 0) != state.getValue(RedstoneLinkBlock.POWERED)) {
            receivedSignalChanged = true;
            level.setBlockAndUpdate(worldPosition, state.cycle(RedstoneLinkBlock.POWERED));
        }
        if (receivedSignalChanged) {
            receivedSignalChanged = false;
            BlockPos attached = worldPosition.relative(state.getValue(RedstoneLinkBlock.FACING).getOpposite());
            level.updateNeighborsAt(worldPosition, state.getBlock());
            level.updateNeighborsAt(attached, state.getBlock());
        }
    }
}
