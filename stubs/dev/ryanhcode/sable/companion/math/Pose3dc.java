// Stand-in for Sable companion (dev.ryanhcode.sable): a plain version of the members this project calls.
package dev.ryanhcode.sable.companion.math;

import org.joml.Quaterniondc;

/** A position and orientation, read only. */
public interface Pose3dc {
    Quaterniondc orientation();
}
