// Stand-in for Create: Connected (com.hlysine.create_connected): a plain version of the members this project calls.
package com.hlysine.create_connected.content.linkedtransmitter;

import com.hlysine.create_connected.CCBlockEntityTypes;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** An oak button that, pressed, sends its signal on its redstone link frequency until it releases. */
public class LinkedButtonBlock extends ButtonBlock implements IBE<LinkedTransmitterBlockEntity> {
    private static final int OAK_PRESS_TICKS = 30;

    public LinkedButtonBlock(Properties properties) {
        super(OAK_PRESS_TICKS, properties);
    }

    @Override
    public void press(BlockState state, Level level, BlockPos pos, Player player) {
        super.press(state, level, pos, player);
        withBlockEntityDo(level, pos, transmitter -> transmitter.getLink().notifySignalChange());
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        super.tick(state, level, pos, random);
        withBlockEntityDo(level, pos, transmitter -> transmitter.getLink().notifySignalChange());
    }

    @Override
    public Class<LinkedTransmitterBlockEntity> getBlockEntityClass() {
        return LinkedTransmitterBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends LinkedTransmitterBlockEntity> getBlockEntityType() {
        return CCBlockEntityTypes.LINKED_TRANSMITTER.get();
    }
}
