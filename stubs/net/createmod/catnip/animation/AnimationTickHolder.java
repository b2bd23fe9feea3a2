// Stand-in for Catnip (net.createmod.catnip): a plain version of the members this project calls.
package net.createmod.catnip.animation;

/** The game time animations are drawn at, in ticks of 50 ms. */
public final class AnimationTickHolder {
    private static final long START = System.nanoTime();

    private AnimationTickHolder() {
    }

    public static float getRenderTime() {
        return (float) ((System.nanoTime() - START) / 50_000_000.0);
    }
}
