// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.foundation.fluid;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/** Fluids moved between a player's hand and a block. */
public final class FluidHelper {
    private FluidHelper() {
    }

    /** Empties a filled bucket in the hand into the block's fluid handler, if a whole bucket fits. */
    public static boolean tryEmptyItemIntoBE(Level level, Player player, InteractionHand hand, ItemStack heldItem,
            SmartBlockEntity be) {
        IFluidHandler tank = level.getCapability(Capabilities.FluidHandler.BLOCK, be.getBlockPos(), null);
        if (tank == null || !(heldItem.getItem() instanceof BucketItem bucket) || bucket.content == Fluids.EMPTY) {
            return false;
        }
        FluidStack fluid = new FluidStack(bucket.content, 1000);
        if (tank.fill(fluid, IFluidHandler.FluidAction.SIMULATE) != 1000) {
            return false;
        }
        if (!level.isClientSide) {
            tank.fill(fluid, IFluidHandler.FluidAction.EXECUTE);
            player.setItemInHand(hand, new ItemStack(Items.BUCKET));
        }
        return true;
    }
}
