// Stand-in for Registrate (com.tterrag.registrate): a plain version of the members this project calls.
package com.tterrag.registrate.providers;

import com.tterrag.registrate.providers.loot.RegistrateBlockLootTables;

/** A kind of data provider a registrate runs during data generation, on the client or the server side. */
public final class ProviderType<T extends RegistrateProvider> {
    public static final ProviderType<RegistrateBlockstateProvider> BLOCKSTATE = new ProviderType<>("blockstate", false);
    public static final ProviderType<RegistrateItemModelProvider> ITEM_MODEL = new ProviderType<>("item_model", false);
    public static final ProviderType<RegistrateLangProvider> LANG = new ProviderType<>("lang", false);
    public static final ProviderType<RegistrateBlockLootTables> LOOT = new ProviderType<>("loot", true);
    public static final ProviderType<RegistrateTagsProvider> BLOCK_TAGS = new ProviderType<>("tags/block", true);

    private final String name;
    private final boolean server;

    private ProviderType(String name, boolean server) {
        this.name = name;
        this.server = server;
    }

    public String getName() {
        return name;
    }

    /** Whether the provider writes server data (data/) rather than client assets (assets/). */
    public boolean isServer() {
        return server;
    }
}
