// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.logistics.depot;

import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** A depot: used with an item it takes the stack, used with an empty hand it gives back what it holds. */
public class DepotBlock extends Block implements IBE<DepotBlockEntity> {
    public DepotBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        DepotBlockEntity depot = getBlockEntity(level, pos);
        // Create swaps here instead, giving the depot's items back and putting the new stack down;
        // this stub passes when the depot is full.
        if (depot == null || stack.isEmpty() || !depot.getHeldItem().isEmpty()) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (!level.isClientSide) {
            depot.setHeldItem(stack.copy());
            player.setItemInHand(hand, ItemStack.EMPTY);
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hit) {
        DepotBlockEntity depot = getBlockEntity(level, pos);
        // Create also hands back buffered results when no item is held; this stub passes.
        if (depot == null || depot.getHeldItem().isEmpty()) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide) {
            for (ItemStack taken : depot.depotBehaviour.removeAll()) {
                player.getInventory().placeItemBackInInventory(taken);
            }
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        IBE.onRemove(state, level, pos, newState);
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public Class<DepotBlockEntity> getBlockEntityClass() {
        return DepotBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends DepotBlockEntity> getBlockEntityType() {
        return AllBlockEntityTypes.DEPOT.get();
    }
}
