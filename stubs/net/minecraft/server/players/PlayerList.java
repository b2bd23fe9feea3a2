// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.server.players;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;

import com.mojang.logging.LogUtils;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

/** The players on the server; each one's data is kept in playerdata/UUID.dat in the world folder. */
public class PlayerList {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    /**
     * Fixed at 10 in this stub, and so is the simulation distance, while Minecraft takes both from
     * the server's settings and can change them while it runs.
     */
    private final int viewDistance = 10;
    private final int simulationDistance = 10;

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /**
     * Logs the player in: it gets its saved data back if it has some, joins its level, and
     * PlayerLoggedInEvent is posted.
     */
    public void placeNewPlayer(ServerPlayer player) {
        load(player);
        players.add(player);
        player.serverLevel().addNewPlayer(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Logs the player out, saving its data. */
    public void remove(ServerPlayer player) {
        save(player);
        player.serverLevel().removePlayerImmediately(player);
        players.remove(player);
    }

    public void removeAll() {
        for (ServerPlayer player : List.copyOf(players)) {
            remove(player);
        }
    }

    public void saveAll() {
        for (ServerPlayer player : players) {
            save(player);
        }
    }

    private Path file(ServerPlayer player) {
        return server.getWorldPath(LevelResource.PLAYER_DATA_DIR).resolve(player.getUUID() + ".dat");
    }

    private void save(ServerPlayer player) {
        try {
            Files.createDirectories(file(player).getParent());
            NbtIo.writeCompressed(player.saveWithoutId(new CompoundTag()), file(player));
        } catch (IOException e) {
            LOGGER.warn("Failed to save player data for {}", player.getGameProfile().getName(), e);
        }
    }

    private void load(ServerPlayer player) {
        if (Files.exists(file(player))) {
            try {
                player.load(NbtIo.readCompressed(file(player), NbtAccounter.unlimitedHeap()));
            } catch (IOException e) {
                LOGGER.warn("Failed to load player data for {}", player.getGameProfile().getName(), e);
            }
        }
    }

    public List<ServerPlayer> getPlayers() {
        // This stub hands out a read-only view, while Minecraft returns its own list of players.
        return Collections.unmodifiableList(players);
    }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer player : players) {
            if (player.getUUID().equals(id)) {
                return player;
            }
        }
        return null;
    }

    public int getViewDistance() {
        return viewDistance;
    }

    public int getSimulationDistance() {
        return simulationDistance;
    }
}
