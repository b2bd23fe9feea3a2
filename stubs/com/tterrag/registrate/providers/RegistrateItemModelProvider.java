// Stand-in for Registrate (com.tterrag.registrate): a plain version of the members this project calls.
package com.tterrag.registrate.providers;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.client.model.generators.ItemModelBuilder;

/** Item model generator handed to item model callbacks; it writes nothing here. */
public class RegistrateItemModelProvider implements RegistrateProvider {
    private final String modid;

    public RegistrateItemModelProvider(String modid) {
        this.modid = modid;
    }

    public ResourceLocation modLoc(String path) {
        return ResourceLocation.fromNamespaceAndPath(modid, path);
    }

    public ItemModelBuilder getBuilder(String path) {
        return null;
    }

    public ItemModelBuilder withExistingParent(String name, ResourceLocation parent) {
        return null;
    }
}
