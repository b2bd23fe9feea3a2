// Stand-in for Minecraft 1.21.1 (net.minecraft.client): a plain version of the members this project calls.
package net.minecraft.client.gui.font;

import com.mojang.blaze3d.font.GlyphInfo;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.gui.font.glyphs.BakedGlyph;
import net.minecraft.client.gui.font.glyphs.EmptyGlyph;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * A fixed-advance font whose glyphs lie on one texture, a grid of {@link #CELLS} by {@link #CELLS} cells: the
 * character c in column c % CELLS and row c / CELLS. A space is drawn as nothing.
 */
public class FontSet {
    public static final int CELLS = 256;
    private static final RenderType TEXT = RenderType.text(ResourceLocation.withDefaultNamespace("font/glyphs"));

    private final GlyphInfo info;
    private final float advance;
    private final BakedGlyph empty = new EmptyGlyph();
    private final Map<Integer, BakedGlyph> glyphs = new HashMap<>();

    public FontSet(float advance) {
        this.info = () -> advance;
        this.advance = advance;
    }

    public GlyphInfo getGlyphInfo(int codePoint, boolean filterFishyGlyphs) {
        return info;
    }

    public BakedGlyph getGlyph(int codePoint) {
        if (Character.isWhitespace(codePoint) || codePoint >= CELLS * CELLS) return empty;
        float u = (float) (codePoint % CELLS) / CELLS;
        float v = (float) (codePoint / CELLS) / CELLS;
        return glyphs.computeIfAbsent(codePoint,
                c -> new BakedGlyph(TEXT, u, u + 1F / CELLS, v, v + 1F / CELLS, advance, 8));
    }
}
