// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.infrastructure.config;

import java.util.Map;

import net.neoforged.neoforge.common.ModConfigSpec;

/** The stress capacity of Create's sources at 1 RPM, in [kinetics.stressValues.v2.capacity]. */
public class CStress {
    private final Map<String, ModConfigSpec.DoubleValue> capacities;

    CStress(ModConfigSpec.Builder builder) {
        builder.push("v2.capacity");
        capacities = Map.of("creative_motor", builder.defineInRange("creative_motor", 16384.0, 0, Double.MAX_VALUE));
        builder.pop().pop();
    }

    public double getCapacity(String block) {
        return capacities.get(block).get();
    }
}
