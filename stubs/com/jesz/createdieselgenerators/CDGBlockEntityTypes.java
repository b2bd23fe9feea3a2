// Stand-in for Create: Diesel Generators (com.jesz.createdieselgenerators): a plain version of the members this project calls.
package com.jesz.createdieselgenerators;

import com.jesz.createdieselgenerators.content.basin_lid.BasinLidBlockEntity;
import com.jesz.createdieselgenerators.content.bulk_fermenter.BulkFermenterBlockEntity;
import com.jesz.createdieselgenerators.content.burner.BurnerBlockEntity;
import com.jesz.createdieselgenerators.content.diesel_engine.huge.HugeDieselEngineBlockEntity;
import com.jesz.createdieselgenerators.content.diesel_engine.huge.PoweredEngineShaftBlockEntity;
import com.jesz.createdieselgenerators.content.diesel_engine.modular.ModularDieselEngineBlockEntity;
import com.jesz.createdieselgenerators.content.diesel_engine.normal.DieselEngineBlockEntity;
import com.jesz.createdieselgenerators.content.distillation.DistillationTankBlockEntity;
import com.jesz.createdieselgenerators.content.pumpjack.PumpjackHoleBlockEntity;
import com.jesz.createdieselgenerators.content.turret.ChemicalTurretBlockEntity;
import com.tterrag.registrate.util.entry.BlockEntityEntry;

/** The mod's block entity types. */
public final class CDGBlockEntityTypes {
    public static final BlockEntityEntry<DieselEngineBlockEntity> DIESEL_ENGINE = CreateDieselGenerators.REGISTRATE
            .blockEntity("diesel_engine", DieselEngineBlockEntity::new).validBlocks(CDGBlocks.DIESEL_ENGINE).register();
    public static final BlockEntityEntry<ModularDieselEngineBlockEntity> MODULAR_DIESEL_ENGINE = CreateDieselGenerators.REGISTRATE
            .blockEntity("modular_diesel_engine", ModularDieselEngineBlockEntity::new).validBlocks(CDGBlocks.LARGE_DIESEL_ENGINE).register();
    public static final BlockEntityEntry<HugeDieselEngineBlockEntity> HUGE_DIESEL_ENGINE = CreateDieselGenerators.REGISTRATE
            .blockEntity("huge_diesel_engine", HugeDieselEngineBlockEntity::new).validBlocks(CDGBlocks.HUGE_DIESEL_ENGINE).register();
    public static final BlockEntityEntry<PoweredEngineShaftBlockEntity> POWERED_ENGINE_SHAFT = CreateDieselGenerators.REGISTRATE
            .blockEntity("powered_engine_shaft", PoweredEngineShaftBlockEntity::new).validBlocks(CDGBlocks.POWERED_ENGINE_SHAFT).register();
    public static final BlockEntityEntry<BurnerBlockEntity> BURNER = CreateDieselGenerators.REGISTRATE
            .blockEntity("burner", BurnerBlockEntity::new).validBlocks(CDGBlocks.BURNER).register();
    public static final BlockEntityEntry<BasinLidBlockEntity> BASIN_LID = CreateDieselGenerators.REGISTRATE
            .blockEntity("basin_lid", BasinLidBlockEntity::new).validBlocks(CDGBlocks.BASIN_LID).register();
    public static final BlockEntityEntry<BulkFermenterBlockEntity> BULK_FERMENTER = CreateDieselGenerators.REGISTRATE
            .blockEntity("bulk_fermenter", BulkFermenterBlockEntity::new).validBlocks(CDGBlocks.BULK_FERMENTER).register();
    public static final BlockEntityEntry<DistillationTankBlockEntity> DISTILLATION_TANK = CreateDieselGenerators.REGISTRATE
            .blockEntity("distillation_tank", DistillationTankBlockEntity::new).validBlocks(CDGBlocks.DISTILLATION_TANK).register();
    public static final BlockEntityEntry<PumpjackHoleBlockEntity> PUMPJACK_HOLE = CreateDieselGenerators.REGISTRATE
            .blockEntity("pumpjack_hole", PumpjackHoleBlockEntity::new).validBlocks(CDGBlocks.PUMPJACK_HOLE).register();
    public static final BlockEntityEntry<ChemicalTurretBlockEntity> CHEMICAL_TURRET = CreateDieselGenerators.REGISTRATE
            .blockEntity("chemical_turret", ChemicalTurretBlockEntity::new).validBlocks(CDGBlocks.CHEMICAL_TURRET).register();

    private CDGBlockEntityTypes() {
    }

    /** Loads this class, so its entries are declared before the registry events. */
    public static void register() {
    }
}
