// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.foundation.data;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.api.registry.CreateRegistries;
import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.util.entry.RegistryEntry;
import com.tterrag.registrate.util.nullness.NonNullConsumer;
import com.tterrag.registrate.util.nullness.NonNullSupplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Declares a display source; callbacks run once the registries they wait for are filled. */
public class DisplaySourceBuilder<T extends DisplaySource, P> {
    private final AbstractRegistrate<?> owner;
    private final P parent;
    private final RegistryEntry<DisplaySource, T> entry;

    public DisplaySourceBuilder(AbstractRegistrate<?> owner, P parent, String name, NonNullSupplier<T> factory) {
        this.owner = owner;
        this.parent = parent;
        this.entry = new RegistryEntry<>(CreateRegistries.DISPLAY_SOURCE,
                ResourceLocation.fromNamespaceAndPath(owner.getModid(), name), factory);
    }

    public DisplaySourceBuilder<T, P> onRegisterAfter(ResourceKey<? extends Registry<?>> registry, NonNullConsumer<? super T> callback) {
        // The registry argument is ignored in this stub and the callback is only handed to the
        // entry, while Create waits until the named registry is registered.
        entry.onCreated(callback);
        return this;
    }

    public RegistryEntry<DisplaySource, T> register() {
        owner.addEntry(entry);
        return entry;
    }
}
