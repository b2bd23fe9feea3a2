// Stand-in for Flywheel (dev.engine_room.flywheel): a plain version of the members this project calls.
package dev.engine_room.flywheel.api.instance;

/** Creates instances of one model. */
public interface Instancer<I extends Instance> {
    I createInstance();
}
