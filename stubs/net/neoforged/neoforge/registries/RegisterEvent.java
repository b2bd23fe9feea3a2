// Stand-in for NeoForge 1.21.1 (net.neoforged.neoforge): a plain version of the members this project calls.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

/** Posted once per registry; listeners add their entries to that registry. */
public class RegisterEvent extends Event implements IModBusEvent {
    /**
     * The keys to post this event for, in order: every registry in BuiltInRegistries.REGISTRY,
     * which holds the game's registries first and then those the mods add as they are constructed.
     */
    public static final Iterable<ResourceKey<? extends Registry<?>>> ORDER =
            () -> BuiltInRegistries.REGISTRY.stream().<ResourceKey<? extends Registry<?>>>map(Registry::key).iterator();

    private final ResourceKey<? extends Registry<?>> registryKey;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) {
        this.registryKey = registryKey;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registryKey;
    }

    /** The registry this event fills, or null for a key no registry was made for. */
    public Registry<?> getRegistry() {
        return BuiltInRegistries.REGISTRY.get(registryKey.location());
    }

    /** Creates the entry when this event is for the given registry, and adds it to that registry under its name. */
    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation name,
            Supplier<T> valueSupplier) {
        if (this.registryKey.equals(registryKey)) {
            T value = valueSupplier.get();
            Registry<T> registry = (Registry<T>) getRegistry();
            if (registry != null) {
                Registry.register(registry, name, value);
            }
        }
    }
}
