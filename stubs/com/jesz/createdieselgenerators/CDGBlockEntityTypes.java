// Stand-in for Create: Diesel Generators (com.jesz.createdieselgenerators): a plain version of the members this project calls.
package com.jesz.createdieselgenerators;

import com.jesz.createdieselgenerators.content.diesel_engine.normal.DieselEngineBlockEntity;
import com.tterrag.registrate.util.entry.BlockEntityEntry;

/** The mod's block entity types. */
public final class CDGBlockEntityTypes {
    public static final BlockEntityEntry<DieselEngineBlockEntity> DIESEL_ENGINE = CreateDieselGenerators.REGISTRATE
            .blockEntity("diesel_engine", DieselEngineBlockEntity::new).validBlocks(CDGBlocks.DIESEL_ENGINE).register();

    private CDGBlockEntityTypes() {
    }

    /** Loads this class, so its entries are declared before the registry events. */
    public static void register() {
    }
}
