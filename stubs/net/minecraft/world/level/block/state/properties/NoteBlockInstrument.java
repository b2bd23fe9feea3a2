// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.StringRepresentable;

public enum NoteBlockInstrument implements StringRepresentable {
    HARP("harp", "block.note_block.harp", Type.BASE_BLOCK),
    BASEDRUM("basedrum", "block.note_block.basedrum", Type.BASE_BLOCK),
    SNARE("snare", "block.note_block.snare", Type.BASE_BLOCK),
    HAT("hat", "block.note_block.hat", Type.BASE_BLOCK),
    BASS("bass", "block.note_block.bass", Type.BASE_BLOCK),
    FLUTE("flute", "block.note_block.flute", Type.BASE_BLOCK),
    BELL("bell", "block.note_block.bell", Type.BASE_BLOCK),
    GUITAR("guitar", "block.note_block.guitar", Type.BASE_BLOCK),
    CHIME("chime", "block.note_block.chime", Type.BASE_BLOCK),
    XYLOPHONE("xylophone", "block.note_block.xylophone", Type.BASE_BLOCK),
    IRON_XYLOPHONE("iron_xylophone", "block.note_block.iron_xylophone", Type.BASE_BLOCK),
    COW_BELL("cow_bell", "block.note_block.cow_bell", Type.BASE_BLOCK),
    DIDGERIDOO("didgeridoo", "block.note_block.didgeridoo", Type.BASE_BLOCK),
    BIT("bit", "block.note_block.bit", Type.BASE_BLOCK),
    BANJO("banjo", "block.note_block.banjo", Type.BASE_BLOCK),
    PLING("pling", "block.note_block.pling", Type.BASE_BLOCK),
    ZOMBIE("zombie", "block.note_block.imitate.zombie", Type.MOB_HEAD),
    SKELETON("skeleton", "block.note_block.imitate.skeleton", Type.MOB_HEAD),
    CREEPER("creeper", "block.note_block.imitate.creeper", Type.MOB_HEAD),
    DRAGON("dragon", "block.note_block.imitate.ender_dragon", Type.MOB_HEAD),
    WITHER_SKELETON("wither_skeleton", "block.note_block.imitate.wither_skeleton", Type.MOB_HEAD),
    PIGLIN("piglin", "block.note_block.imitate.piglin", Type.MOB_HEAD),
    CUSTOM_HEAD("custom_head", "ui.button.click", Type.CUSTOM);

    private final String name;
    private final String soundId;
    private final Type type;

    NoteBlockInstrument(String name, String soundId, Type type) {
        this.name = name;
        this.soundId = soundId;
        this.type = type;
    }

    @Override
    public String getSerializedName() {
        return name;
    }

    /** The instrument's sound, looked up in the sound event registry; null when it is not registered. */
    public Holder<SoundEvent> getSoundEvent() {
        // The game's instruments hold their sound holders directly and never give null; this stub
        // looks the id up in the registry on each call and gives null when nothing is registered
        // under it.
        return BuiltInRegistries.SOUND_EVENT.getHolder(ResourceLocation.withDefaultNamespace(soundId))
                .<Holder<SoundEvent>>map(holder -> holder)
                .orElse(null);
    }

    public boolean isTunable() {
        return type == Type.BASE_BLOCK;
    }

    public boolean worksAboveNoteBlock() {
        return type != Type.BASE_BLOCK;
    }

    enum Type {
        BASE_BLOCK,
        MOB_HEAD,
        CUSTOM
    }
}
