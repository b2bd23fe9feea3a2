// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent AMETHYST_BLOCK_CHIME = register("block.amethyst_block.chime");
    public static final SoundEvent AMETHYST_CLUSTER_PLACE = register("block.amethyst_cluster.place");
    public static final SoundEvent BEACON_POWER_SELECT = register("block.beacon.power_select");
    public static final SoundEvent BOOK_PAGE_TURN = register("item.book.page_turn");
    public static final SoundEvent CHAIN_PLACE = register("block.chain.place");
    public static final SoundEvent COMPARATOR_CLICK = register("block.comparator.click");
    public static final SoundEvent FIRE_EXTINGUISH = register("block.fire.extinguish");
    public static final SoundEvent ITEM_FRAME_ADD_ITEM = register("entity.item_frame.add_item");
    public static final SoundEvent ITEM_FRAME_REMOVE_ITEM = register("entity.item_frame.remove_item");
    public static final SoundEvent ITEM_FRAME_ROTATE_ITEM = register("entity.item_frame.rotate_item");
    public static final SoundEvent UI_BUTTON_CLICK = register("ui.button.click");
    public static final SoundEvent UI_CARTOGRAPHY_TABLE_TAKE_RESULT = register("ui.cartography_table.take_result");
    public static final SoundEvent UI_LOOM_TAKE_RESULT = register("ui.loom.take_result");
    public static final SoundEvent WOODEN_BUTTON_CLICK_ON = register("block.wooden_button.click_on");

    static {
        // The sounds the mod asks for by name: the note block's instruments, and those its docs name.
        for (String name : new String[] {"block.note_block.harp", "block.note_block.basedrum", "block.note_block.snare",
                "block.note_block.hat", "block.note_block.bass", "block.note_block.flute", "block.note_block.bell",
                "block.note_block.guitar", "block.note_block.chime", "block.note_block.xylophone",
                "block.note_block.iron_xylophone", "block.note_block.cow_bell", "block.note_block.didgeridoo",
                "block.note_block.bit", "block.note_block.banjo", "block.note_block.pling",
                "block.note_block.imitate.zombie", "block.note_block.imitate.skeleton",
                "block.note_block.imitate.creeper", "block.note_block.imitate.ender_dragon",
                "block.note_block.imitate.wither_skeleton", "block.note_block.imitate.piglin", "block.bell.use",
                "entity.cat.ambient"}) {
            // Registered by name only, with no field holding them, so they are reached through the
            // registry; Minecraft keeps each of these sounds as a public constant of this class.
            register(name);
        }
    }

    private SoundEvents() {
    }

    private static SoundEvent register(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }
}
