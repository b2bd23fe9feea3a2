// Stand-in for Create: Diesel Generators (com.jesz.createdieselgenerators): a plain version of the members this project calls.
package com.jesz.createdieselgenerators;

import com.tterrag.registrate.util.entry.FluidEntry;

import net.neoforged.neoforge.fluids.BaseFlowingFluid;

/** The mod's fluids, each with its bucket. */
public final class CDGFluids {
    public static final FluidEntry<BaseFlowingFluid.Flowing> DIESEL =
            CreateDieselGenerators.REGISTRATE.standardFluid("diesel").bucket().build().register();

    private CDGFluids() {
    }

    /** Loads this class, so its entries are declared before the registry events. */
    public static void register() {
    }
}
