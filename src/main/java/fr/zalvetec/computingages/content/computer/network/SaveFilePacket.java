/*
 * Carries a file save from client to server: address, medium index, a save number, a file path of
 * up to 256 characters and contents of up to 1,048,576 characters. On the server, packets not sent
 * by a server player are ignored. Otherwise the address is resolved against the sender, and the
 * whole packet is handed to that host's saveFile, which then deals with the medium, file and
 * contents.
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

/**
 * A save from the file manager: one file of one medium. A machine that cannot be found is answered with
 * {@code TOO_FAR}.
 */
public record SaveFilePacket(ComputerAddress address, int medium, int save, String file, String contents)
        implements CustomPacketPayload {

    public static final Type<SaveFilePacket> TYPE = new Type<>(ComputingAges.asResource("save_file"));

    public static final StreamCodec<ByteBuf, SaveFilePacket> STREAM_CODEC = StreamCodec.composite(
            ComputerAddress.STREAM_CODEC, SaveFilePacket::address,
            ByteBufCodecs.VAR_INT, SaveFilePacket::medium,
            ByteBufCodecs.VAR_INT, SaveFilePacket::save,
            ByteBufCodecs.stringUtf8(256), SaveFilePacket::file,
            ByteBufCodecs.stringUtf8(1 << 20), SaveFilePacket::contents,
            SaveFilePacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {return TYPE;}

    public static void handle(SaveFilePacket packet, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }
        ComputerHost computer = packet.address.find(player);
        if (computer != null) {
            computer.saveFile(player, packet);
        } else {
            // find returns null for an unloaded chunk, for a block beyond 16 blocks, and for a
            // phone id the player does not carry, so each of these gets the same result, with the
            // original packet passed along.
            SaveResultPacket.send(player, packet, SaveResultPacket.Result.TOO_FAR, "");
        }
    }
}
