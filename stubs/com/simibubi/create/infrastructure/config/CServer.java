// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.infrastructure.config;

import net.neoforged.neoforge.common.ModConfigSpec;

/** Create's server config. */
public class CServer {
    public final CKinetics kinetics;

    CServer(ModConfigSpec.Builder builder) {
        builder.push("kinetics");
        kinetics = new CKinetics(builder);
        builder.pop();
    }
}
