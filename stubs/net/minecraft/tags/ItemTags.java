// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.tags;

import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;

public final class ItemTags {
    public static final TagKey<Item> COALS = bind("coals");
    public static final TagKey<Item> PLANKS = bind("planks");

    private ItemTags() {
    }

    /** What the game's own data pack puts in these tags. */
    static Map<TagKey<Item>, List<ItemLike>> dataPack() {
        return Map.of(
                COALS, List.of(Items.COAL, Items.CHARCOAL),
                PLANKS, List.of(Items.OAK_PLANKS, Items.SPRUCE_PLANKS, Items.BIRCH_PLANKS, Items.JUNGLE_PLANKS,
                        Items.ACACIA_PLANKS, Items.CHERRY_PLANKS, Items.DARK_OAK_PLANKS, Items.MANGROVE_PLANKS,
                        Items.BAMBOO_PLANKS, Items.CRIMSON_PLANKS, Items.WARPED_PLANKS));
    }

    private static TagKey<Item> bind(String name) {
        return TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace(name));
    }
}
