package fr.zalvetec.computingages.vm;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A grid of text cells with a cursor and sixteen-colour foreground and background.
 * <p>
 * The terminal also carries a graphical layer with its own pixel resolution
 * ({@code width * 6} by {@code height * 9} pixels, one character cell being 6x9 pixels), over which
 * camera videos can be composited. Until the layer is used, no pixel buffer exists at all.
 */
public final class Terminal {

    /** Maximum number of camera videos composited over one terminal at the same time. */
    public static final int MAX_VIDEOS = 4;

    /** Pixel size of one character cell. */
    public static final int CELL_W = 6;

    public static final int CELL_H = 9;

    private static final int TAB = 4;

    /** A rectangle of pixels showing the video of one camera. */
    public record Video(long camera, int x, int y, int w, int h) {}

    /**
     * The sixteen Minecraft dye colours usable as foreground and background.
     */
    public static final int WHITE = 0;
    public static final int ORANGE = 1;
    public static final int MAGENTA = 2;
    public static final int LIGHT_BLUE = 3;
    public static final int YELLOW = 4;
    public static final int LIME = 5;
    public static final int PINK = 6;
    public static final int GRAY = 7;
    public static final int LIGHT_GRAY = 8;
    public static final int CYAN = 9;
    public static final int PURPLE = 10;
    public static final int BLUE = 11;
    public static final int BROWN = 12;
    public static final int GREEN = 13;
    public static final int RED = 14;
    public static final int BLACK = 15;

    public static final String[] COLOR_NAMES = {
        "white", "orange", "magenta", "light_blue",
        "yellow", "lime", "pink", "gray",
        "light_gray", "cyan", "purple", "blue",
        "brown", "green", "red", "black"
    };

    /** The RGB values of the sixteen palette colours. */
    public static final int[] PALETTE = {
        0xF0F0F0, 0xF2B233, 0xE57FD8, 0x99B2F2,
        0xDEDE6C, 0x7FCC19, 0xF2B2CC, 0x4C4C4C,
        0x999999, 0x4C99B2, 0xB266E5, 0x3366CC,
        0x7F664C, 0x57A64E, 0xCC4C4C, 0x111111
    };

    /** A colour at or above this value is literal RGB instead of a palette index. */
    public static final int TRUE_COLOR = 0x1000000;

    /** The RGB a colour stands for: palette indices looked up, literal true colours as-is. */
    public static int rgb(int color) {
        // The & 0xF keeps any palette value within the sixteen entries.
        return color >= TRUE_COLOR ? color & 0xFFFFFF : PALETTE[color & 0xF];
    }

    /**
     * Maps a colour to the sixteen-colour palette, for the text layer which stores four-bit
     * indices: palette colours map to themselves, true colours to their nearest palette colour
     * (distance weighted by the red mean).
     */
    public static int nearest(int color) {
        if (color < TRUE_COLOR) return color;
        int r = color >> 16 & 0xFF, g = color >> 8 & 0xFF, b = color & 0xFF;
        int best = 0;
        long bestDistance = Long.MAX_VALUE;
        for (int c = 0; c < PALETTE.length; c++) {
            int pr = PALETTE[c] >> 16 & 0xFF, pg = PALETTE[c] >> 8 & 0xFF, pb = PALETTE[c] & 0xFF;
            int dr = r - pr, dg = g - pg, db = b - pb;
            int mean = (r + pr) / 2;
            // Redmean weights scaled by 256: (512 + mean) / 256 is 2 + mean / 256 for red, 1024 /
            // 256 is 4 for green, and (767 - mean) / 256 is 2 + (255 - mean) / 256 for blue. The
            // strict < keeps the lowest index on ties.
            long distance = (512 + mean) * (long) dr * dr + 1024L * dg * dg + (767 - mean) * (long) db * db;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = c;
            }
        }
        return best;
    }

    private int width;
    private int height;
    private char[] text;
    private byte[] colors;

    private int top;
    private int cursorX;
    private int cursorY;
    private int fg = WHITE;
    private int bg = BLACK;
    private boolean cursorBlink;

    private boolean dirty = true;
    private int version;

    // Graphical layer: null until first used, then width * 6 * height * 9 values
    // (0 = transparent, otherwise the colour plus one).
    private int[] pixels;
    // Rows possibly modified since the last update snapshot, inclusive: lets an update carry
    // only those rows instead of the whole layer.
    private int dirtyFrom = Integer.MAX_VALUE;
    private int dirtyTo = -1;
    // Whether the pixel layer was dropped since the last update snapshot: the next update must
    // tell clients to drop theirs too.
    private boolean pixelsCleared;
    private int pixelVersion;

    // Where camera videos composite, in drawing order and at most MAX_VIDEOS.
    private final List<Video> videos = new ArrayList<>();

    public Terminal(int width, int height) {
        this.width = width;
        this.height = height;
        this.text = new char[width * height];
        this.colors = new byte[width * height];
        // Fills every cell with a space in the default colours.
        clear();
    }

    public int width() { return width; }

    public int height() { return height; }

    public int cursorX() { return cursorX; }

    public int cursorY() { return cursorY; }

    public int foreground() { return fg; }

    public int background() { return bg; }

    public boolean cursorBlink() { return cursorBlink; }

    public void setCursorBlink(boolean blink) {
        if (blink != cursorBlink) {
            cursorBlink = blink;
            changed();
        }
    }

    /**
     * Only the low four bits are kept; existing cells keep their colours.
     */
    public void setForeground(int color) { fg = color & 0xF; }

    public void setBackground(int color) { bg = color & 0xF; }

    public void setCursor(int x, int y) {
        if (x != cursorX || y != cursorY) {
            cursorX = x;
            cursorY = y;
            changed();
        }
    }

    /**
     * Lines form a ring buffer: top is the physical row of logical line 0, so scrolling moves top
     * instead of copying cells. With height 10 and top 7, line 5 is physical row 2. Only valid for
     * 0 <= y < height.
     */
    private int row(int y) {
        int r = y + top;
        return (r >= height ? r - height : r) * width;
    }

    public char charAt(int x, int y) { return text[row(y) + x]; }

    public int foregroundAt(int x, int y) { return colors[row(y) + x] >> 4 & 0xF; }

    public int backgroundAt(int x, int y) { return colors[row(y) + x] & 0xF; }

    /**
     * Contents of one line, right stripped.
     */
    public String line(int y) {
        int start = row(y);
        int end = width;
        while (end > 0 && text[start + end - 1] == ' ') end--;
        return new String(text, start, end);
    }

    /**
     * The whole screen as text, lines separated by {@code \n}, trailing empty lines dropped.
     */
    public String contents() {
        StringBuilder sb = new StringBuilder();
        int last = height - 1;
        while (last >= 0 && line(last).isEmpty()) last--;
        // Every kept line ends with \n; an empty screen gives an empty string.
        for (int y = 0; y <= last; y++) sb.append(line(y)).append('\n');
        return sb.toString();
    }

    private static char sanitize(char c) {
        // Control characters and DEL are shown as '?'.
        return c >= 32 && c != 127 ? c : '?';
    }

    private void put(int x, int y, char c) {
        // Writes outside the screen are dropped silently.
        if (x < 0 || y < 0 || x >= width || y >= height) return;
        int i = row(y) + x;
        text[i] = sanitize(c);
        // Foreground goes in the high nibble, background in the low one.
        colors[i] = (byte) (fg << 4 | bg);
    }

    /**
     * Writes characters horizontally, one cell per character. A newline is stored as a blank
     * cell and does not move to the next line.
     */
    public void write(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\n') c = ' ';
            // The cursor advances even past the right edge; cells outside the screen are not
            // written.
            put(cursorX++, cursorY, c);
        }
        changed();
    }

    /**
     * Prints an interpreted string: line breaks move and scroll, {@code \t} aligns on a four
     * column grid, the line is wrapped when it overflows. A cursor above the screen is brought
     * back to the first line.
     */
    public void print(String s) {
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\n') {
                newline();
            } else if (c == '\t') {
                // Pads to the next multiple of four, e.g. from column 6 two spaces reach column 8.
                // It never goes past the last column and never wraps.
                int spaces = TAB - cursorX % TAB;
                for (int k = 0; k < spaces && cursorX < width; k++) put(cursorX++, cursorY, ' ');
            } else {
                // Wrapping happens before a character that would not fit, so text filling a line
                // exactly leaves no empty line behind.
                if (cursorX >= width) newline();
                // Checked after the wrap, so a cursor above the screen is put on line 0 rather
                // than moved down.
                if (cursorY < 0) cursorY = 0;
                put(cursorX++, cursorY, c);
            }
        }
        changed();
    }

    /** Moves the cursor to the beginning of the next line, scrolling when needed. */
    public void newline() {
        cursorX = 0;
        cursorY++;
        if (cursorY >= height) {
            // Scrolls by the overshoot, so a cursor already below the screen lands on the last
            // line.
            scroll(cursorY - height + 1);
            cursorY = height - 1;
        }
        changed();
    }

    /**
     * Shifts lines up (positive {@code n}) or down (negative {@code n}) the given number of lines.
     */
    public void scroll(int n) {
        if (n == 0) return;
        // Shifting by a whole screen or more leaves nothing, and this keeps the fill loops below
        // under height rows.
        if (Math.abs(n) >= height) {
            clear();
            return;
        }
        if (n > 0) {
            // Lines scrolled off the top become the last n logical rows, so they are blanked with
            // the current colours. With height 10, top 0 and n 3, physical rows 0 to 2 become
            // logical rows 7 to 9.
            top = (top + n) % height;
            for (int y = height - n; y < height; y++) fillRow(y, 0, width);
        } else {
            // Adding height keeps the sum non-negative, since n > -height here.
            top = (top + height + n) % height;
            for (int y = 0; y < -n; y++) fillRow(y, 0, width);
        }
        changed();
    }

    /**
     * Clears the text layer of the whole screen.
     */
    public void clear() {
        top = 0;
        Arrays.fill(text, ' ');
        Arrays.fill(colors, (byte) (fg << 4 | bg));
        changed();
    }

    /**
     * Clears the text line under the cursor, not the pixel layer.
     */
    public void clearLine() {
        if (cursorY >= 0 && cursorY < height) fillRow(cursorY, 0, width);
        changed();
    }

    public void clearToEndOfLine() {
        // A negative cursorX clears from the first column.
        if (cursorY >= 0 && cursorY < height && cursorX < width) fillRow(cursorY, Math.max(0, cursorX), width);
        changed();
    }

    private void fillRow(int y, int from, int to) {
        int start = row(y);
        Arrays.fill(text, start + from, start + to, ' ');
        Arrays.fill(colors, start + from, start + to, (byte) (fg << 4 | bg));
    }

    /**
     * Resets screen, cursor, colours and pixel layer.
     */
    public void reset() {
        // Colours are reset before clear so that blank cells take white on black.
        fg = WHITE;
        bg = BLACK;
        cursorX = 0;
        cursorY = 0;
        cursorBlink = false;
        clear();
        clearPixels();
    }

    // Graphical layer ------------------------------------------------------------------------------

    public int pixelWidth() { return width * CELL_W; }

    public int pixelHeight() { return height * CELL_H; }

    /** Whether the graphical layer is allocated. */
    public boolean hasPixels() { return pixels != null; }

    /** The pixel buffer, allocated on first use. */
    int[] pixels() {
        // Allocated lazily; a fresh buffer is all 0, that is, all transparent.
        return pixels == null ? pixels = new int[pixelWidth() * pixelHeight()] : pixels;
    }

    /**
     * The colour of a pixel of the graphical layer, -1 when transparent (as is any pixel when the
     * layer is empty or the coordinates are out of range).
     */
    public int pixelAt(int x, int y) {
        // The buffer stores colour + 1 so that 0 can mean transparent; subtracting 1 yields -1 for
        // such a pixel.
        return pixels == null || x < 0 || y < 0 || x >= pixelWidth() || y >= pixelHeight()
                ? -1 : pixels[y * pixelWidth() + x] - 1;
    }

    /**
     * Called after drawing into {@link #pixels()}, with the inclusive range of modified rows.
     */
    void pixelsChanged(int from, int to) {
        // The union of the pending ranges, clamped to the rows of the layer.
        dirtyFrom = Math.max(0, Math.min(dirtyFrom, from));
        dirtyTo = Math.min(pixelHeight() - 1, Math.max(dirtyTo, to));
        pixelVersion++;
        changed();
    }

    /**
     * Throws the pixel layer and the videos away (the text layer is untouched).
     */
    public void clearPixels() {
        // Videos are removed even when no pixel buffer exists.
        if (!videos.isEmpty()) {
            videos.clear();
            changed();
        }
        if (pixels == null) return;
        pixels = null;
        // The next update must tell clients to drop their layer. The pending rows no longer exist.
        pixelsCleared = true;
        dirtyFrom = Integer.MAX_VALUE;
        dirtyTo = -1;
        pixelVersion++;
        changed();
    }

    /**
     * Bumped on every change of the graphical layer.
     */
    public int pixelVersion() { return pixelVersion; }

    /** The videos composited over this terminal, in drawing order. */
    public List<Video> videos() {
        return Collections.unmodifiableList(videos);
    }

    /**
     * Shows the video of a camera over the pixel rectangle, clipped to the layer, replacing the
     * previous position of that camera. A rectangle entirely outside the layer removes it instead.
     *
     * @return false if the camera has no place left and would exceed {@link #MAX_VIDEOS}
     */
    public boolean showVideo(long camera, int x, int y, int w, int h) {
        // Long sums keep x + w from overflowing. For example x = -10, w = 30 on a layer 60 wide
        // gives a rectangle 20 pixels wide starting at 0.
        int x0 = Math.max(0, x), y0 = Math.max(0, y);
        int x1 = (int) Math.min(pixelWidth(), x + (long) w);
        int y1 = (int) Math.min(pixelHeight(), y + (long) h);
        // When nothing is visible after clipping, the camera is removed, and this still counts as
        // success.
        if (x0 >= x1 || y0 >= y1) {
            hideVideo(camera);
            return true;
        }
        Video video = new Video(camera, x0, y0, x1 - x0, y1 - y0);
        int index = -1;
        // The last entry for the camera wins; this method keeps at most one per camera.
        for (int i = 0; i < videos.size(); i++) {
            if (videos.get(i).camera() == camera) index = i;
        }
        // An unchanged rectangle bumps no version.
        if (index >= 0 && videos.get(index).equals(video)) return true;
        if (index >= 0) {
            videos.set(index, video);
        } else {
            // A new camera is refused when the list is full, and nothing changes then.
            if (videos.size() >= MAX_VIDEOS) return false;
            videos.add(video);
        }
        erase(video);
        changed();
        return true;
    }

    /**
     * Removes a camera video.
     */
    public void hideVideo(long camera) {
        if (videos.removeIf(v -> v.camera() == camera)) changed();
    }

    /**
     * Makes the pixels under a video transparent.
     */
    private void erase(Video video) {
        if (pixels == null) return;
        int sw = pixelWidth();
        boolean erased = false;
        for (int row = video.y(); row < video.y() + video.h(); row++) {
            int i = row * sw + video.x();
            int end = i + video.w();
            for (; i < end; i++) {
                if (pixels[i] != 0) {
                    pixels[i] = 0;
                    erased = true;
                }
            }
        }
        // Rows are reported only if a pixel actually changed, so pixelVersion is untouched
        // otherwise.
        if (erased) pixelsChanged(video.y(), video.y() + video.h() - 1);
    }

    private void changed() {
        dirty = true;
        version++;
    }

    /**
     * Whether the state changed since the last {@link #clearDirty()}.
     */
    public boolean isDirty() { return dirty; }

    /**
     * Only the flag is reset; version keeps counting.
     */
    public void clearDirty() { dirty = false; }

    /**
     * Counter bumped on every change.
     */
    public int version() { return version; }

    // Snapshot layout: a version byte, size, cursor, colours and blink, then the characters and
    // colours row by row from top to bottom in logical order (the scroll offset is not kept), then
    // a pixel mode byte (0 no change, 1 gone, 2 palette and packed indices, 3 raw colours) followed
    // for modes 2 and 3 by the row range and its pixels; then the position of the camera videos.

    private static final byte FORMAT_VERSION = 4;

    private static final byte PIXELS_NONE = 0;
    private static final byte PIXELS_GONE = 1;
    private static final byte PIXELS_PACKED = 2;
    private static final byte PIXELS_FULL_32 = 3;

    /**
     * Serializes the whole state.
     */
    public byte[] encode() {
        return encode(true);
    }

    /**
     * Serializes an update: text and cursor always, and only the pixel rows changed since the
     * last update.
     */
    public byte[] encodeUpdate() {
        return encode(false);
    }

    private byte[] encode(boolean full) {
        // A layer dropped and drawn again since the last update goes whole, so no old rows remain.
        int from = full || pixelsCleared ? 0 : dirtyFrom;
        int to = full || pixelsCleared ? pixelHeight() - 1 : dirtyTo;
        // Nothing is sent when there is no buffer or the dirty range is empty (from > to).
        boolean rows = pixels != null && from <= to;
        // Initial capacity only: two bytes per character and one colour byte per cell, plus one
        // index byte per pixel of the sent rows.
        var bytes = new ByteArrayOutputStream(32 + text.length * 3 + (rows ? (to - from + 1) * pixelWidth() : 0));
        try (var out = new DataOutputStream(bytes)) {
            out.writeByte(FORMAT_VERSION);
            // Dimensions and cursor travel as signed 16-bit values; decode rejects negative sizes.
            out.writeShort(width);
            out.writeShort(height);
            out.writeShort(cursorX);
            out.writeShort(cursorY);
            out.writeByte(fg << 4 | bg);
            out.writeBoolean(cursorBlink);
            var chars = new byte[text.length * 2];
            int k = 0;
            for (int y = 0; y < height; y++) {
                int start = row(y);
                for (int x = 0; x < width; x++) {
                    char c = text[start + x];
                    // Big-endian UTF-16 units, matching readChar in decode.
                    chars[k++] = (byte) (c >> 8);
                    chars[k++] = (byte) c;
                }
            }
            out.write(chars);
            // Rows are written in logical order, which is why decode can set top to 0.
            for (int y = 0; y < height; y++) out.write(colors, row(y), width);
            // A full snapshot always reports a missing layer. An update reports it only when the
            // layer was dropped since the last update, and otherwise sends nothing for it.
            if (pixels == null && (full || pixelsCleared)) {
                out.writeByte(PIXELS_GONE);
            } else if (rows) {
                // A palette with packed indices when the rows hold at most 256 colours, raw colours otherwise.
                int start = from * pixelWidth(), end = (to + 1) * pixelWidth();
                var index = new byte[end - start];
                var table = colourTable(start, end, index);
                out.writeByte(table != null ? PIXELS_PACKED : PIXELS_FULL_32);
                out.writeShort(from);
                out.writeShort(to);
                if (table != null) {
                    out.writeShort(table.length);
                    for (int c : table) out.writeInt(c);
                    out.write(packBits(index));
                } else {
                    var wide = new byte[index.length * 4];
                    for (int i = start, k1 = 0; i < end; i++) {
                        int c = pixels[i];
                        wide[k1++] = (byte) (c >>> 24);
                        wide[k1++] = (byte) (c >>> 16);
                        wide[k1++] = (byte) (c >>> 8);
                        wide[k1++] = (byte) c;
                    }
                    out.write(wide);
                }
            } else {
                out.writeByte(PIXELS_NONE);
            }
            out.writeByte(videos.size());
            for (var video : videos) {
                out.writeLong(video.camera());
                out.writeShort(video.x());
                out.writeShort(video.y());
                out.writeShort(video.w());
                out.writeShort(video.h());
            }
            // Only an update consumes the pending row range and the dropped flag. A full snapshot
            // leaves them for the next update.
            if (!full) {
                dirtyFrom = Integer.MAX_VALUE;
                dirtyTo = -1;
                pixelsCleared = false;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * Reduces the colours of a range to a palette of at most 256 values: returns the palette, and
     * fills {@code index} with one byte per pixel, or returns null when more than 256 colours are
     * present.
     */
    private int[] colourTable(int start, int end, byte[] index) {
        var keys = new int[512];
        var slots = new int[512];
        var table = new int[256];
        int n = 0, last = 0, lastIndex = -1;
        for (int i = start; i < end; i++) {
            int c = pixels[i];
            // Consecutive equal pixels reuse the previous index without probing. lastIndex starts
            // at -1 so the first pixel is looked up even when it equals the initial last of 0.
            if (c != last || lastIndex < 0) {
                // The top nine bits of a multiplicative hash pick one of 512 slots. At most 256
                // colours are ever stored, so the table is never more than half full and linear
                // probing always ends on the key or on a free slot.
                var slot = c * 0x9E3779B9 >>> 23;
                while (slots[slot] != 0 && keys[slot] != c) slot = slot + 1 & 511;
                if (slots[slot] == 0) {
                    // A 257th distinct colour makes a palette impossible, and the caller falls
                    // back to raw colours.
                    if (n == 256) return null;
                    keys[slot] = c;
                    table[n] = c;
                    slots[slot] = ++n; // index + 1: an empty slot says 0
                }
                last = c;
                lastIndex = slots[slot] - 1;
            }
            // Indices 128 to 255 are stored as negative bytes; decode reads them back with & 0xFF.
            index[i - start] = (byte) lastIndex;
        }
        return java.util.Arrays.copyOf(table, n);
    }

    /**
     * PackBits: a run of three or more equal bytes becomes a negative head {@code 1 - run}
     * followed by the byte; other bytes go as literals of {@code h + 1} bytes after a
     * non-negative head {@code h}.
     */
    static byte[] packBits(byte[] data) {
        // The worst case is all literals: one head byte per 128 data bytes, plus slack for the
        // final partial literal.
        var out = new byte[data.length + data.length / 128 + 2];
        int k = 0, n = data.length, i = 0;
        while (i < n) {
            byte b = data[i];
            int run = 1;
            while (i + run < n && run < 128 && data[i + run] == b) run++;
            if (run >= 3) {
                // Runs stop at 128, so this head never goes below -127.
                out[k++] = (byte) (1 - run);
                out[k++] = b;
                i += run;
            } else {
                int literal = i;
                // A literal grows until it holds 128 bytes or three equal bytes start, which are
                // left to become a run. It always takes at least one byte. For example
                // {5,5,5,5,1,2} packs to -3, 5, 1, 1, 2.
                while (i < n && i - literal < 128 && (i == literal || i + 2 >= n
                        || data[i] != data[i + 1] || data[i] != data[i + 2])) i++;
                out[k++] = (byte) (i - literal - 1);
                System.arraycopy(data, literal, out, k, i - literal);
                k += i - literal;
            }
        }
        return java.util.Arrays.copyOf(out, k);
    }

    static void unpackBits(DataInputStream in, byte[] data) throws IOException {
        for (int k = 0; k < data.length; ) {
            int h = in.readByte();
            int length = h >= 0 ? h + 1 : 1 - h;
            // The length is checked before reading, so a head cannot write past the rows being
            // decoded. A head of -128 means 129 copies here.
            if (length > data.length - k) throw new IOException("packed pixel data overruns its rows");
            if (h >= 0) {
                in.readFully(data, k, h + 1);
                k += h + 1;
            } else {
                java.util.Arrays.fill(data, k, k + 1 - h, in.readByte());
                k += 1 - h;
            }
        }
    }

    /**
     * Replaces the state by that of a snapshot.
     */
    public void decode(byte[] data) {
        try (var in = new DataInputStream(new ByteArrayInputStream(data))) {
            if (in.readByte() != FORMAT_VERSION) throw new IllegalArgumentException("unknown terminal snapshot version");
            int w = in.readShort();
            int h = in.readShort();
            // The pixel buffer must be addressable with an int, and every cell needs three more
            // bytes: two for the character and one for colours. This rejects oversized sizes
            // before anything is allocated.
            if (w < 0 || h < 0 || (long) w * CELL_W * h * CELL_H > Integer.MAX_VALUE
                    || (long) w * h * 3 > in.available()) {
                throw new IllegalArgumentException("invalid terminal snapshot size");
            }
            // Arrays are reused when the size matches. A mode 0 snapshot then leaves the existing
            // pixels as they are.
            if (w != width || h != height) {
                width = w;
                height = h;
                text = new char[w * h];
                colors = new byte[w * h];
                pixels = null; // the dimensions of the pixel layer follow the text ones
            }
            top = 0;
            cursorX = in.readShort();
            cursorY = in.readShort();
            // readByte is signed; the masks recover both four-bit colours.
            int c = in.readByte();
            fg = c >> 4 & 0xF;
            bg = c & 0xF;
            cursorBlink = in.readBoolean();
            for (int i = 0; i < text.length; i++) text[i] = in.readChar();
            in.readFully(colors);
            int mode = in.readByte();
            switch (mode) {
                case PIXELS_PACKED, PIXELS_FULL_32 -> {
                    int from = in.readShort(), to = in.readShort();
                    // The row range must lie inside the layer of the decoded size before any pixel
                    // is written.
                    if (from < 0 || from > to || to >= pixelHeight()) {
                        throw new IllegalArgumentException("invalid pixel rows in terminal snapshot");
                    }
                    int[] p = pixels();
                    int start = from * pixelWidth(), end = (to + 1) * pixelWidth();
                    if (mode == PIXELS_FULL_32) for (int i = start; i < end; i++) p[i] = in.readInt();
                    else {
                        int size = in.readShort();
                        if (size < 0 || size > 256) {
                            throw new IllegalArgumentException("invalid palette size in terminal snapshot");
                        }
                        var table = new int[size];
                        for (int t = 0; t < table.length; t++) table[t] = in.readInt();
                        var index = new byte[end - start];
                        unpackBits(in, index);
                        for (int i = start; i < end; i++) {
                            int t = index[i - start] & 0xFF;
                            if (t >= table.length) {
                                throw new IllegalArgumentException("invalid palette index in terminal snapshot");
                            }
                            p[i] = table[t];
                        }
                    }
                    pixelVersion++;
                }
                case PIXELS_GONE -> {
                    pixels = null;
                    pixelVersion++;
                }
            }
            // Videos are replaced as a whole, and each must lie entirely inside the layer.
            videos.clear();
            int count = in.readUnsignedByte();
            if (count > MAX_VIDEOS) throw new IllegalArgumentException("too many videos in terminal snapshot");
            for (int n = count; n > 0; n--) {
                var video = new Video(in.readLong(), in.readShort(), in.readShort(), in.readShort(), in.readShort());
                if (video.x() < 0 || video.y() < 0 || video.w() <= 0 || video.h() <= 0
                        || video.x() + video.w() > pixelWidth() || video.y() + video.h() > pixelHeight()) {
                    throw new IllegalArgumentException("invalid video in terminal snapshot");
                }
                videos.add(video);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        changed();
    }
}
