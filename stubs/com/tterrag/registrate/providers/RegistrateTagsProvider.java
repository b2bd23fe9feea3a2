// Stand-in for Registrate (com.tterrag.registrate): a plain version of the members this project calls.
package com.tterrag.registrate.providers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** Collects the block tags the entries are given, written to data/NAMESPACE/tags/block/ as the values they add. */
public class RegistrateTagsProvider implements RegistrateProvider {
    private final PackOutput output;
    private final Map<ResourceLocation, List<String>> tags = new TreeMap<>();

    public RegistrateTagsProvider(PackOutput output) {
        this.output = output;
    }

    public void addTag(TagKey<?> tag, ResourceLocation value) {
        tags.computeIfAbsent(tag.location(), t -> new ArrayList<>()).add(value.toString());
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        PackOutput.PathProvider path = output.createPathProvider(PackOutput.Target.DATA_PACK, "tags/block");
        tags.forEach((tag, values) -> DataProvider.saveStable(cache, Map.of("values", values), path.json(tag)));
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public String getName() {
        return "Tags for minecraft:block";
    }
}
