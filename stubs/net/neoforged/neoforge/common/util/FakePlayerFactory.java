// Stand-in for NeoForge 1.21.1 (net.neoforged.neoforge): a plain version of the members this project calls.
package net.neoforged.neoforge.common.util;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.level.ServerLevel;

/** Hands out one fake player per level and profile. */
public class FakePlayerFactory {
    private static final GameProfile MINECRAFT =
            new GameProfile(UUID.nameUUIDFromBytes("FakePlayer:[Minecraft]".getBytes(StandardCharsets.UTF_8)), "[Minecraft]");

    private record Key(ServerLevel level, GameProfile profile) {
    }

    private static final Map<Key, FakePlayer> FAKE_PLAYERS = new HashMap<>();

    public static FakePlayer getMinecraft(ServerLevel level) {
        return get(level, MINECRAFT);
    }

    public static FakePlayer get(ServerLevel level, GameProfile profile) {
        return FAKE_PLAYERS.computeIfAbsent(new Key(level, profile), key -> new FakePlayer(key.level(), key.profile()));
    }
}
