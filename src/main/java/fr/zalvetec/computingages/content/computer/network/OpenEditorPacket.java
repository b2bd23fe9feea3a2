/*
 * Sends from server to client everything the file manager needs to open on one medium of a
 * machine: its address, root and file paths, the file contents, a length limit, a list of names
 * and a tree of paths. The server is expected to pass names through fitNames first so the list
 * stays within the NAMES codec's limits. handle only forwards the decoded packet to
 * ComputerClientHandlers.openEditor.
 */
package fr.zalvetec.computingages.content.computer.network;

import fr.zalvetec.computingages.ComputingAges;
import fr.zalvetec.computingages.client.computer.ComputerClientHandlers;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/** Opens the file manager on the client, with the listing of a medium. */
public record OpenEditorPacket(
        ComputerAddress address,
        int medium,
        boolean folder,
        String root,
        String file,
        String contents,
        int maxLength,
        List<String> names,
        List<String> tree) implements CustomPacketPayload {

    /** The longest name a listing carries. */
    public static final int MAX_NAME = 128;

    public static final Type<OpenEditorPacket> TYPE = new Type<>(ComputingAges.asResource("open_editor"));

    /** The most names a listing carries. */
    public static final int MAX_NAMES = 2048;

    /** A root or file path. */
    private static final StreamCodec<ByteBuf, String> PATH = ByteBufCodecs.stringUtf8(256);

    /**
     * Up to MAX_NAMES (2048) entries, each at most MAX_NAME (128) characters.
     */
    private static final StreamCodec<ByteBuf, List<String>> NAMES =
            ByteBufCodecs.stringUtf8(MAX_NAME).apply(ByteBufCodecs.list(MAX_NAMES));

    /**
     * Up to 4096 entries, each as long as a root or file path (256 characters).
     */
    private static final StreamCodec<ByteBuf, List<String>> TREE =
            PATH.apply(ByteBufCodecs.list(4096));

    /**
     * 1 << 20, that is 1,048,576 characters.
     */
    private static final StreamCodec<ByteBuf, String> CONTENTS = ByteBufCodecs.stringUtf8(1 << 20);

    /**
     * The encoder and the decoder must list the fields in the same order. Java evaluates
     * constructor arguments left to right, so the decoder reads each value in the order it was
     * written: address, medium, folder, root, file, contents, maxLength, names, tree.
     */
    public static final StreamCodec<ByteBuf, OpenEditorPacket> STREAM_CODEC = StreamCodec.of(
            (buf, packet) -> {
                ComputerAddress.STREAM_CODEC.encode(buf, packet.address);
                ByteBufCodecs.VAR_INT.encode(buf, packet.medium);
                ByteBufCodecs.BOOL.encode(buf, packet.folder);
                PATH.encode(buf, packet.root);
                PATH.encode(buf, packet.file);
                CONTENTS.encode(buf, packet.contents);
                ByteBufCodecs.VAR_INT.encode(buf, packet.maxLength);
                NAMES.encode(buf, packet.names);
                TREE.encode(buf, packet.tree);
            },
            buf -> new OpenEditorPacket(
                    ComputerAddress.STREAM_CODEC.decode(buf), ByteBufCodecs.VAR_INT.decode(buf),
                    ByteBufCodecs.BOOL.decode(buf),
                    PATH.decode(buf),
                    PATH.decode(buf), CONTENTS.decode(buf), ByteBufCodecs.VAR_INT.decode(buf),
                    NAMES.decode(buf), TREE.decode(buf)));

    @Override
    public Type<? extends CustomPacketPayload> type() {return TYPE;}

    /** At most {@link #MAX_NAMES} names, skipping any longer than {@link #MAX_NAME}. */
    public static List<String> fitNames(List<String> names) {
        // Names that are too long are dropped whole rather than cut short. The loop stops as soon
        // as 2048 names are kept, so later names are never looked at. For example, from 3000 names
        // where the tenth is 200 characters long, the result holds names 1–9 and 11–2049.
        List<String> fit = new ArrayList<>();
        for (String name : names) {
            if (fit.size() >= MAX_NAMES) {
                break;
            }
            if (name.length() <= MAX_NAME) {
                fit.add(name);
            }
        }
        return fit;
    }

    /**
     * Runs on the receiving client with no checks, leaving all handling of the listing to the
     * client handlers.
     */
    public static void handle(OpenEditorPacket packet, IPayloadContext context) {
        ComputerClientHandlers.openEditor(packet);
    }
}
