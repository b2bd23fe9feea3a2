// Stand-in for Refined Storage 2 (com.refinedmods.refinedstorage): a plain version of the members this project calls.
package com.refinedmods.refinedstorage.api.network;

import java.util.Map;

/** A network: its components by type. */
public final class Network {
    private final Map<Class<?>, Object> components;

    public Network(Map<Class<?>, Object> components) {
        this.components = components;
    }

    public <T> T getComponent(Class<T> type) {
        return type.cast(components.get(type));
    }
}
