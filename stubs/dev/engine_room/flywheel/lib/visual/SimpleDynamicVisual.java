// Stand-in for Flywheel (dev.engine_room.flywheel): a plain version of the members this project calls.
package dev.engine_room.flywheel.lib.visual;

import dev.engine_room.flywheel.api.visual.DynamicVisual;

/** A dynamic visual updated on the render thread. */
public interface SimpleDynamicVisual extends DynamicVisual {
    @Override
    void beginFrame(DynamicVisual.Context ctx);
}
