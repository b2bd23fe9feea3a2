// Stand-in for Minecraft 1.21.1 (net.minecraft.client): a plain version of the members this project calls.
package net.minecraft.client.sounds;

import net.minecraft.client.resources.sounds.SoundInstance;

/** No sound engine: nothing is heard. */
public class SoundManager {
    public void play(SoundInstance sound) {
    }
}
