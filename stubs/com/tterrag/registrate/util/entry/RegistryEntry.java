// Stand-in for Registrate (com.tterrag.registrate): a plain version of the members this project calls.
package com.tterrag.registrate.util.entry;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import com.tterrag.registrate.util.nullness.NonNullSupplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.DeferredHolder;

/** An entry declared through a registrate; it holds its factory until the registry event creates the object. */
public class RegistryEntry<R, T extends R> extends DeferredHolder<R, T> implements NonNullSupplier<T> {
    private final ResourceKey<? extends Registry<R>> registryKey;
    private final Supplier<? extends T> factory;
    private final List<Consumer<? super T>> callbacks = new ArrayList<>();
    private boolean created;

    public RegistryEntry(ResourceKey<? extends Registry<R>> registryKey, ResourceLocation id, Supplier<? extends T> factory) {
        super(ResourceKey.create(registryKey, id));
        this.registryKey = registryKey;
        this.factory = factory;
    }

    public ResourceKey<? extends Registry<R>> getRegistryKey() {
        return registryKey;
    }

    /** Runs a callback once the object exists. */
    public void onCreated(Consumer<? super T> callback) {
        callbacks.add(callback);
    }

    /** Creates the object from its factory, once; later calls return the same object. */
    public T create() {
        if (!created) {
            T value = factory.get();
            bind(value);
            created = true;
            for (Consumer<? super T> callback : callbacks) {
                callback.accept(value);
            }
        }
        return get();
    }
}
