package fr.zalvetec.computingages.devtools;

import net.minecraft.client.Minecraft;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Client part of the trailer run: once the integrated server has built the set, hides the HUD and
 * moves the player from shot to shot, through the gallery bays and then along the wafer line, in a
 * loop, for an outside recorder to film.
 */
public final class TrailerClient {
    /** Client ticks each shot is held: 10 seconds. */
    private static final int SHOT_TICKS = 200;
    /** The seven era bays and the finale, then the wafer line. */
    private static final int SHOTS = 9;

    /** -1 until the first shot. */
    private static int shot = -1;
    private static int countdown;

    private TrailerClient() {}

    /** Registers the tick listener only when the trailer is enabled; call it once. */
    public static void init() {
        if (!Trailer.ENABLED) return;
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post e) -> tick());
    }

    private static void tick() {
        var mc = Minecraft.getInstance();
        var server = mc.getSingleplayerServer();
        // Nothing to film before the set is built on this game's own server.
        if (mc.player == null || server == null || !Trailer.built) return;
        if (--countdown > 0) return;
        countdown = SHOT_TICKS;
        shot = (shot + 1) % SHOTS;
        mc.options.hideGui = true;

        // Every shot looks south (yaw 0), from the north side of what it films, as the build's own
        // first view does.
        double x, y, z;
        if (shot < SHOTS - 1) {
            // Centred on the bay; the finale (bay 7) is twice as wide.
            x = Trailer.bayX(shot) + (shot == 7 ? Trailer.FINALE_W : Trailer.BAY) / 2.0;
            y = Trailer.yb + 3;
            z = Trailer.AZ - 4;
        } else {
            // The wafer line runs east from its loader at LX along z = LZ.
            x = Trailer.LX + 20;
            y = Trailer.yb + 4;
            z = Trailer.LZ - 6;
        }
        // The player list belongs to the server, so the teleport runs on its thread; getFirst()
        // assumes the one player of the run is there.
        server.execute(() -> {
            var player = server.getPlayerList().getPlayers().getFirst();
            player.teleportTo(player.serverLevel(), x, y, z, 0f, 10f);
        });
    }
}
