/*
 * Sends from server to client a machine's address and a snapshot of its state as bytes of no more
 * than 1 << 20 (1,048,576). The client handler receives the address and the bytes as two separate
 * arguments. The byte array is not read here.
 */
package fr.zalvetec.computingages.content.computer.network;

import fr.zalvetec.computingages.ComputingAges;
import fr.zalvetec.computingages.client.computer.ComputerClientHandlers;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Opens the terminal on the client, with a snapshot of the machine's current state. */
public record OpenTerminalPacket(ComputerAddress address, byte[] snapshot) implements CustomPacketPayload {

    public static final Type<OpenTerminalPacket> TYPE = new Type<>(ComputingAges.asResource("open_terminal"));

    public static final StreamCodec<ByteBuf, OpenTerminalPacket> STREAM_CODEC = StreamCodec.composite(
            ComputerAddress.STREAM_CODEC, OpenTerminalPacket::address,
            ByteBufCodecs.byteArray(1 << 20), OpenTerminalPacket::snapshot,
            OpenTerminalPacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {return TYPE;}

    public static void handle(OpenTerminalPacket packet, IPayloadContext context) {
        ComputerClientHandlers.openTerminal(packet.address, packet.snapshot);
    }
}
