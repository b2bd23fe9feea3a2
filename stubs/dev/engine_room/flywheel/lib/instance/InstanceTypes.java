// Stand-in for Flywheel (dev.engine_room.flywheel): a plain version of the members this project calls.
package dev.engine_room.flywheel.lib.instance;

import dev.engine_room.flywheel.api.instance.InstanceType;

public final class InstanceTypes {
    public static final InstanceType<OrientedInstance> ORIENTED = new InstanceType<>(OrientedInstance::new);

    private InstanceTypes() {
    }
}
