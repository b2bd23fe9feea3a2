// Stand-in for Create Simulated (dev.simulated_team.simulated): a plain version of the members this project calls.
package dev.simulated_team.simulated.util;

/** The mod's own colours. */
public final class SimColors {
    /** The purple of its lasers, which no dye gives. */
    public static final int MEDIA_OURPLE = 0xFF9A5CC6;

    private SimColors() {
    }
}
