// Stand-in for Registrate (com.tterrag.registrate): a plain version of the members this project calls.
package com.tterrag.registrate.providers;

import java.util.LinkedHashMap;
import java.util.Map;

/** Collects translation keys and their English text. */
public class RegistrateLangProvider implements RegistrateProvider {
    private final Map<String, String> entries = new LinkedHashMap<>();

    public void add(String key, String value) {
        entries.put(key, value);
    }
}
