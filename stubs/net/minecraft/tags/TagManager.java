// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.tags;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

/**
 * The item tags of the data packs a server loads, kept in memory as the packs' tag files list them:
 * the game's own pack, then those the loader adds (addDataPack). A starting server binds every item to
 * the tags that list it in any pack (bindItemTags).
 */
public final class TagManager {
    private static final List<Supplier<Map<TagKey<Item>, List<ItemLike>>>> DATA_PACKS =
            new ArrayList<>(List.of(ItemTags::dataPack));

    private TagManager() {
    }

    /** Adds a data pack's item tags; the table is read when a server binds them, once the items exist. */
    public static synchronized void addDataPack(Supplier<Map<TagKey<Item>, List<ItemLike>>> itemTags) {
        DATA_PACKS.add(itemTags);
    }

    public static synchronized void bindItemTags() {
        Map<Item, List<TagKey<Item>>> tagsOf = new IdentityHashMap<>();
        for (Supplier<Map<TagKey<Item>, List<ItemLike>>> pack : DATA_PACKS) {
            pack.get().forEach((tag, items) -> items.forEach(item ->
                    tagsOf.computeIfAbsent(item.asItem(), key -> new ArrayList<>()).add(tag)));
        }
        for (Item item : BuiltInRegistries.ITEM) {
            BuiltInRegistries.ITEM.getHolder(BuiltInRegistries.ITEM.getKey(item)).orElseThrow()
                    .bindTags(tagsOf.getOrDefault(item, List.of()));
        }
    }
}
