// Stand-in for Create: Diesel Generators (com.jesz.createdieselgenerators): a plain version of the members this project calls.
package com.jesz.createdieselgenerators;

import com.jesz.createdieselgenerators.content.diesel_engine.normal.DieselEngineBlock;
import com.tterrag.registrate.util.entry.BlockEntry;

/** The mod's blocks, each with its item. */
public final class CDGBlocks {
    public static final BlockEntry<DieselEngineBlock> DIESEL_ENGINE =
            CreateDieselGenerators.REGISTRATE.block("diesel_engine", DieselEngineBlock::new).simpleItem().register();

    private CDGBlocks() {
    }

    /** Loads this class, so its entries are declared before the registry events. */
    public static void register() {
    }
}
