// Stand-in for NeoForge 1.21.1 (net.neoforged.neoforge): a plain version of the members this project calls.
package net.neoforged.neoforge.client.model.generators;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/** The block models of a mod, generated or already present in its resources. */
public class BlockModelProvider {
    private final ExistingFileHelper existingFileHelper;

    public BlockModelProvider(ExistingFileHelper existingFileHelper) {
        this.existingFileHelper = existingFileHelper;
    }

    public ModelFile.ExistingModelFile getExistingFile(ResourceLocation location) {
        return new ModelFile.ExistingModelFile(location, existingFileHelper);
    }
}
