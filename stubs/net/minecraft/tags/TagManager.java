// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.tags;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.material.Fluid;

/**
 * The item and fluid tags of the data packs a server loads, kept in memory as the packs' tag files list
 * them: the game's own pack, then those the loader adds (addDataPack, addFluidDataPack). A starting
 * server binds every item and fluid to the tags that list it in any pack (bindItemTags).
 */
public final class TagManager {
    private static final List<Supplier<Map<TagKey<Item>, List<ItemLike>>>> DATA_PACKS =
            new ArrayList<>(List.of(ItemTags::dataPack));
    private static final List<Supplier<Map<TagKey<Fluid>, List<Fluid>>>> FLUID_DATA_PACKS = new ArrayList<>();

    private TagManager() {
    }

    /** Adds a data pack's item tags; the table is read when a server binds them, once the items exist. */
    public static synchronized void addDataPack(Supplier<Map<TagKey<Item>, List<ItemLike>>> itemTags) {
        DATA_PACKS.add(itemTags);
    }

    /** Adds a data pack's fluid tags; the table is read when a server binds them, once the fluids exist. */
    public static synchronized void addFluidDataPack(Supplier<Map<TagKey<Fluid>, List<Fluid>>> fluidTags) {
        FLUID_DATA_PACKS.add(fluidTags);
    }

    public static synchronized void bindItemTags() {
        bindTags(BuiltInRegistries.ITEM, DATA_PACKS, ItemLike::asItem);
        bindTags(BuiltInRegistries.FLUID, FLUID_DATA_PACKS, fluid -> fluid);
    }

    private static <T, V> void bindTags(Registry<T> registry, List<Supplier<Map<TagKey<T>, List<V>>>> packs,
            Function<V, T> entry) {
        Map<T, List<TagKey<T>>> tagsOf = new IdentityHashMap<>();
        for (Supplier<Map<TagKey<T>, List<V>>> pack : packs) {
            pack.get().forEach((tag, values) -> values.forEach(value ->
                    tagsOf.computeIfAbsent(entry.apply(value), key -> new ArrayList<>()).add(tag)));
        }
        for (T value : registry) {
            registry.getHolder(registry.getKey(value)).orElseThrow().bindTags(tagsOf.getOrDefault(value, List.of()));
        }
    }
}
