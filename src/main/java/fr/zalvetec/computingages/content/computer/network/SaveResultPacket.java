/*
 * Carries the result of a save from the server to one player's client so the editor can match it
 * to its request and show the outcome. The server calls send with the original SaveFilePacket,
 * which copies that request's address, save id and file into the reply and stores the outcome as
 * the ordinal of Result. On the client, handle passes the decoded packet to the client handlers,
 * and outcome() turns the ordinal back into a Result.
 */
package fr.zalvetec.computingages.content.computer.network;

import fr.zalvetec.computingages.ComputingAges;
import fr.zalvetec.computingages.client.computer.ComputerClientHandlers;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Server -&gt; client: the outcome of a save, so the editor can update its
 * "saved" state.
 */
public record SaveResultPacket(ComputerAddress address, int save, String file,
                               int result, String detail) implements CustomPacketPayload {

    /** Outcome of a save. */
    public enum Result { SAVED, NO_MEDIUM, OTHER_MEDIUM, FAILED, TOO_FAR, BUSY }

    public static final Type<SaveResultPacket> TYPE =
            new Type<>(ComputingAges.asResource("save_result"));
    /**
     * Fields are encoded in this order and decoded into the canonical constructor in the same
     * order; each string is capped at 256 characters.
     */
    public static final StreamCodec<ByteBuf, SaveResultPacket> STREAM_CODEC = StreamCodec.composite(
            ComputerAddress.STREAM_CODEC, SaveResultPacket::address,
            ByteBufCodecs.VAR_INT, SaveResultPacket::save,
            ByteBufCodecs.stringUtf8(256), SaveResultPacket::file,
            ByteBufCodecs.VAR_INT, SaveResultPacket::result,
            ByteBufCodecs.stringUtf8(256), SaveResultPacket::detail,
            SaveResultPacket::new);

    /** Echoes the request's address, save id and file; the detail is cut to 200 characters. */
    public static void send(ServerPlayer player, SaveFilePacket request, Result result, String detail) {
        // The outcome travels as its ordinal, so both sides must declare Result in the same order.
        // Cutting detail to 200 characters keeps it under the codec's 256 cap.
        PacketDistributor.sendToPlayer(player, new SaveResultPacket(request.address(), request.save(),
                request.file(), result.ordinal(),
                detail.length() > 200 ? detail.substring(0, 200) : detail));
    }

    public Result outcome() {
        Result[] all = Result.values();
        // An ordinal outside the enum's range falls back to FAILED instead of throwing. For
        // example, 7 against six values, or -1, both read as FAILED.
        return result >= 0 && result < all.length ? all[result] : Result.FAILED;
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(SaveResultPacket packet, IPayloadContext context) {
        // The context is not used here; the packet is passed on whole.
        ComputerClientHandlers.saveResult(packet);
    }
}
