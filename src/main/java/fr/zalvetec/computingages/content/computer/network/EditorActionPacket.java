/*
 * Carries a file manager action from client to server: the machine's address, a medium index, the
 * action as a raw ordinal, and root and path strings of at most 256 characters each. On the
 * server, handle drops anything not sent by a server player, then resolves the address against
 * that player through ComputerAddress.find. It then passes the decoded Action to the host's
 * editorAction, and sends nothing back when no machine is found.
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

/** A file manager action on one medium of a machine. */
public record EditorActionPacket(
        ComputerAddress address,
        int medium,
        int action,
        String root,
        String path) implements CustomPacketPayload {

    /**
     * Sent over the wire only as its ordinal, so reordering or inserting constants changes what an
     * already encoded number means.
     */
    public enum Action {OPEN, NEW_FILE, NEW_FOLDER, SEARCH}

    public static final Type<EditorActionPacket> TYPE = new Type<>(ComputingAges.asResource("editor_action"));

    public static final StreamCodec<ByteBuf, EditorActionPacket> STREAM_CODEC = StreamCodec.composite(
            ComputerAddress.STREAM_CODEC, EditorActionPacket::address,
            ByteBufCodecs.VAR_INT, EditorActionPacket::medium,
            ByteBufCodecs.VAR_INT, EditorActionPacket::action,
            ByteBufCodecs.stringUtf8(256), EditorActionPacket::root,
            ByteBufCodecs.stringUtf8(256), EditorActionPacket::path,
            EditorActionPacket::new);

    public EditorActionPacket(ComputerAddress address, int medium, Action action, String root, String path) {
        this(address, medium, action.ordinal(), root, path);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {return TYPE;}

    public static void handle(EditorActionPacket packet, IPayloadContext context) {
        if (!(context.player() instanceof ServerPlayer player)) {
            return;
        }
        Action[] actions = Action.values();
        // The ordinal arrives as a client-chosen varint, and with four constants a value of 4 or
        // -1 would make the array lookup throw, so such packets are dropped.
        if (packet.action < 0 || packet.action >= actions.length) {
            return;
        }
        ComputerHost computer = packet.address.find(player);
        if (computer != null) {
            computer.editorAction(player, packet.medium, actions[packet.action], packet.root, packet.path);
        }
    }
}
