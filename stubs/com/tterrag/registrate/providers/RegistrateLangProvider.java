// Stand-in for Registrate (com.tterrag.registrate): a plain version of the members this project calls.
package com.tterrag.registrate.providers;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;

/** Collects translation keys and their English text, and writes them to assets/MODID/lang/en_us.json. */
public class RegistrateLangProvider implements RegistrateProvider {
    private final String modid;
    private final PackOutput output;
    private final Map<String, String> entries = new TreeMap<>();

    public RegistrateLangProvider(String modid, PackOutput output) {
        this.modid = modid;
        this.output = output;
    }

    public void add(String key, String value) {
        if (entries.putIfAbsent(key, value) != null) {
            throw new IllegalStateException("Duplicate translation key " + key);
        }
    }

    /** The English name an id gives: its words, split at underscores, each capitalised. */
    public static String toEnglishName(String id) {
        StringBuilder name = new StringBuilder();
        for (String word : id.split("_")) {
            if (!word.isEmpty()) {
                name.append(name.isEmpty() ? "" : " ").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        return name.toString();
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        return DataProvider.saveStable(cache, entries,
                output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "lang").json(ResourceLocation.fromNamespaceAndPath(modid, "en_us")));
    }

    @Override
    public String getName() {
        return "Languages: en_us";
    }
}
