package fr.zalvetec.computingages.client;

import fr.zalvetec.computingages.client.punchcard.PunchCardScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

/** Client-only screen openers. */
public final class ClientScreens
{
    private ClientScreens() {}

    /** Open the punch card screen for the card held in the given hand. */
    public static void openPunchCard(BlockPos punch, InteractionHand hand, ItemStack card)
    {
        // Call only on the client; Minecraft.getInstance exists only there.
        Minecraft.getInstance().setScreen(new PunchCardScreen(punch, hand, card));
    }
}
