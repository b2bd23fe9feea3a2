// Stand-in for Create: Diesel Generators (com.jesz.createdieselgenerators): a plain version of the members this project calls.
package com.jesz.createdieselgenerators;

import com.jesz.createdieselgenerators.content.MachineBlock;
import com.jesz.createdieselgenerators.content.basin_lid.BasinLidBlock;
import com.jesz.createdieselgenerators.content.bulk_fermenter.BulkFermenterBlockEntity;
import com.jesz.createdieselgenerators.content.burner.BurnerBlock;
import com.jesz.createdieselgenerators.content.diesel_engine.huge.HugeDieselEngineBlock;
import com.jesz.createdieselgenerators.content.diesel_engine.huge.PoweredEngineShaftBlock;
import com.jesz.createdieselgenerators.content.diesel_engine.normal.DieselEngineBlock;
import com.jesz.createdieselgenerators.content.distillation.DistillationTankBlockEntity;
import com.jesz.createdieselgenerators.content.pumpjack.PumpjackHoleBlockEntity;
import com.jesz.createdieselgenerators.content.turret.ChemicalTurretBlockEntity;
import com.tterrag.registrate.util.entry.BlockEntry;

/** The mod's blocks, each with its item. */
public final class CDGBlocks {
    public static final BlockEntry<DieselEngineBlock> DIESEL_ENGINE = CreateDieselGenerators.REGISTRATE
            .block("diesel_engine", p -> new DieselEngineBlock(p, CDGBlockEntityTypes.DIESEL_ENGINE)).simpleItem().register();
    public static final BlockEntry<DieselEngineBlock> LARGE_DIESEL_ENGINE = CreateDieselGenerators.REGISTRATE
            .block("large_diesel_engine", p -> new DieselEngineBlock(p, CDGBlockEntityTypes.MODULAR_DIESEL_ENGINE)).simpleItem().register();
    public static final BlockEntry<HugeDieselEngineBlock> HUGE_DIESEL_ENGINE =
            CreateDieselGenerators.REGISTRATE.block("huge_diesel_engine", HugeDieselEngineBlock::new).simpleItem().register();
    public static final BlockEntry<PoweredEngineShaftBlock> POWERED_ENGINE_SHAFT =
            CreateDieselGenerators.REGISTRATE.block("powered_engine_shaft", PoweredEngineShaftBlock::new).register();
    public static final BlockEntry<BurnerBlock> BURNER =
            CreateDieselGenerators.REGISTRATE.block("burner", BurnerBlock::new).simpleItem().register();
    public static final BlockEntry<BasinLidBlock> BASIN_LID =
            CreateDieselGenerators.REGISTRATE.block("basin_lid", BasinLidBlock::new).simpleItem().register();
    public static final BlockEntry<MachineBlock<BulkFermenterBlockEntity>> BULK_FERMENTER = CreateDieselGenerators.REGISTRATE
            .block("bulk_fermenter", p -> new MachineBlock<>(p, BulkFermenterBlockEntity.class, CDGBlockEntityTypes.BULK_FERMENTER))
            .simpleItem().register();
    public static final BlockEntry<MachineBlock<DistillationTankBlockEntity>> DISTILLATION_TANK = CreateDieselGenerators.REGISTRATE
            .block("distillation_tank", p -> new MachineBlock<>(p, DistillationTankBlockEntity.class, CDGBlockEntityTypes.DISTILLATION_TANK))
            .simpleItem().register();
    public static final BlockEntry<MachineBlock<PumpjackHoleBlockEntity>> PUMPJACK_HOLE = CreateDieselGenerators.REGISTRATE
            .block("pumpjack_hole", p -> new MachineBlock<>(p, PumpjackHoleBlockEntity.class, CDGBlockEntityTypes.PUMPJACK_HOLE))
            .simpleItem().register();
    public static final BlockEntry<MachineBlock<ChemicalTurretBlockEntity>> CHEMICAL_TURRET = CreateDieselGenerators.REGISTRATE
            .block("chemical_turret", p -> new MachineBlock<>(p, ChemicalTurretBlockEntity.class, CDGBlockEntityTypes.CHEMICAL_TURRET))
            .simpleItem().register();

    private CDGBlocks() {
    }

    /** Loads this class, so its entries are declared before the registry events. */
    public static void register() {
    }
}
