// Stand-in for Ponder (net.createmod.ponder): a plain version of the members this project calls.
package net.createmod.ponder.api;

/** The colours of ponder text boxes and outlines. */
public enum PonderPalette {
    WHITE(0xFF_eeeeee),
    BLACK(0xFF_221111),
    RED(0xFF_ff5d6c),
    GREEN(0xFF_8cba51),
    BLUE(0xFF_5f6caf),
    SLOW(0xFF_22ff22),
    MEDIUM(0xFF_0084ff),
    FAST(0xFF_ff55ff),
    INPUT(0xFF_7fcde0),
    OUTPUT(0xFF_ddc166);

    private final int color;

    PonderPalette(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
