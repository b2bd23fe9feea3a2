// Stand-in for Minecraft 1.21.1 (net.minecraft.client): a plain version of the members this project calls.
package net.minecraft.client.multiplayer;

import net.minecraft.world.flag.FeatureFlagSet;

public class ClientPacketListener {
    private FeatureFlagSet enabledFeatures;

    public FeatureFlagSet enabledFeatures() {
        return enabledFeatures;
    }
}
