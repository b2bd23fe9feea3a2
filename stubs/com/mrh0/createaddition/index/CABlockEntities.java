// Stand-in for Create Crafts & Additions (com.mrh0.createaddition): a plain version of the members this project calls.
package com.mrh0.createaddition.index;

import com.mrh0.createaddition.CreateAddition;
import com.mrh0.createaddition.blocks.creative_energy.CreativeEnergyBlockEntity;
import com.mrh0.createaddition.blocks.digital_adapter.DigitalAdapterBlockEntity;
import com.mrh0.createaddition.blocks.electric_motor.ElectricMotorBlockEntity;
import com.mrh0.createaddition.blocks.electric_pump.ElectricPumpBlockEntity;
import com.mrh0.createaddition.blocks.modular_accumulator.ModularAccumulatorBlockEntity;
import com.tterrag.registrate.util.entry.BlockEntityEntry;

/** The mod's block entity types. */
public final class CABlockEntities {
    public static final BlockEntityEntry<ElectricMotorBlockEntity> ELECTRIC_MOTOR = CreateAddition.REGISTRATE
            .blockEntity("electric_motor", ElectricMotorBlockEntity::new).validBlocks(CABlocks.ELECTRIC_MOTOR).register();
    public static final BlockEntityEntry<ModularAccumulatorBlockEntity> MODULAR_ACCUMULATOR = CreateAddition.REGISTRATE
            .blockEntity("modular_accumulator", ModularAccumulatorBlockEntity::new).validBlocks(CABlocks.MODULAR_ACCUMULATOR).register();
    public static final BlockEntityEntry<DigitalAdapterBlockEntity> DIGITAL_ADAPTER = CreateAddition.REGISTRATE
            .blockEntity("digital_adapter", DigitalAdapterBlockEntity::new).validBlocks(CABlocks.DIGITAL_ADAPTER).register();
    public static final BlockEntityEntry<ElectricPumpBlockEntity> ELECTRIC_PUMP = CreateAddition.REGISTRATE
            .blockEntity("electric_pump", ElectricPumpBlockEntity::new).validBlocks(CABlocks.ELECTRIC_PUMP).register();
    public static final BlockEntityEntry<CreativeEnergyBlockEntity> CREATIVE_ENERGY = CreateAddition.REGISTRATE
            .blockEntity("creative_energy", CreativeEnergyBlockEntity::new).validBlocks(CABlocks.CREATIVE_ENERGY).register();

    private CABlockEntities() {
    }

    /** Loads this class, so its entries are declared before the registry events. */
    public static void register() {
    }
}
