// Stand-in for FancyModLoader 4 (net.neoforged.fml): a plain version of the members this project calls.
package net.neoforged.fml;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Map<String, ModContainer> mods = new LinkedHashMap<>();
    private final Set<String> askedAbsent = new LinkedHashSet<>();

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        if (!mods.containsKey(modId)) {
            askedAbsent.add(modId);
            return false;
        }
        return true;
    }

    /**
     * The ids isLoaded answered false for since the last call: the game test server reports a test
     * that ended on such a check as not run.
     */
    public Set<String> takeAbsentLookups() {
        Set<String> absent = new LinkedHashSet<>(askedAbsent);
        askedAbsent.clear();
        return absent;
    }

    /** The loader lists each mod it loads. */
    public void add(String modId, ModContainer container) {
        mods.put(modId, container);
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) {
        return Optional.ofNullable(mods.get(modId));
    }
}
