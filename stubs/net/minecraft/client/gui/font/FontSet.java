// Stand-in for Minecraft 1.21.1 (net.minecraft.client): a plain version of the members this project calls.
package net.minecraft.client.gui.font;

import com.mojang.blaze3d.font.GlyphInfo;

import net.minecraft.client.gui.font.glyphs.BakedGlyph;
import net.minecraft.client.gui.font.glyphs.EmptyGlyph;

/** A font with no baked glyph textures: every glyph is drawn as nothing, at a fixed advance. */
public class FontSet {
    private final GlyphInfo info;
    private final BakedGlyph empty = new EmptyGlyph();

    public FontSet(float advance) {
        this.info = () -> advance;
    }

    public GlyphInfo getGlyphInfo(int codePoint, boolean filterFishyGlyphs) {
        return info;
    }

    public BakedGlyph getGlyph(int codePoint) {
        return empty;
    }
}
