// Stand-in for Minecraft 1.21.1 (net.minecraft.client): a plain version of the members this project calls.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final int serverSimulationDistance;

    public ClientLevel(int serverSimulationDistance) {
        super(true);
        this.serverSimulationDistance = serverSimulationDistance;
    }

    public int getServerSimulationDistance() {
        return serverSimulationDistance;
    }

    /** A sound this client's player hears: the sound manager plays it there. */
    @Override
    public void playSeededSound(Player player, double x, double y, double z, Holder<SoundEvent> sound,
            SoundSource source, float volume, float pitch, long seed) {
        if (player == Minecraft.getInstance().player)
            Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(sound.value(), source, volume, pitch, x, y, z));
    }
}
