/*
 * Carries a card edit from client to server: the card punch's position, which hand holds the card,
 * the new hole pattern and a label. The stream codec rebuilds the record from the wire, and handle
 * runs the server side. It checks that the sender is a server player in reach of a loaded card
 * punch and holds a card. It then writes the pattern and label onto that card, swapping one blank
 * card for a new punched card first.
 */
package fr.zalvetec.computingages.content.punchcard;

import fr.zalvetec.computingages.ComputingAges;
import fr.zalvetec.computingages.registry.CABlocks;
import fr.zalvetec.computingages.registry.CADataComponents;
import fr.zalvetec.computingages.registry.CAItems;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Client → server: writes the edited pattern and label onto the card held at a card punch. A blank
 * card is consumed and replaced by a punched one.
 */
public record PunchCardEditPacket(BlockPos punch, boolean offhand, PunchCardData data, String label)
        implements CustomPacketPayload {
    public static final Type<PunchCardEditPacket> TYPE =
            new Type<>(ComputingAges.asResource("punch_card_edit"));

    /**
     * Fields are encoded in this order. The label is capped at 32 characters. The pattern goes
     * through PunchCardData's codec, which pads or truncates it to 12 rows of 16 bits.
     */
    public static final StreamCodec<ByteBuf, PunchCardEditPacket> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, PunchCardEditPacket::punch,
            ByteBufCodecs.BOOL, PunchCardEditPacket::offhand,
            PunchCardData.STREAM_CODEC, PunchCardEditPacket::data,
            ByteBufCodecs.stringUtf8(32), PunchCardEditPacket::label,
            PunchCardEditPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(PunchCardEditPacket packet, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }
        // A squared distance of 64 keeps the player within 8 blocks of the punch's center. The
        // loaded check comes before the block state is read.
        if (player.distanceToSqr(packet.punch.getCenter()) > 64 || !player.level().isLoaded(packet.punch)
                || !player.level().getBlockState(packet.punch).is(CABlocks.CARD_PUNCH.get())) {
            return;
        }
        InteractionHand hand = packet.offhand ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
        ItemStack held = player.getItemInHand(hand);
        if (!CardPunchBlock.isCard(held)) {
            return;
        }
        ItemStack card = held;
        // Blank cards may be stacked, so only one is taken off and a fresh punched card is built;
        // the rest of the stack stays blank. A card that is already punched is edited in place.
        if (held.is(CAItems.BLANK_PUNCH_CARD.get())) {
            if (packet.data.isBlank()) {
                return; // confirming an empty card is a no-op — keep the blank in hand
            }
            held.shrink(1);
            card = new ItemStack(CAItems.PUNCH_CARD.get());
        }
        card.set(CADataComponents.PUNCH_CARD.get(), packet.data);
        // A label of only whitespace strips to empty and removes the label component instead of
        // storing an empty name.
        String label = packet.label.strip();
        if (label.isEmpty()) {
            card.remove(CADataComponents.LABEL.get());
        } else {
            card.set(CADataComponents.LABEL.get(), label);
        }
        // Only a newly created card needs placing; an in-place edit is already in the hand. If the
        // inventory has no room, the card is dropped at the player.
        if (card != held && !player.getInventory().add(card)) {
            player.drop(card, false);
        }
        player.level().playSound(null, packet.punch, SoundEvents.UI_CARTOGRAPHY_TABLE_TAKE_RESULT,
                SoundSource.BLOCKS, 0.8f, 1.2f);
    }
}
