// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.trains.graph;

import com.simibubi.create.content.trains.station.GlobalStation;

import net.minecraft.resources.ResourceLocation;

/** A kind of point placed on track edges. */
public final class EdgePointType<T> {
    public static final EdgePointType<GlobalStation> STATION =
            new EdgePointType<>(ResourceLocation.fromNamespaceAndPath("create", "station"));

    private final ResourceLocation id;

    private EdgePointType(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() {
        return id;
    }
}
