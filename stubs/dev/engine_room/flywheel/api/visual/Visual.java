// Stand-in for Flywheel (dev.engine_room.flywheel): a plain version of the members this project calls.
package dev.engine_room.flywheel.api.visual;

/** Something drawn through instances. */
public interface Visual {
    void delete();
}
