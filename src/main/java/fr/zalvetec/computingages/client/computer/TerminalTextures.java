package fr.zalvetec.computingages.client.computer;

import com.mojang.blaze3d.platform.NativeImage;

import fr.zalvetec.computingages.ComputingAges;
import fr.zalvetec.computingages.vm.Terminal;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.resources.ResourceLocation;

/**
 * The graphics mode's pixel matrices, exposed as textures.
 *
 * One texture per (screen, style), so that screens drawn at the same time
 * don't overwrite each other's texture.
 */
public final class TerminalTextures {

    /** The texture of each (screen, style), with the pixel version it holds. */
    private static final Map<Key, Entry> ENTRIES = new HashMap<>();

    private TerminalTextures() {
    }

    /**
     * The terminal's texture, refreshed if it changed. Null outside the
     * graphics mode or when the texture has no image.
     */
    public static ResourceLocation get(Terminal terminal, TerminalRenderer.Style style) {
        if (!terminal.hasPixels()) return null;

        int w = terminal.pixelWidth();
        int h = terminal.pixelHeight();
        Key key = new Key(terminal, style);
        Entry entry = ENTRIES.get(key);
        // The size check comes before the version check, so a resized terminal is filled in a
        // texture of its new dimensions.
        if (entry != null && (entry.width != w || entry.height != h)) {
            // The pixel size changed: the texture is recreated rather than
            // stretched.
            Minecraft.getInstance().getTextureManager().release(entry.location);
            ENTRIES.remove(key);
            entry = null;
        }
        if (entry == null) {
            DynamicTexture texture = new DynamicTexture(w, h, true);
            // Names are never reused, so a texture recreated after a size change gets a fresh
            // location.
            ResourceLocation location = ComputingAges.asResource("terminal_gfx_" + next++);
            Minecraft.getInstance().getTextureManager().register(location, texture);
            entry = new Entry(texture, location, w, h);
            ENTRIES.put(key, entry);
        }

        if (entry.version != terminal.pixelVersion()) {
            NativeImage image = entry.texture.getPixels();
            // Returning before the version is recorded means the fill is retried on the next call.
            if (image == null) return null;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int color = terminal.pixelAt(x, y);
                    // Negative: no pixel, left transparent.
                    image.setPixelRGBA(x, y, color < 0 ? 0
                            : abgr(TerminalRenderer.pixelColor(style, color)));
                }
            }
            entry.texture.upload();
            entry.version = terminal.pixelVersion();
        }
        return entry.location;
    }

    /** Converts an opaque ARGB value (from the palette) to the ABGR that
     *  NativeImage stores. */
    private static int abgr(int argb) {
        // Swaps red and blue and forces alpha to opaque. For example, 0x00112233 becomes
        // 0xFF332211.
        return 0xFF000000 | (argb & 0xFF) << 16 | (argb & 0xFF00) | (argb >> 16) & 0xFF;
    }

    /** Releases every texture. */
    public static void releaseAll() {
        for (Entry entry : ENTRIES.values()) {
            Minecraft.getInstance().getTextureManager().release(entry.location);
        }
        ENTRIES.clear();
    }

    /** Releases a screen's textures, in every style. */
    public static void release(Terminal terminal) {
        // Removal goes through the iterator, since removing from the map during the loop would
        // fail.
        var iterator = ENTRIES.entrySet().iterator();
        while (iterator.hasNext()) {
            var entry = iterator.next();
            // Matches the same Terminal instance, whatever the style.
            if (entry.getKey().terminal() == terminal) {
                Minecraft.getInstance().getTextureManager().release(entry.getValue().location);
                iterator.remove();
            }
        }
    }

    /**
     * Only grows, which keeps every registered location name unique.
     */
    private static int next;

    private record Key(Terminal terminal, TerminalRenderer.Style style) {
    }

    private static final class Entry {
        final DynamicTexture texture;
        final ResourceLocation location;
        final int width;
        final int height;
        /**
         * Starts at -1 so that a new texture is filled on its first get, as long as the terminal's
         * version differs from -1.
         */
        int version = -1;

        Entry(DynamicTexture texture, ResourceLocation location, int width, int height) {
            this.texture = texture;
            this.location = location;
            this.width = width;
            this.height = height;
        }
    }
}
