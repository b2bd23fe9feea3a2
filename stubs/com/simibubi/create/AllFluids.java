// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create;

import com.tterrag.registrate.util.entry.FluidEntry;

import net.neoforged.neoforge.fluids.BaseFlowingFluid;

/** Create's fluids, with their buckets, created when the fluid registry is filled. */
public final class AllFluids {
    public static final FluidEntry<BaseFlowingFluid.Flowing> HONEY = Create.REGISTRATE.standardFluid("honey")
            .lang("Honey")
            .bucket()
                .build()
            .register();

    private AllFluids() {
    }

    /** Loads this class, so its entries are declared before the registry events. */
    public static void register() {
    }
}
