// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;

/**
 * Every block here is built from a bare Properties.of(), and only the gold block's instrument is
 * set, so none of the hardness, sound, light or other settings that Minecraft gives these blocks
 * are set here.
 */
public final class Blocks {
    public static final Block AIR = register("air", new Block(BlockBehaviour.Properties.of()));
    public static final Block ANDESITE = register("andesite", new Block(BlockBehaviour.Properties.of()));
    public static final Block BLACK_CONCRETE = register("black_concrete", new Block(BlockBehaviour.Properties.of()));
    public static final Block BLAST_FURNACE = register("blast_furnace", new BlastFurnaceBlock(BlockBehaviour.Properties.of()));
    public static final Block BRICKS = register("bricks", new Block(BlockBehaviour.Properties.of()));
    public static final Block BROWN_CONCRETE = register("brown_concrete", new Block(BlockBehaviour.Properties.of()));
    public static final Block CHEST = register("chest", new ChestBlock(BlockBehaviour.Properties.of()));
    public static final Block CRAFTING_TABLE = register("crafting_table", new CraftingTableBlock(BlockBehaviour.Properties.of()));
    public static final Block CLAY = register("clay", new Block(BlockBehaviour.Properties.of()));
    public static final Block CYAN_CONCRETE = register("cyan_concrete", new Block(BlockBehaviour.Properties.of()));
    public static final Block DARK_OAK_PLANKS = register("dark_oak_planks", new Block(BlockBehaviour.Properties.of()));
    public static final Block DEEPSLATE_BRICKS = register("deepslate_bricks", new Block(BlockBehaviour.Properties.of()));
    public static final Block DEEPSLATE_TILES = register("deepslate_tiles", new Block(BlockBehaviour.Properties.of()));
    public static final Block DIRT = register("dirt", new Block(BlockBehaviour.Properties.of()));
    public static final Block EMERALD_BLOCK = register("emerald_block", new Block(BlockBehaviour.Properties.of()));
    public static final Block GLASS = register("glass", new Block(BlockBehaviour.Properties.of()));
    /**
     * The pane, bars, slab, fence, logs, lantern, hay, repeater, sculk sensor, grass block and
     * zombie head are plain blocks here, while Minecraft gives them their own block classes and
     * state properties such as facing, axis or waterlogged.
     */
    public static final Block GLASS_PANE = register("glass_pane", new Block(BlockBehaviour.Properties.of()));
    public static final Block GLOWSTONE = register("glowstone", new Block(BlockBehaviour.Properties.of()));
    public static final Block GOLD_BLOCK = register("gold_block", new Block(BlockBehaviour.Properties.of()
            .instrument(NoteBlockInstrument.BELL)));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(BlockBehaviour.Properties.of()));
    public static final Block GRAY_CONCRETE = register("gray_concrete", new Block(BlockBehaviour.Properties.of()));
    public static final Block HAY_BLOCK = register("hay_block", new Block(BlockBehaviour.Properties.of()));
    public static final Block IRON_BARS = register("iron_bars", new Block(BlockBehaviour.Properties.of()));
    public static final Block IRON_BLOCK = register("iron_block", new Block(BlockBehaviour.Properties.of()));
    public static final Block LANTERN = register("lantern", new Block(BlockBehaviour.Properties.of()));
    /**
     * Water and lava are plain blocks here, not Minecraft's liquid blocks, so they hold no fluid
     * and no level property.
     */
    public static final Block LAVA = register("lava", new Block(BlockBehaviour.Properties.of()));
    public static final Block LIGHT = register("light", new LightBlock(BlockBehaviour.Properties.of()));
    public static final Block LIGHT_BLUE_CONCRETE = register("light_blue_concrete", new Block(BlockBehaviour.Properties.of()));
    public static final Block LIGHT_BLUE_WOOL = register("light_blue_wool", new Block(BlockBehaviour.Properties.of()));
    public static final Block LIGHT_GRAY_CONCRETE = register("light_gray_concrete", new Block(BlockBehaviour.Properties.of()));
    public static final Block LIME_CONCRETE = register("lime_concrete", new Block(BlockBehaviour.Properties.of()));
    public static final Block LIME_WOOL = register("lime_wool", new Block(BlockBehaviour.Properties.of()));
    public static final Block LODESTONE = register("lodestone", new Block(BlockBehaviour.Properties.of()));
    public static final Block MAGENTA_CONCRETE = register("magenta_concrete", new Block(BlockBehaviour.Properties.of()));
    public static final Block MAGENTA_WOOL = register("magenta_wool", new Block(BlockBehaviour.Properties.of()));
    public static final Block NOTE_BLOCK = register("note_block", new NoteBlock(BlockBehaviour.Properties.of()));
    public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock(BlockBehaviour.Properties.of()));
    public static final Block OAK_LOG = register("oak_log", new Block(BlockBehaviour.Properties.of()));
    public static final Block OAK_PLANKS = register("oak_planks", new Block(BlockBehaviour.Properties.of()));
    public static final Block OAK_SIGN = register("oak_sign", new StandingSignBlock(BlockBehaviour.Properties.of()));
    public static final Block OAK_SLAB = register("oak_slab", new Block(BlockBehaviour.Properties.of()));
    public static final Block OCHRE_FROGLIGHT = register("ochre_froglight", new Block(BlockBehaviour.Properties.of()));
    public static final Block ORANGE_CONCRETE = register("orange_concrete", new Block(BlockBehaviour.Properties.of()));
    public static final Block ORANGE_WOOL = register("orange_wool", new Block(BlockBehaviour.Properties.of()));
    public static final Block PACKED_ICE = register("packed_ice", new Block(BlockBehaviour.Properties.of()));
    public static final Block POLISHED_ANDESITE = register("polished_andesite", new Block(BlockBehaviour.Properties.of()));
    public static final Block POLISHED_BLACKSTONE = register("polished_blackstone", new Block(BlockBehaviour.Properties.of()));
    public static final Block POLISHED_DEEPSLATE = register("polished_deepslate", new Block(BlockBehaviour.Properties.of()));
    public static final Block POLISHED_TUFF = register("polished_tuff", new Block(BlockBehaviour.Properties.of()));
    public static final Block REDSTONE_BLOCK = register("redstone_block", new PoweredBlock(BlockBehaviour.Properties.of()));
    public static final Block REDSTONE_LAMP = register("redstone_lamp", new RedstoneLampBlock(BlockBehaviour.Properties.of()));
    public static final Block RED_CONCRETE = register("red_concrete", new Block(BlockBehaviour.Properties.of()));
    public static final Block RED_WOOL = register("red_wool", new Block(BlockBehaviour.Properties.of()));
    public static final Block REPEATER = register("repeater", new Block(BlockBehaviour.Properties.of()));
    public static final Block SCULK_SENSOR = register("sculk_sensor", new Block(BlockBehaviour.Properties.of()));
    public static final Block SEA_LANTERN = register("sea_lantern", new Block(BlockBehaviour.Properties.of()));
    public static final Block SMOOTH_QUARTZ = register("smooth_quartz", new Block(BlockBehaviour.Properties.of()));
    public static final Block SMOOTH_STONE = register("smooth_stone", new Block(BlockBehaviour.Properties.of()));
    public static final Block SMOOTH_STONE_SLAB = register("smooth_stone_slab", new Block(BlockBehaviour.Properties.of()));
    public static final Block SPRUCE_FENCE = register("spruce_fence", new Block(BlockBehaviour.Properties.of()));
    public static final Block SPRUCE_PLANKS = register("spruce_planks", new Block(BlockBehaviour.Properties.of()));
    public static final Block STONE = register("stone", new Block(BlockBehaviour.Properties.of()));
    public static final Block STRIPPED_SPRUCE_LOG = register("stripped_spruce_log", new Block(BlockBehaviour.Properties.of()));
    public static final Block STRIPPED_SPRUCE_WOOD = register("stripped_spruce_wood", new Block(BlockBehaviour.Properties.of()));
    public static final Block WATER = register("water", new Block(BlockBehaviour.Properties.of()));
    public static final Block WAXED_EXPOSED_CUT_COPPER = register("waxed_exposed_cut_copper", new Block(BlockBehaviour.Properties.of()));
    public static final Block WAXED_WEATHERED_COPPER = register("waxed_weathered_copper", new Block(BlockBehaviour.Properties.of()));
    public static final Block WHITE_CONCRETE = register("white_concrete", new Block(BlockBehaviour.Properties.of()));
    public static final Block WHITE_WOOL = register("white_wool", new Block(BlockBehaviour.Properties.of()));
    public static final Block YELLOW_CONCRETE = register("yellow_concrete", new Block(BlockBehaviour.Properties.of()));
    public static final Block YELLOW_WOOL = register("yellow_wool", new Block(BlockBehaviour.Properties.of()));
    public static final Block ZOMBIE_HEAD = register("zombie_head", new Block(BlockBehaviour.Properties.of()));

    private Blocks() {
    }

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
