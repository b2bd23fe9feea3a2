// Stand-in for FancyModLoader 4 (net.neoforged.fml): a plain version of the members this project calls.
package net.neoforged.fml;

import java.util.EnumMap;
import java.util.Map;

import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforgespi.language.IModInfo;

/**
 * Keeps a mod's info and one config spec per type; registering only stores the spec.
 */
public class ModContainer {
    private final IModInfo modInfo;
    private final Map<ModConfig.Type, IConfigSpec> configs = new EnumMap<>(ModConfig.Type.class);

    public ModContainer(IModInfo modInfo) {
        this.modInfo = modInfo;
    }

    public IModInfo getModInfo() {
        return modInfo;
    }

    public IConfigSpec getConfig(ModConfig.Type type) {
        return configs.get(type);
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec spec) {
        configs.put(type, spec);
    }
}
