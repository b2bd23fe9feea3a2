// Stand-in for Create: New Age (org.antarcticgardens.cna): a plain version of the members this project calls.
package org.antarcticgardens.cna.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/** The mod's server settings, at their defaults. */
public final class CNAConfig {
    private static final CNAConfig SERVER = new CNAConfig(new ModConfigSpec.Builder());

    /** A heat block overheats at its most heat times this; 0 turns overheating off. */
    public final ModConfigSpec.DoubleValue overheatingMultiplier;

    private CNAConfig(ModConfigSpec.Builder builder) {
        overheatingMultiplier = builder.defineInRange("overheating_multiplier", 1.0, 0.0, 100.0);
    }

    public static CNAConfig getServer() {
        return SERVER;
    }
}
