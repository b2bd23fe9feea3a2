// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.network.PacketDistributor;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode;
    private final GameProfile profile;
    private ClientInformation clientInformation;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile, ClientInformation clientInformation) {
        super(level, level.getSharedSpawnPos(), level.getSharedSpawnAngle(), profile);
        this.server = server;
        this.profile = profile;
        this.gameMode = new ServerPlayerGameMode(this);
        this.clientInformation = clientInformation;
    }

    /** The player's part of its level's tick; its own tick runs from doTick, as the connection does. */
    @Override
    public void tick() {
    }

    /** The player's tick, run once per server tick by the server for every connected player. */
    public void doTick() {
        super.tick();
    }

    @Override
    public boolean isCreative() {
        return gameMode.isCreative();
    }

    public GameProfile getGameProfile() {
        return profile;
    }

    /** Chat output has no client to reach here, so the message goes nowhere. */
    /** Shown in the chat of the client this player plays on. */
    public void sendSystemMessage(Component message) {
        if (this == PacketDistributor.connected) {
            PacketDistributor.queueToClient(() -> Minecraft.getInstance().chat.add(message));
        }
    }

    public ClientInformation clientInformation() {
        return clientInformation;
    }

    /** What the client sends when its options change. */
    public void updateOptions(ClientInformation clientInformation) {
        this.clientInformation = clientInformation;
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    public boolean setGameMode(GameType gameMode) {
        return this.gameMode.changeGameModeForPlayer(gameMode);
    }

    public void teleportTo(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        moveTo(x, y, z, yRot, xRot);
    }
}
