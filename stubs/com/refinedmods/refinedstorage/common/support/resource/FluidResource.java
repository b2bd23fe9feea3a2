// Stand-in for Refined Storage 2 (com.refinedmods.refinedstorage): a plain version of the members this project calls.
package com.refinedmods.refinedstorage.common.support.resource;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.world.level.material.Fluid;

/** A fluid with its components, without an amount. */
public record FluidResource(Fluid fluid, DataComponentPatch components) {
}
