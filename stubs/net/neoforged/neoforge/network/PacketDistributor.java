// Stand-in for NeoForge 1.21.1 (net.neoforged.neoforge): a plain version of the members this project calls.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

/**
 * The one connection between the stand-in server and its client: each payload is written with its
 * stream codec, read back, and handled on the other side when that side next runs its queue.
 */
public final class PacketDistributor {
    /** The server's player at the other end of the connection. */
    public static ServerPlayer connected;

    private static final Queue<Runnable> CLIENTBOUND = new ArrayDeque<>();
    private static final Queue<Runnable> SERVERBOUND = new ArrayDeque<>();

    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        send(payload, true);
        for (CustomPacketPayload more : payloads) send(more, true);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        if (player != connected) return;
        send(payload, false);
        for (CustomPacketPayload more : payloads) send(more, false);
    }

    /** Queues something else the server sends, such as a block update, in order with the payloads. */
    public static void queueToClient(Runnable task) {
        CLIENTBOUND.add(task);
    }

    /** Queues something else the client sends, such as a click in a container screen. */
    public static void queueToServer(Runnable task) {
        SERVERBOUND.add(task);
    }

    /** Handles what the server sent; the client calls it once a tick. */
    public static void runClientbound() {
        for (Runnable task; (task = CLIENTBOUND.poll()) != null; ) task.run();
    }

    /** Handles what the client sent; the server calls it once a tick. */
    public static void runServerbound() {
        for (Runnable task; (task = SERVERBOUND.poll()) != null; ) task.run();
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void send(T payload, boolean toServer) {
        var channels = toServer ? PayloadRegistrar.TO_SERVER : PayloadRegistrar.TO_CLIENT;
        var channel = (PayloadRegistrar.Channel<T>) channels.get(payload.type().id());
        if (channel == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        channel.codec().encode(buffer, payload);
        T received = channel.codec().decode(buffer);
        if (buffer.readableBytes() > 0)
            throw new IllegalStateException(buffer.readableBytes() + " bytes left over reading " + payload.type().id());
        if (toServer) {
            ServerPlayer player = connected;
            SERVERBOUND.add(() -> channel.handler().handle(received, () -> player));
        } else {
            CLIENTBOUND.add(() -> channel.handler().handle(received, () -> Minecraft.getInstance().player));
        }
    }
}
