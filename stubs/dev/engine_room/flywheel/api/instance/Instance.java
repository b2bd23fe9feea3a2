// Stand-in for Flywheel (dev.engine_room.flywheel): a plain version of the members this project calls.
package dev.engine_room.flywheel.api.instance;

/** One drawn copy of a model. */
public interface Instance {
    void setChanged();

    void delete();
}
