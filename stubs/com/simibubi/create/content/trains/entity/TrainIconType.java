// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.trains.entity;

import net.minecraft.resources.ResourceLocation;

/** The icon of a train. */
public class TrainIconType {
    /** The icon a train is assembled with. */
    public static final TrainIconType DEFAULT = new TrainIconType(ResourceLocation.fromNamespaceAndPath("create", "traditional"));

    private final ResourceLocation id;

    public TrainIconType(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() {
        return id;
    }
}
