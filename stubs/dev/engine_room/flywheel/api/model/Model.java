// Stand-in for Flywheel (dev.engine_room.flywheel): a plain version of the members this project calls.
package dev.engine_room.flywheel.api.model;

/** A model instances are drawn from. */
public interface Model {
}
