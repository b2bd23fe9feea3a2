// Stand-in for Minecraft 1.21.1 (net.minecraft): the game's translation table, filled with the texts the mods give.
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

/** The translations the game has loaded, by key: the mods' and, of the game's own, the oak planks' name. */
public final class Language {
    private static final Map<String, String> TABLE = new HashMap<>(Map.of("block.minecraft.oak_planks", "Oak Planks"));

    private Language() {
    }

    /** Loads one translation, as the game does from a mod's lang file. */
    public static void put(String key, String text) {
        TABLE.put(key, text);
    }

    /** The text of the key, or the key itself when there is none. */
    public static String getOrDefault(String key) {
        return TABLE.getOrDefault(key, key);
    }
}
