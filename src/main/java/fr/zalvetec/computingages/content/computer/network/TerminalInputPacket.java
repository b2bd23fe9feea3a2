/*
 * Sends one terminal input from a client to a computer on the server. The input kind travels as
 * the ordinal of ComputerHost.TerminalInput, with text up to 4096 characters. On the server,
 * handle checks the sender and the ordinal, finds the computer from the address, and passes the
 * input to it.
 */
package fr.zalvetec.computingages.content.computer.network;

import fr.zalvetec.computingages.ComputingAges;
import fr.zalvetec.computingages.content.computer.ComputerHost;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Client -> server: one terminal input for a computer, sent as the ordinal of its kind plus its text. */
public record TerminalInputPacket(ComputerAddress address, int input, String text) implements CustomPacketPayload {

    public static final Type<TerminalInputPacket> TYPE =
            new Type<>(ComputingAges.asResource("terminal_input"));

    public static final StreamCodec<ByteBuf, TerminalInputPacket> STREAM_CODEC = StreamCodec.composite(
            ComputerAddress.STREAM_CODEC, TerminalInputPacket::address,
            ByteBufCodecs.VAR_INT, TerminalInputPacket::input,
            ByteBufCodecs.stringUtf8(4096), TerminalInputPacket::text,
            TerminalInputPacket::new);

    /**
     * Convenience constructor that turns the enum into its ordinal for the wire.
     */
    public TerminalInputPacket(ComputerAddress address, ComputerHost.TerminalInput input, String text) {
        this(address, input.ordinal(), text);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(TerminalInputPacket packet, IPayloadContext context) {
        // Only a server-side player can act on a computer, so any other context is dropped.
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }

        ComputerHost.TerminalInput[] inputs = ComputerHost.TerminalInput.values();
        // The ordinal comes from the client, so it is range-checked; for example, -1 or
        // values().length is ignored silently instead of throwing.
        if (packet.input < 0 || packet.input >= inputs.length) {
            return;
        }

        // The address is resolved against the sending player; if it finds no computer, the input
        // is dropped.
        ComputerHost computer = packet.address.find(player);
        if (computer != null) {
            computer.handleInput(player, inputs[packet.input], packet.text);
        }
    }
}
