// Stand-in for Flywheel (dev.engine_room.flywheel): a plain version of the members this project calls.
package dev.engine_room.flywheel.lib.model;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.lib.model.baked.PartialModel;

/** Cached models. */
public final class Models {
    private static final Map<PartialModel, Model> PARTIALS = new ConcurrentHashMap<>();

    private Models() {
    }

    public static Model partial(PartialModel partial) {
        return PARTIALS.computeIfAbsent(partial, p -> new Model() {
        });
    }
}
