// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.ChunkPos;

public class ChunkMap {
    private final ServerLevel level;

    public ChunkMap(ServerLevel level) {
        this.level = level;
    }

    /** The players of this level whose chunk lies within the view distance of the given chunk. */
    public List<ServerPlayer> getPlayers(ChunkPos pos, boolean boundaryOnly) {
        int range = level.getServer().getPlayerList().getViewDistance();
        List<ServerPlayer> found = new ArrayList<>();
        for (ServerPlayer player : level.getServer().getPlayerList().getPlayers()) {
            if (player.level() != level) {
                continue;
            }
            ChunkPos at = player.chunkPosition();
            int distance = Math.max(Math.abs(at.x - pos.x), Math.abs(at.z - pos.z));
            if (boundaryOnly ? distance == range : distance <= range) {
                found.add(player);
            }
        }
        return found;
    }
}
