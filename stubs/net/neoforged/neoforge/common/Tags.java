// Stand-in for NeoForge 1.21.1 (net.neoforged.neoforge): a plain version of the members this project calls.
package net.neoforged.neoforge.common;

import static net.minecraft.world.item.Items.AMETHYST_SHARD;
import static net.minecraft.world.item.Items.GLASS;
import static net.minecraft.world.item.Items.GLASS_PANE;
import static net.minecraft.world.item.Items.GLOWSTONE_DUST;
import static net.minecraft.world.item.Items.GUNPOWDER;
import static net.minecraft.world.item.Items.IRON_NUGGET;
import static net.minecraft.world.item.Items.QUARTZ;
import static net.minecraft.world.item.Items.REDSTONE;
import static net.minecraft.world.item.Items.RED_DYE;
import static net.minecraft.world.item.Items.SLIME_BALL;
import static net.minecraft.world.item.Items.STRING;

import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.material.Fluid;

/**
 * Declares item and fluid tag keys in the common "c" namespace. Unlike NeoForge, whose tag
 * contents come from tag files in its data pack, this stub also lists those contents in code, one
 * vanilla item for each of eleven item tags.
 */
public class Tags {
    public static class Items {
        public static final TagKey<Item> DUSTS_GLOWSTONE = tag("dusts/glowstone");
        public static final TagKey<Item> DUSTS_REDSTONE = tag("dusts/redstone");
        public static final TagKey<Item> DYES_RED = tag("dyes/red");
        public static final TagKey<Item> GEMS_AMETHYST = tag("gems/amethyst");
        public static final TagKey<Item> GEMS_QUARTZ = tag("gems/quartz");
        public static final TagKey<Item> GLASS_BLOCKS_COLORLESS = tag("glass_blocks/colorless");
        public static final TagKey<Item> GLASS_PANES_COLORLESS = tag("glass_panes/colorless");
        public static final TagKey<Item> GUNPOWDERS = tag("gunpowders");
        public static final TagKey<Item> SLIME_BALLS = tag("slime_balls");
        public static final TagKey<Item> STRINGS = tag("strings");
        public static final TagKey<Item> TOOLS_WRENCH = tag("tools/wrench");

        /** What NeoForge's data pack puts in the common tags this game uses (the game's items, imported by name). */
        public static Map<TagKey<Item>, List<ItemLike>> dataPack() {
            return Map.ofEntries(
                    Map.entry(DUSTS_GLOWSTONE, List.of(GLOWSTONE_DUST)),
                    Map.entry(DUSTS_REDSTONE, List.of(REDSTONE)),
                    Map.entry(DYES_RED, List.of(RED_DYE)),
                    Map.entry(GEMS_AMETHYST, List.of(AMETHYST_SHARD)),
                    Map.entry(GEMS_QUARTZ, List.of(QUARTZ)),
                    Map.entry(GLASS_BLOCKS_COLORLESS, List.of(GLASS)),
                    Map.entry(GLASS_PANES_COLORLESS, List.of(GLASS_PANE)),
                    Map.entry(GUNPOWDERS, List.of(GUNPOWDER)),
                    Map.entry(SLIME_BALLS, List.of(SLIME_BALL)),
                    Map.entry(STRINGS, List.of(STRING)),
                    Map.entry(tag("nuggets/iron"), List.of(IRON_NUGGET)));
        }

        private static TagKey<Item> tag(String path) {
            return TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("c", path));
        }
    }

    public static class Fluids {
        public static final TagKey<Fluid> HONEY = tag("honey");

        private static TagKey<Fluid> tag(String path) {
            return TagKey.create(Registries.FLUID, ResourceLocation.fromNamespaceAndPath("c", path));
        }
    }
}
