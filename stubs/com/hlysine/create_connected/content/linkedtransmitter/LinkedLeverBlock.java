// Stand-in for Create: Connected (com.hlysine.create_connected): a plain version of the members this project calls.
package com.hlysine.create_connected.content.linkedtransmitter;

import com.hlysine.create_connected.CCBlockEntityTypes;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A lever with a redstone link's two frequency slots on its top, the first on its north half: an item
 * used on a slot tunes it, and pulled, the lever sends its signal on that frequency.
 */
public class LinkedLeverBlock extends LeverBlock implements IBE<LinkedTransmitterBlockEntity> {
    public LinkedLeverBlock(Properties properties) {
        super(properties);
    }

    @Override
    public void pull(BlockState state, Level level, BlockPos pos, Player player) {
        super.pull(state, level, pos, player);
        withBlockEntityDo(level, pos, transmitter -> transmitter.getLink().notifySignalChange());
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        LinkedTransmitterBlockEntity transmitter = getBlockEntity(level, pos);
        if (transmitter == null || stack.isEmpty()) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        for (boolean first : new boolean[] {true, false}) {
            if (transmitter.getLink().testHit(first, hit.getLocation())) {
                if (!level.isClientSide) transmitter.getLink().setFrequency(first, stack);
                return ItemInteractionResult.sidedSuccess(level.isClientSide);
            }
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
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
