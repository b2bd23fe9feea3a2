/*
 * Carries one machine's screen update from server to client as the machine's address plus deflated
 * bytes. The sender deflates the encoded state with compress before building the packet;
 * STREAM_CODEC writes the address, then the byte array; on arrival handle gives the address and
 * the still-deflated bytes to ComputerClientHandlers.updateTerminal. decompress reverses compress.
 */
package fr.zalvetec.computingages.content.computer.network;

import fr.zalvetec.computingages.ComputingAges;
import fr.zalvetec.computingages.client.computer.ComputerClientHandlers;

import io.netty.buffer.ByteBuf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Sends the client what changed on a machine's screen (or all of it), deflated. */
public record TerminalUpdatePacket(ComputerAddress address, byte[] compressed) implements CustomPacketPayload {

    public static final Type<TerminalUpdatePacket> TYPE = new Type<>(ComputingAges.asResource("terminal_update"));

    /**
     * The array is capped at 1 << 20 = 1,048,576 compressed bytes; the codec refuses a longer one.
     */
    public static final StreamCodec<ByteBuf, TerminalUpdatePacket> STREAM_CODEC = StreamCodec.composite(
            ComputerAddress.STREAM_CODEC, TerminalUpdatePacket::address,
            ByteBufCodecs.byteArray(1 << 20), TerminalUpdatePacket::compressed,
            TerminalUpdatePacket::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {return TYPE;}

    public static void handle(TerminalUpdatePacket packet, IPayloadContext context) {
        ComputerClientHandlers.updateTerminal(packet.address, packet.compressed);
    }

    /** Deflates the terminal's encoded state. */
    public static byte[] compress(byte[] data) {
        // BEST_SPEED trades compression ratio for less work per update.
        Deflater deflater = new Deflater(Deflater.BEST_SPEED);
        deflater.setInput(data);
        deflater.finish();
        // Only a first guess at the size; the stream grows as needed.
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length / 4 + 16);
        byte[] chunk = new byte[4096];
        while (!deflater.finished()) out.write(chunk, 0, deflater.deflate(chunk));
        // Frees the native zlib memory; the Deflater cannot be used after this.
        deflater.end();
        return out.toByteArray();
    }

    /** Inflates what {@link #compress} made. */
    public static byte[] decompress(byte[] data) {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4 + 16);
        byte[] chunk = new byte[4096];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(chunk);
                // A truncated stream makes inflate return 0 without ever finishing, so this stops
                // the loop and keeps what was inflated so far.
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
                out.write(chunk, 0, n);
            }
        } catch (DataFormatException e) {
            // Malformed data surfaces as an unchecked exception to the caller.
            throw new UncheckedIOException(new IOException("bad terminal data", e));
        } finally {
            // Runs on success and failure alike, so the native memory is always freed.
            inflater.end();
        }
        return out.toByteArray();
    }
}
