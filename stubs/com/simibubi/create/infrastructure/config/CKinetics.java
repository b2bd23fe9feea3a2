// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.infrastructure.config;

import java.util.function.Supplier;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Create's kinetics config. */
public class CKinetics {
    public final Supplier<Integer> maxRotationSpeed = () -> 256;
    public final CStress stressValues;

    CKinetics(ModConfigSpec.Builder builder) {
        builder.push("stressValues");
        stressValues = new CStress(builder);
        builder.pop();
    }
}
