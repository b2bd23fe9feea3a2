// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.world.level.storage.loot.LootParams;

public interface NumberProvider {
    float getFloat(LootParams params);

    /** The number's JSON: a constant is written as the number itself. */
    Object toJson();

    default int getInt(LootParams params) {
        return Math.round(getFloat(params));
    }
}
