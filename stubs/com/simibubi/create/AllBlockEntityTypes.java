// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create;

import com.simibubi.create.content.fluids.tank.CreativeFluidTankBlockEntity;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.content.kinetics.motor.CreativeMotorBlockEntity;
import com.simibubi.create.content.kinetics.simpleRelays.SimpleKineticBlockEntity;
import com.simibubi.create.content.logistics.depot.DepotBlockEntity;
import com.simibubi.create.content.processing.basin.BasinBlockEntity;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlockEntity;
import com.tterrag.registrate.util.entry.BlockEntityEntry;

/** Create's block entity types, created when the block entity type registry is filled. */
public final class AllBlockEntityTypes {
    public static final BlockEntityEntry<DepotBlockEntity> DEPOT = Create.REGISTRATE
            .blockEntity("depot", DepotBlockEntity::new)
            .validBlocks(AllBlocks.DEPOT)
            .register();

    public static final BlockEntityEntry<SimpleKineticBlockEntity> BRACKETED_KINETIC = Create.REGISTRATE
            .blockEntity("simple_kinetic", SimpleKineticBlockEntity::new)
            .validBlocks(AllBlocks.SHAFT, AllBlocks.COGWHEEL, AllBlocks.LARGE_COGWHEEL)
            .register();
    public static final BlockEntityEntry<CreativeMotorBlockEntity> MOTOR = Create.REGISTRATE
            .blockEntity("motor", CreativeMotorBlockEntity::new)
            .validBlocks(AllBlocks.CREATIVE_MOTOR)
            .register();

    public static final BlockEntityEntry<BasinBlockEntity> BASIN = Create.REGISTRATE
            .blockEntity("basin", BasinBlockEntity::new)
            .validBlocks(AllBlocks.BASIN)
            .register();
    public static final BlockEntityEntry<BlazeBurnerBlockEntity> HEATER = Create.REGISTRATE
            .blockEntity("blaze_heater", BlazeBurnerBlockEntity::new)
            .validBlocks(AllBlocks.BLAZE_BURNER)
            .register();

    public static final BlockEntityEntry<FluidTankBlockEntity> FLUID_TANK = Create.REGISTRATE
            .blockEntity("fluid_tank", FluidTankBlockEntity::new)
            .validBlocks(AllBlocks.FLUID_TANK)
            .register();
    public static final BlockEntityEntry<CreativeFluidTankBlockEntity> CREATIVE_FLUID_TANK = Create.REGISTRATE
            .blockEntity("creative_fluid_tank", CreativeFluidTankBlockEntity::new)
            .validBlocks(AllBlocks.CREATIVE_FLUID_TANK)
            .register();

    private AllBlockEntityTypes() {
    }

    /** Loads this class, so its entries are declared before the registry events. */
    public static void register() {
    }
}
