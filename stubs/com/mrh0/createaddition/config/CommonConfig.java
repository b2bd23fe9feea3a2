// Stand-in for Create Crafts & Additions (com.mrh0.createaddition): a plain version of the members this project calls.
package com.mrh0.createaddition.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/** The mod's common settings, at their defaults. */
public final class CommonConfig {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.IntValue ELECTRIC_MOTOR_RPM_RANGE = BUILDER.defineInRange("electric_motor_rpm_range", 256, 1, 1024);
    public static final ModConfigSpec.IntValue ELECTRIC_MOTOR_MAX_INPUT = BUILDER.defineInRange("electric_motor_max_input", 5000, 0, Integer.MAX_VALUE);
    public static final ModConfigSpec.IntValue ELECTRIC_MOTOR_MINIMUM_CONSUMPTION =
            BUILDER.defineInRange("electric_motor_minimum_consumption", 8, 0, Integer.MAX_VALUE);
    public static final ModConfigSpec.IntValue ELECTRIC_MOTOR_FULL_SPEED_CONSUMPTION =
            BUILDER.defineInRange("electric_motor_full_speed_consumption", 480, 0, Integer.MAX_VALUE);
    public static final ModConfigSpec.IntValue ELECTRIC_MOTOR_CAPACITY = BUILDER.defineInRange("electric_motor_capacity", 5000, 0, Integer.MAX_VALUE);
    public static final ModConfigSpec.IntValue ELECTRIC_MOTOR_STRESS = BUILDER.defineInRange("electric_motor_stress", 16384, 0, Integer.MAX_VALUE);
    public static final ModConfigSpec.IntValue ELECTRIC_PUMP_RPM_RANGE = BUILDER.defineInRange("electric_pump_rpm_range", 256, 1, 1024);
    public static final ModConfigSpec.IntValue ACCUMULATOR_MAX_INPUT = BUILDER.defineInRange("accumulator_max_input", 5000, 0, Integer.MAX_VALUE);
    public static final ModConfigSpec.IntValue ACCUMULATOR_MAX_OUTPUT = BUILDER.defineInRange("accumulator_max_output", 5000, 0, Integer.MAX_VALUE);
    public static final ModConfigSpec.IntValue ACCUMULATOR_CAPACITY = BUILDER.defineInRange("accumulator_capacity", 2000000, 0, Integer.MAX_VALUE);
    public static final ModConfigSpec.IntValue PEI_MAX_INPUT = BUILDER.defineInRange("pei_max_input", 5000, 0, Integer.MAX_VALUE);
    public static final ModConfigSpec.IntValue PEI_MAX_OUTPUT = BUILDER.defineInRange("pei_max_output", 5000, 0, Integer.MAX_VALUE);
    public static final ModConfigSpec.IntValue PEI_CAPACITY = BUILDER.defineInRange("pei_capacity", 10000, 0, Integer.MAX_VALUE);
    public static final ModConfigSpec.IntValue SMALL_CONNECTOR_MAX_INPUT = BUILDER.defineInRange("small_connector_max_input", 1000, 0, Integer.MAX_VALUE);
    public static final ModConfigSpec.IntValue SMALL_CONNECTOR_MAX_OUTPUT = BUILDER.defineInRange("small_connector_max_output", 1000, 0, Integer.MAX_VALUE);

    public static final ModConfigSpec SPEC = BUILDER.build();

    private CommonConfig() {
    }
}
