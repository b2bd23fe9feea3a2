package fr.zalvetec.computingages.content.computer.phone;

import fr.zalvetec.computingages.content.items.AgeItem;
import fr.zalvetec.computingages.foundation.Age;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The smartphone: a computer that runs while it is carried. The item only reports itself to
 * {@link PhoneManager}, which keeps the running phones.
 */
public class PhoneItem extends AgeItem {

    public PhoneItem(Properties properties) {
        super(properties, Age.MODERN);
    }

    /** Every tick in a player's inventory keeps the phone loaded and running. */
    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        // Phones run on the server only; other carriers, such as mobs, do not start them.
        if (!level.isClientSide && entity instanceof ServerPlayer player) {
            PhoneManager.inInventory(player, stack);
        }
    }

    /** Right-click opens the phone's terminal. */
    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // The client only swings the arm; the server opens the terminal.
        if (player instanceof ServerPlayer server) {
            PhoneManager.open(server, stack);
        }
        return InteractionResultHolder.sidedSuccess(stack, level.isClientSide);
    }
}
