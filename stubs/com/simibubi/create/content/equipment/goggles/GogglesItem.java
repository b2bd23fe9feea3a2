// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.equipment.goggles;

import com.simibubi.create.AllItems;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** The engineer's goggles, worn on the head. */
public class GogglesItem extends Item {
    /** The inventory's head armour slot. */
    private static final int HEAD = 39;

    public GogglesItem(Item.Properties properties) {
        super(properties);
    }

    /** Put on as the game's equipable items are: what the head wore comes back to the hand. */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack worn = player.getInventory().getItem(HEAD);
        player.getInventory().setItem(HEAD, player.getItemInHand(hand).copy());
        return InteractionResultHolder.sidedSuccess(worn.copy(), level.isClientSide);
    }

    public static boolean isWearingGoggles(Player player) {
        return player.getInventory().getItem(HEAD).is(AllItems.GOGGLES.get());
    }
}
