// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.resources.ResourceLocation;

/** Create's models that are not block models. */
public final class AllPartialModels {
    public static final PartialModel SHAFT = block("shaft");
    public static final PartialModel SHAFT_HALF = block("shaft_half");
    public static final PartialModel SHAFTLESS_COGWHEEL = block("cogwheel_shaftless");

    private AllPartialModels() {
    }

    private static PartialModel block(String path) {
        return PartialModel.of(ResourceLocation.fromNamespaceAndPath("create", "block/" + path));
    }
}
