// Stand-in for Ponder (net.createmod.ponder): a plain version of the members this project calls.
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.createmod.ponder.api.registration.PonderPlugin;

/** The ponder plugins of all mods. */
public final class PonderIndex {
    private static final List<PonderPlugin> PLUGINS = new ArrayList<>();

    private PonderIndex() {
    }

    public static void addPlugin(PonderPlugin plugin) {
        PLUGINS.add(plugin);
    }

    public static LangAccess getLangAccess() {
        return new LangAccess();
    }

    /** The text entries of the scenes, by translation key. */
    public static class LangAccess {
        public void provideLang(String modid, BiConsumer<String, String> consumer) {
        }
    }
}
