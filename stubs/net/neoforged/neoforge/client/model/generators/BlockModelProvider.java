// Stand-in for NeoForge 1.21.1 (net.neoforged.neoforge): a plain version of the members this project calls.
package net.neoforged.neoforge.client.model.generators;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * The block models of a mod, generated or already present in its resources. Models already present
 * are not looked for: the mod's hand-made models are not part of this project.
 */
public class BlockModelProvider {
    private final String modid;
    private final ExistingFileHelper existingFileHelper;
    private final Map<ResourceLocation, BlockModelBuilder> generated = new LinkedHashMap<>();

    public BlockModelProvider(String modid, ExistingFileHelper existingFileHelper) {
        this.modid = modid;
        this.existingFileHelper = existingFileHelper;
    }

    public ModelFile.ExistingModelFile getExistingFile(ResourceLocation location) {
        return new ModelFile.ExistingModelFile(location, existingFileHelper);
    }

    /** A model generated at block/PATH (or at the given namespace:path). */
    public BlockModelBuilder getBuilder(String path) {
        ResourceLocation location = path.contains(":") ? ResourceLocation.parse(path)
                : ResourceLocation.fromNamespaceAndPath(modid, path.contains("/") ? path : "block/" + path);
        return generated.computeIfAbsent(location, l -> new BlockModelBuilder(l, existingFileHelper));
    }

    /** Writes the generated models to assets/NAMESPACE/models/. */
    public void save(CachedOutput cache, PackOutput output) {
        PackOutput.PathProvider path = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "models");
        generated.forEach((location, model) -> DataProvider.saveStable(cache, model.toJson(), path.json(location)));
    }
}
