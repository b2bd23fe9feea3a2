// Stand-in for Flywheel (dev.engine_room.flywheel): a plain version of the members this project calls.
package dev.engine_room.flywheel.lib.instance;

/** An instance lit by one packed light value. */
public interface FlatLit extends dev.engine_room.flywheel.api.instance.Instance {
    FlatLit light(int packedLight);
}
