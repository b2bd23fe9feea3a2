// Stand-in for Minecraft 1.21.1 (net.minecraft.client): a plain version of the members this project calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.font.FontSet;
import net.minecraft.client.gui.font.StringSplitter;
import net.minecraft.client.gui.font.glyphs.BakedGlyph;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Matrix4f;

/** A fixed-width font: every character is {@link #CHAR_WIDTH} pixels wide. */
public class Font {
    /**
     * Every code point is this wide in this stub, while Minecraft's font gives each glyph its own
     * advance, so widths differ from the game's.
     */
    static final int CHAR_WIDTH = 6;

    public final int lineHeight = 9;
    private final FontSet fontSet = new FontSet(CHAR_WIDTH);
    private final StringSplitter splitter = new StringSplitter(this::width);

    public FontSet getFontSet(ResourceLocation font) {
        return fontSet;
    }

    public StringSplitter getSplitter() {
        return splitter;
    }

    public int width(String text) {
        return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        return plainSubstrByWidth(text, maxWidth, false);
    }

    /** The longest start (or end, when tail) of the text that fits in maxWidth. */
    public String plainSubstrByWidth(String text, int maxWidth, boolean tail) {
        int fit = Math.max(0, maxWidth / CHAR_WIDTH);
        int count = text.codePointCount(0, text.length());
        if (count <= fit) return text;
        return tail ? text.substring(text.offsetByCodePoints(text.length(), -fit))
                : text.substring(0, text.offsetByCodePoints(0, fit));
    }

    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (FormattedText line : splitter.splitLines(text.getString(), maxWidth, Style.EMPTY)) {
            // Each line loses its style here, unlike Minecraft, whose split keeps the text's
            // formatting.
            lines.add(FormattedCharSequence.forward(line.getString(), Style.EMPTY));
        }
        return lines;
    }

    /** Returns the x after the drawn text. */
    public int drawInBatch(Component text, float x, float y, int color, boolean dropShadow, Matrix4f pose,
            MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLight) {
        float at = x;
        for (int codePoint : text.getString().codePoints().toArray()) {
            BakedGlyph glyph = fontSet.getGlyph(codePoint);
            glyph.render(false, at, y, pose, buffers.getBuffer(glyph.renderType(mode)), (color >> 16 & 0xFF) / 255F,
                    (color >> 8 & 0xFF) / 255F, (color & 0xFF) / 255F, (color >>> 24) / 255F, packedLight);
            at += CHAR_WIDTH;
        }
        return (int) x + width(text) + (dropShadow ? 1 : 0);
    }

    public int width(FormattedCharSequence text) {
        int[] count = new int[1];
        text.accept((position, style, codePoint) -> {
            count[0]++;
            return true;
        });
        return count[0] * CHAR_WIDTH;
    }

    public enum DisplayMode {
        NORMAL,
        POLYGON_OFFSET
    }
}
