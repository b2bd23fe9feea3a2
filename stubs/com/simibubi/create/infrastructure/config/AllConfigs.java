// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.infrastructure.config;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/** Create's config sections; the server's is read from the world's create-server.toml. */
public final class AllConfigs {
    private static final Pair<CServer, ModConfigSpec> SERVER = new ModConfigSpec.Builder().configure(CServer::new);

    private AllConfigs() {
    }

    public static CServer server() {
        return SERVER.getLeft();
    }

    public static void register(ModContainer container) {
        container.registerConfig(ModConfig.Type.SERVER, SERVER.getRight());
    }
}
