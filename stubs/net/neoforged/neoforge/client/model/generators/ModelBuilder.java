// Stand-in for NeoForge 1.21.1 (net.neoforged.neoforge): a plain version of the members this project calls.
package net.neoforged.neoforge.client.model.generators;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/** A model being generated: its parent and an optional custom loader. */
public abstract class ModelBuilder<T extends ModelBuilder<T>> extends ModelFile {
    protected final ExistingFileHelper existingFileHelper;
    protected ModelFile parent;
    protected CustomLoaderBuilder<T> customLoader;
    protected final Map<String, String> textures = new LinkedHashMap<>();

    protected ModelBuilder(ResourceLocation location, ExistingFileHelper existingFileHelper) {
        super(location);
        this.existingFileHelper = existingFileHelper;
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    /**
     * Sets the parent without checking that it exists, unlike NeoForge, which asserts that the
     * parent model file exists.
     */
    public T parent(ModelFile parent) {
        this.parent = parent;
        return self();
    }

    /**
     * Stores the texture with no existence check, while NeoForge's rejects a texture the helper
     * can't find.
     */
    public T texture(String key, ResourceLocation texture) {
        textures.put(key, texture.toString());
        return self();
    }

    /** The model's JSON: parent, textures and the custom loader's fields. */
    public Map<String, Object> toJson() {
        Map<String, Object> json = new LinkedHashMap<>();
        if (parent != null) {
            json.put("parent", parent.getLocation().toString());
        }
        if (!textures.isEmpty()) {
            json.put("textures", textures);
        }
        if (customLoader != null) {
            customLoader.toJson(json);
        }
        return json;
    }

    public <L extends CustomLoaderBuilder<T>> L customLoader(BiFunction<T, ExistingFileHelper, L> loaderFactory) {
        L loader = loaderFactory.apply(self(), existingFileHelper);
        this.customLoader = loader;
        return loader;
    }
}
