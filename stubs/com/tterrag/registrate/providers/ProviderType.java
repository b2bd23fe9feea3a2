// Stand-in for Registrate (com.tterrag.registrate): a plain version of the members this project calls.
package com.tterrag.registrate.providers;

/** A kind of data provider a registrate runs during data generation. */
public final class ProviderType<T extends RegistrateProvider> {
    public static final ProviderType<RegistrateLangProvider> LANG = new ProviderType<>("lang");

    private final String name;

    private ProviderType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
