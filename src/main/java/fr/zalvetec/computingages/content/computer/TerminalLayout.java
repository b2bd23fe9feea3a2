package fr.zalvetec.computingages.content.computer;

/**
 * The terminal viewport's geometry: cell size and the scale-to-fit rule, shared by everything that draws or
 * converts a cell coordinate.
 */
public final class TerminalLayout {

    public static final int CELL_W = 6;
    public static final int CELL_H = 9;

    private TerminalLayout() {}

    /**
     * Uses one scale for both axes, the smaller ratio, so the whole grid fits. A 51×19 grid is
     * 306×171 px, so a 612×400 viewport gives min(2, 2.34) = 2.
     */
    public static double scale(double width, double height, int cols, int rows) {
        return Math.min(width / (cols * CELL_W), height / (rows * CELL_H));
    }

    /** 1-based terminal cell at a viewport-local point, or null outside the grid. */
    public static int[] cellAt(double x, double y, double width, double height, int cols, int rows) {
        double scale = scale(width, height, cols, rows);
        // The grid is centred, with spare space split evenly on both sides.
        double offsetX = (width - cols * CELL_W * scale) / 2;
        double offsetY = (height - rows * CELL_H * scale) / 2;
        int col = (int) Math.floor((x - offsetX) / (CELL_W * scale));
        int row = (int) Math.floor((y - offsetY) / (CELL_H * scale));
        return col < 0 || row < 0 || col >= cols || row >= rows ? null : new int[] {col + 1, row + 1};
    }

    /** 1-based glyph pixel at a viewport-local point, or null outside the grid. */
    public static int[] pixelAt(double x, double y, double width, double height, int cols, int rows) {
        double scale = scale(width, height, cols, rows);
        double offsetX = (width - cols * CELL_W * scale) / 2;
        double offsetY = (height - rows * CELL_H * scale) / 2;
        // Pixels are counted in unscaled glyph units, from 1 to cols × 6 across.
        int px = (int) Math.floor((x - offsetX) / scale);
        int py = (int) Math.floor((y - offsetY) / scale);
        return px < 0 || py < 0 || px >= cols * CELL_W || py >= rows * CELL_H
                ? null : new int[] {px + 1, py + 1};
    }
}
