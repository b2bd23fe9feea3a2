/*
 * Rasterizes shapes, bitmap text, hex-digit images, flood fills and region scrolls into a
 * Terminal's pixel array. Each primitive clamps to pixelWidth × pixelHeight, stores color + 1 in
 * the array from pixels(), and reports the touched rows through pixelsChanged. Most shapes reduce
 * to spans or squares drawn by fillRect, which takes long coordinates so sums like x + w are
 * formed before clamping. Public methods return a pixel count, except text, which returns the
 * drawn width.
 */
package fr.zalvetec.computingages.vm;

import java.text.Normalizer;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class Graphics {

    /**
     * Maps a character to a 15-bit glyph of FONT_H rows of FONT_W bits, read row by row with the
     * top-left pixel in bit 14.
     */
    private static final Map<Character, Integer> FONT = new HashMap<>();
    static {
        String glyphs =
                "A010101111101101 B110101110101110 C011100100100011 D110101101101110 "
                        + "E111100110100111 F111100110100100 G011100101101011 H101101111101101 "
                        + "I111010010010111 J001001001101010 K101101110101101 L100100100100111 "
                        + "M101111111101101 N110101101101101 O010101101101010 P110101110100100 "
                        + "Q010101101110011 R110101110101101 S011100010001110 T111010010010010 "
                        + "U101101101101111 V101101101101010 W101101111111101 X101101010101101 "
                        + "Y101101010010010 Z111001010100111 "
                        + "0111101101101111 1010110010010111 2110001010100111 3110001010001110 "
                        + "4101101111001001 5111100110001110 6011100111101111 7111001010010010 "
                        + "8111101111101111 9111101111001110 "
                        + " 000000000000000 .000000000000010 ,000000000010100 :000010000010000 "
                        + ";000010000010100 !010010010000010 ?110001010000010 '010010000000000 "
                        + "\"101101000000000 -000000111000000 +000010111010000 =000111000111000 "
                        + "/001001010100100 (010100100100010 )010001001001010 <001010100010001 "
                        + ">100010001010100 %101001010100101 *000101010101000 _000000000000111 "
                        + "#101111101111101 [110100100100110 ]011001001001011";
        // Each entry is 17 characters: the key, 15 binary digits and a space; testing i + 16 still
        // reads the last entry, which has no trailing space.
        for (int i = 0; i + 16 <= glyphs.length(); i += 17) {
            FONT.put(glyphs.charAt(i), Integer.parseInt(glyphs.substring(i + 1, i + 16), 2));
        }
    }

    public static final int FONT_W = 3;

    public static final int FONT_H = 5;

    private Graphics() {}

    /**
     * Returns 1 if the pixel was on screen, else 0; unlike fillRect it does not call
     * pixelsChanged, so the caller reports the rows.
     */
    private static int put(Terminal t, int[] p, int x, int y, int color) {
        int w = t.pixelWidth();
        if (x < 0 || y < 0 || x >= w || y >= t.pixelHeight()) return 0;
        p[y * w + x] = color + 1;
        return 1;
    }

    /**
     * Clamps both corners into the screen: x = -3, w = 5 on a 10-wide screen keeps columns 0 to 1.
     * A zero or negative size leaves x0 >= x1 and draws nothing.
     */
    private static int fillRect(Terminal t, long x, long y, long w, long h, int color) {
        int x0 = (int) Math.min(t.pixelWidth(), Math.max(0, x));
        int y0 = (int) Math.min(t.pixelHeight(), Math.max(0, y));
        int x1 = (int) Math.min(t.pixelWidth(), x + w);
        int y1 = (int) Math.min(t.pixelHeight(), y + h);
        if (x0 >= x1 || y0 >= y1) return 0;
        int[] p = t.pixels();
        int pw = t.pixelWidth();
        for (int row = y0; row < y1; row++) {
            Arrays.fill(p, row * pw + x0, row * pw + x1, color + 1);
        }
        t.pixelsChanged(y0, y1 - 1);
        return (x1 - x0) * (y1 - y0);
    }

    /**
     * Centres a size × size square on (x, y); an even size reaches one pixel further right and
     * down, e.g. size 4 covers x - 1 to x + 2.
     */
    public static int pixel(Terminal t, int x, int y, int color, int size) {
        return fillRect(t, (long) x - (size - 1) / 2, (long) y - (size - 1) / 2, size, size, color);
    }

    public static int clear(Terminal t, int color) {
        if (color < 0) {
            t.clearPixels();
            return 0;
        }
        return fillRect(t, 0, 0, t.pixelWidth(), t.pixelHeight(), color);
    }

    public static int line(Terminal t, int x0, int y0, int x1, int y1, int color, int thickness) {
        // The clip box reaches thickness + 1 pixels past each edge so a thick pen centred just
        // off-screen still paints its visible part.
        int margin = thickness + 1;
        int minX = -margin;
        int minY = -margin;
        int maxX = t.pixelWidth() - 1 + margin;
        int maxY = t.pixelHeight() - 1 + margin;
        // Only segments longer than EXACT_WALK on their main axis are clipped; shorter ones are
        // walked from their true endpoints, without clip's rounding.
        if (Math.max(Math.abs((long) x1 - x0), Math.abs((long) y1 - y0)) > EXACT_WALK) {
            int[] clipped = clip(x0, y0, x1, y1, minX, minY, maxX, maxY);
            if (clipped == null) return 0;
            x0 = clipped[0];
            y0 = clipped[1];
            x1 = clipped[2];
            y1 = clipped[3];
        }
        return bresenham(t, x0, y0, x1, y1, color, thickness);
    }

    private static final long EXACT_WALK = 65_536;

    /**
     * Liang–Barsky clipping: enter and leave are the parameters, from 0 to 1, where the segment
     * enters and leaves the box; null means no part lies inside. With box -2..11, (-100, 0) to
     * (100, 0) gives enter 0.49, leave 0.555, so endpoints (-2, 0) and (11, 0).
     */
    private static int[] clip(
            int x0, int y0, int x1, int y1, int minX, int minY, int maxX, int maxY) {
        double dx = (double) x1 - x0;
        double dy = (double) y1 - y0;
        double[] p = {-dx, dx, -dy, dy};
        double[] q = {(double) x0 - minX, (double) maxX - x0, (double) y0 - minY, (double) maxY - y0};
        double enter = 0;
        double leave = 1;
        for (int i = 0; i < 4; i++) {
            if (p[i] == 0) {
                if (q[i] < 0) return null;
            } else {
                double r = q[i] / p[i];
                if (p[i] < 0) {
                    if (r > leave) return null;
                    if (r > enter) enter = r;
                } else {
                    if (r < enter) return null;
                    if (r < leave) leave = r;
                }
            }
        }
        return new int[] {
            (int) Math.round(x0 + enter * dx),
            (int) Math.round(y0 + enter * dy),
            (int) Math.round(x0 + leave * dx),
            (int) Math.round(y0 + leave * dy)
        };
    }

    /**
     * Integer line walk for every direction: err tracks dx + dy with dy kept negative, and each
     * step moves x, y or both.
     */
    private static int bresenham(
            Terminal t, int x0, int y0, int x1, int y1, int color, int thickness) {
        int dx = Math.abs(x1 - x0);
        int dy = -Math.abs(y1 - y0);
        int sx = x0 < x1 ? 1 : -1;
        int sy = y0 < y1 ? 1 : -1;
        int err = dx + dy;
        int n = 0;
        // The pen's rows, widened by thickness, are reported once after the walk.
        int top = Math.min(y0, y1) - thickness;
        int bottom = Math.max(y0, y1) + thickness;
        int[] p = t.pixels();
        int steps = 0;
        // The cap is at least dx + |dy|, more than the steps needed to reach (x1, y1).
        int limit = 4 * (t.pixelWidth() + t.pixelHeight()) + dx - dy;
        while (steps++ <= limit) {
            n += thickness <= 1 ? put(t, p, x0, y0, color) : pixel(t, x0, y0, color, thickness);
            if (x0 == x1 && y0 == y1) break;
            int e2 = 2 * err;
            if (e2 >= dy) {
                err += dy;
                x0 += sx;
            }
            if (e2 <= dx) {
                err += dx;
                y0 += sy;
            }
        }
        t.pixelsChanged(top, bottom);
        return n;
    }

    public static int rect(
            Terminal t, int x, int y, int w, int h, int color, boolean filled, int border) {
        if (w <= 0 || h <= 0) return 0;
        // When the two borders meet or overlap the outline covers the whole rectangle, so it is
        // filled in one pass.
        if (filled || 2L * border >= Math.min(w, h)) {
            return fillRect(t, x, y, w, h, color);
        }
        // Top and bottom bands span the full width and side bands only the height between them, so
        // no pixel counts twice: w = 10, h = 6, border = 2 gives 20 + 20 + 4 + 4 = 48. A border of
        // 0 draws nothing.
        long inside = h - 2L * border;
        return fillRect(t, x, y, w, border, color)
                + fillRect(t, x, (long) y + h - border, w, border, color)
                + fillRect(t, x, (long) y + border, border, inside, color)
                + fillRect(t, (long) x + w - border, (long) y + border, border, inside, color);
    }

    public static int circle(
            Terminal t, int cx, int cy, int r, int color, boolean filled, int border) {
        if (r < 0) return 0;
        int n = 0;
        // Each row's half-width is floor(sqrt((r + 0.5)² − dy²)); for r = 3 the centre row spans 7
        // pixels and rows at dy = ±3 span 3.
        double outer = (r + 0.5) * (r + 0.5);
        // With border >= r + 1 the inner radius is 0 and every row is solid; for r = 3, border =
        // 1, inner is 2.5² = 6.25.
        double inner = filled ? -1 : Math.max(0, r - border + 0.5) * Math.max(0, r - border + 0.5);
        long first = Math.max(-(long) r, -(long) cy);
        long last = Math.min((long) r, t.pixelHeight() - 1 - (long) cy);
        for (long dy = first; dy <= last; dy++) {
            long y = cy + dy;
            double dy2 = (double) dy * dy;
            long half = (long) Math.floor(Math.sqrt(Math.max(0.0, outer - dy2)));
            if (filled || inner < 0 || dy2 >= inner) {
                n += fillRect(t, cx - half, y, 2 * half + 1, 1, color);
            } else {
                // Rows crossing the hole draw two spans outside ceil(sqrt(inner − dy²)); with r =
                // 3, border = 1 the centre row paints only cx − 3 and cx + 3.
                long hole = (long) Math.ceil(Math.sqrt(inner - dy2));
                n += fillRect(t, cx - half, y, half - hole + 1, 1, color);
                n += fillRect(t, cx + hole, y, half - hole + 1, 1, color);
            }
        }
        return n;
    }

    public static int triangle(
            Terminal t, int x1, int y1, int x2, int y2, int x3, int y3, int color, boolean filled) {
        if (!filled) {
            return line(t, x1, y1, x2, y2, color, 1)
                    + line(t, x2, y2, x3, y3, color, 1)
                    + line(t, x3, y3, x1, y1, color, 1);
        }
        int n = 0;
        // Scanlines cover screen rows only and sample at the row centre y + 0.5, against edge ends
        // shifted by 0.5 too.
        int top = Math.max(0, Math.min(y1, Math.min(y2, y3)));
        int bottom = Math.min(t.pixelHeight() - 1, Math.max(y1, Math.max(y2, y3)));
        int[][] edges = {
            {x1, y1, x2, y2}, {x2, y2, x3, y3}, {x3, y3, x1, y1}
        };
        for (int y = top; y <= bottom; y++) {
            double sy = y + 0.5;
            double left = Double.MAX_VALUE;
            double right = -Double.MAX_VALUE;
            for (int[] e : edges) {
                double ay = e[1] + 0.5;
                double by = e[3] + 0.5;
                // Horizontal edges are skipped; edge (0, 0)–(4, 8) meets row 2 at x = 4 × 2 / 8 =
                // 1.
                if (sy < Math.min(ay, by) || sy > Math.max(ay, by) || ay == by) continue;
                double x = e[0] + (e[2] - (double) e[0]) * (sy - ay) / (by - ay);
                left = Math.min(left, x);
                right = Math.max(right, x);
            }
            if (left > right) continue;
            long from = Math.round(left);
            long to = Math.round(right);
            n += fillRect(t, from, y, to - from + 1, 1, color);
        }
        // The outline is drawn over the spans so thin or degenerate triangles still show; pixels
        // on both count twice in the result.
        return n
                + line(t, x1, y1, x2, y2, color, 1)
                + line(t, x2, y2, x3, y3, color, 1)
                + line(t, x3, y3, x1, y1, color, 1);
    }

    /**
     * Scanline flood fill of the 4-connected region holding the start pixel's stored value.
     */
    public static int fill(Terminal t, int x, int y, int color, int max) {
        int w = t.pixelWidth();
        int h = t.pixelHeight();
        if (x < 0 || y < 0 || x >= w || y >= h) return 0;
        int[] p = t.pixels();
        int target = p[y * w + x];
        int paint = color + 1;
        // Repainting with the region's own value would keep matching and re-pushing the same
        // pixels, so this returns 0 at once.
        if (target == paint) return 0;
        int n = 0;
        int top = y;
        int bottom = y;
        ArrayDeque<int[]> stack = new ArrayDeque<>();
        stack.push(new int[] {x, y});
        // max is checked only per popped seed, so a last run can push n past max, and the region
        // may be left partly painted.
        while (!stack.isEmpty() && n < max) {
            int[] s = stack.pop();
            int sx = s[0];
            int row = s[1] * w;
            // A pixel can be pushed several times; seeds already painted by an earlier run are
            // skipped.
            if (p[row + sx] != target) continue;
            int left = sx;
            int right = sx;
            while (left > 0 && p[row + left - 1] == target) left--;
            while (right < w - 1 && p[row + right + 1] == target) right++;
            top = Math.min(top, s[1]);
            bottom = Math.max(bottom, s[1]);
            for (int i = left; i <= right; i++) {
                p[row + i] = paint;
                n++;
                if (s[1] > 0 && p[row - w + i] == target) stack.push(new int[] {i, s[1] - 1});
                if (s[1] < h - 1 && p[row + w + i] == target) stack.push(new int[] {i, s[1] + 1});
            }
        }
        t.pixelsChanged(top, bottom);
        return n;
    }

    /**
     * Accents are stripped and letters uppercased; characters missing from FONT draw as '?'. Each
     * set bit becomes a scale × scale square and glyphs advance FONT_W + 1 cells.
     */
    public static int text(Terminal t, int x, int y, String text, int color, int scale) {
        long cx = x;
        for (char c : strip(text).toCharArray()) {
            Integer bits = FONT.get(Character.toUpperCase(c));
            if (bits == null) bits = FONT.get('?');
            for (int row = 0; row < FONT_H; row++) {
                for (int col = 0; col < FONT_W; col++) {
                    if (((bits >> (14 - row * FONT_W - col)) & 1) != 0) {
                        fillRect(
                                t,
                                cx + (long) col * scale,
                                y + (long) row * scale,
                                scale,
                                scale,
                                color);
                    }
                }
            }
            cx += (long) ((FONT_W + 1) * scale);
        }
        // Width without the trailing gap: "AB" at scale 2 advances to 16 and returns 14; an empty
        // string returns 0.
        return (int) Math.min(Integer.MAX_VALUE, Math.max(0, cx - x - scale));
    }

    private static String strip(String text) {
        // NFD splits an accented letter into base letter plus combining marks, which \p{M}
        // removes, so é draws as E.
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }

    /**
     * Each string is a row and each character a hex-digit color; other characters are transparent.
     * flip mirrors a row by reading it from its end.
     */
    public static int image(
            Terminal t, int x, int y, String[] rows, int scale, boolean flip) {
        int n = 0;
        int pw = t.pixelWidth();
        int ph = t.pixelHeight();
        for (int r = 0; r < rows.length; r++) {
            long top = (long) y + (long) r * scale;
            if (top >= ph) break;
            if (top + scale <= 0) continue;
            String row = rows[r];
            int len = row.length();
            // first skips columns wholly left of the screen and last stops after the column
            // covering pw − 1: pw = 10, x = −5, scale = 2 gives columns 2 to 7.
            int first = x >= 0 ? 0 : (int) Math.min(len, (-(long) x) / scale);
            int last =
                    (int)
                            Math.min(
                                    len,
                                    Math.max(
                                            0,
                                            (((long) pw - x + scale - 1) / scale)));
            for (int c = first; c < last; c++) {
                int color = hexDigit(row.charAt(flip ? len - 1 - c : c));
                if (color < 0) continue;
                n += fillRect(t, x + (long) c * scale, top, scale, scale, color);
            }
        }
        return n;
    }

    private static int hexDigit(char c) {
        // The bound rejects non-ASCII characters that Character.digit would also read as digits;
        // both a–f and A–F work.
        return c > 'f' ? -1 : Character.digit(c, 16);
    }

    /**
     * Moves the clipped rectangle's contents by (dx, dy); vacated pixels become 0, as they come
     * from the fresh region buffer.
     */
    public static int scroll(Terminal t, int dx, int dy, int x, int y, int w, int h) {
        if (!t.hasPixels() || (dx == 0 && dy == 0)) return 0;
        int pw = t.pixelWidth();
        int x0 = Math.max(0, x);
        int y0 = Math.max(0, y);
        int x1 = Math.min(pw, x + w);
        int y1 = Math.min(t.pixelHeight(), y + h);
        if (x0 >= x1 || y0 >= y1) return 0;
        int rw = x1 - x0;
        int rh = y1 - y0;
        int[] p = t.pixels();
        // Copying through a separate buffer keeps overlapping source and destination rows from
        // overwriting each other.
        int[] region = new int[rw * rh];
        for (int row = 0; row < rh; row++) {
            // Destination row reads source row − dy: with dy = 2, row 2 gets row 0 and rows 0 to 1
            // stay 0; columns shift the same way by dx.
            int from = row - dy;
            if (from < 0 || from >= rh) continue;
            int src = Math.max(0, -dx);
            int dst = Math.max(0, dx);
            int len = rw - Math.abs(dx);
            if (len <= 0) continue;
            System.arraycopy(p, (y0 + from) * pw + x0 + src, region, row * rw + dst, len);
        }
        for (int row = 0; row < rh; row++) {
            System.arraycopy(region, row * rw, p, (y0 + row) * pw + x0, rw);
        }
        t.pixelsChanged(y0, y1 - 1);
        return rw * rh;
    }
}
