// Stand-in for Flywheel (dev.engine_room.flywheel): a plain version of the members this project calls.
package dev.engine_room.flywheel.api.visualization;

import dev.engine_room.flywheel.api.instance.InstancerProvider;

/** Where a visual creates its instances. */
public interface VisualizationContext {
    InstancerProvider instancerProvider();
}
