// Stand-in for Registrate (com.tterrag.registrate): a plain version of the members this project calls.
package com.tterrag.registrate.providers;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.model.generators.ItemModelBuilder;
import net.neoforged.neoforge.client.model.generators.ModelFile;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/** Item model generator handed to item model callbacks; it writes the models to assets/MODID/models/item/. */
public class RegistrateItemModelProvider implements RegistrateProvider {
    private final String modid;
    private final PackOutput output;
    private final ExistingFileHelper existingFileHelper;
    private final Map<ResourceLocation, ItemModelBuilder> generated = new LinkedHashMap<>();

    public RegistrateItemModelProvider(String modid, PackOutput output, ExistingFileHelper existingFileHelper) {
        this.modid = modid;
        this.output = output;
        this.existingFileHelper = existingFileHelper;
    }

    public ResourceLocation modLoc(String path) {
        return ResourceLocation.fromNamespaceAndPath(modid, path);
    }

    public ItemModelBuilder getBuilder(String path) {
        // Every name is put under item/ in this mod's namespace, whereas NeoForge's ModelProvider
        // reads a namespace given before a colon and adds item/ only when the path has no slash.
        return generated.computeIfAbsent(modLoc("item/" + path), location -> new ItemModelBuilder(location, existingFileHelper));
    }

    public ItemModelBuilder withExistingParent(String name, ResourceLocation parent) {
        return getBuilder(name).parent(new ModelFile.ExistingModelFile(parent, existingFileHelper));
    }

    /** A flat item model showing the texture item/NAME. */
    public ItemModelBuilder generated(String name) {
        return getBuilder(name).parent(new ModelFile.UncheckedModelFile("item/generated"))
                .texture("layer0", modLoc("item/" + name));
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        PackOutput.PathProvider path = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "models");
        // The write futures are dropped here, unlike NeoForge, which waits for them.
        generated.forEach((location, model) -> DataProvider.saveStable(cache, model.toJson(), path.json(location)));
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public String getName() {
        return "Item models";
    }
}
