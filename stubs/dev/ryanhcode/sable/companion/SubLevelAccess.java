// Stand-in for Sable companion (dev.ryanhcode.sable): a plain version of the members this project calls.
package dev.ryanhcode.sable.companion;

import java.util.UUID;

import dev.ryanhcode.sable.companion.math.Pose3dc;

/** A moving part of a level, such as a vehicle. */
public interface SubLevelAccess {
    UUID getUniqueId();

    String getName();

    Pose3dc logicalPose();

    Pose3dc lastPose();
}
