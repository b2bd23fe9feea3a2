// Stand-in for Flywheel (dev.engine_room.flywheel): a plain version of the members this project calls.
package dev.engine_room.flywheel.api.visualization;

import net.minecraft.world.level.LevelAccessor;

/** Tells whether a level draws through instanced visuals. */
public final class VisualizationManager {
    private VisualizationManager() {
    }

    public static boolean supportsVisualization(LevelAccessor level) {
        return false;
    }
}
