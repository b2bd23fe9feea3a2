// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.processing.basin;

import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.foundation.block.IBE;
import com.simibubi.create.foundation.fluid.FluidHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.items.ItemHandlerHelper;

/** The basin machines mix and press into: a bucket empties into it, other items go in, an empty hand takes the results. */
public class BasinBlock extends Block implements IBE<BasinBlockEntity> {
    public BasinBlock(Properties properties) {
        super(properties);
    }

    public static boolean isBasin(BlockGetter level, BlockPos pos) {
        return level.getBlockEntity(pos) instanceof BasinBlockEntity;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        BasinBlockEntity basin = getBlockEntity(level, pos);
        if (basin == null || stack.isEmpty()) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // A held container is only emptied into the basin here; Create also fills an empty bucket
        // from it.
        if (!FluidHelper.tryEmptyItemIntoBE(level, player, hand, stack, basin) && !level.isClientSide) {
            player.setItemInHand(hand, ItemHandlerHelper.insertItem(basin.getInputInventory(), stack, false));
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hit) {
        BasinBlockEntity basin = getBlockEntity(level, pos);
        if (basin == null) {
            return InteractionResult.PASS;
        }
        // Only the output slots are emptied into the player's inventory here; in Create an empty
        // hand takes the input items as well.
        if (!level.isClientSide) {
            for (int slot = 0; slot < basin.getOutputInventory().getSlots(); slot++) {
                player.getInventory().placeItemBackInInventory(basin.getOutputInventory().extractItem(slot, 64, false));
            }
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public Class<BasinBlockEntity> getBlockEntityClass() {
        return BasinBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends BasinBlockEntity> getBlockEntityType() {
        return AllBlockEntityTypes.BASIN.get();
    }
}
