// Stand-in for Flywheel (dev.engine_room.flywheel): a plain version of the members this project calls.
package dev.engine_room.flywheel.api.instance;

import java.util.function.Supplier;

/** A kind of instance, able to create new ones. */
public final class InstanceType<I extends Instance> {
    private final Supplier<I> factory;

    public InstanceType(Supplier<I> factory) {
        this.factory = factory;
    }

    public I create() {
        return factory.get();
    }
}
