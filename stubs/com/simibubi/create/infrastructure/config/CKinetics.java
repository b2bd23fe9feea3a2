// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.infrastructure.config;

import java.util.function.Supplier;

/** Create's kinetics config. */
public class CKinetics {
    public final Supplier<Integer> maxRotationSpeed = () -> 256;
}
