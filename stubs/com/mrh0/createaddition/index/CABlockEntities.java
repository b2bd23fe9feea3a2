// Stand-in for Create Crafts & Additions (com.mrh0.createaddition): a plain version of the members this project calls.
package com.mrh0.createaddition.index;

import com.mrh0.createaddition.CreateAddition;
import com.mrh0.createaddition.blocks.creative_energy.CreativeEnergyBlockEntity;
import com.mrh0.createaddition.blocks.digital_adapter.DigitalAdapterBlockEntity;
import com.mrh0.createaddition.blocks.electric_motor.ElectricMotorBlockEntity;
import com.mrh0.createaddition.blocks.electric_pump.ElectricPumpBlockEntity;
import com.mrh0.createaddition.blocks.liquid_blaze_burner.LiquidBlazeBurnerBlockEntity;
import com.mrh0.createaddition.blocks.modular_accumulator.ModularAccumulatorBlockEntity;
import com.mrh0.createaddition.blocks.portable_energy_interface.PortableEnergyInterfaceBlockEntity;
import com.mrh0.createaddition.blocks.redstone_relay.RedstoneRelayBlockEntity;
import com.mrh0.createaddition.blocks.servo_motor.ServoMotorBlockEntity;
import com.tterrag.registrate.util.entry.BlockEntityEntry;

/** The mod's block entity types. */
public final class CABlockEntities {
    /**
     * This stub registers the motor with no renderer, unlike the mod, whose entry attaches one
     * that draws the motor's turning shaft.
     */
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
    public static final BlockEntityEntry<ServoMotorBlockEntity> SERVO_MOTOR = CreateAddition.REGISTRATE
            .blockEntity("servo_motor", ServoMotorBlockEntity::new).validBlocks(CABlocks.SERVO_MOTOR).register();
    public static final BlockEntityEntry<PortableEnergyInterfaceBlockEntity> PORTABLE_ENERGY_INTERFACE = CreateAddition.REGISTRATE
            .blockEntity("portable_energy_interface", PortableEnergyInterfaceBlockEntity::new)
            .validBlocks(CABlocks.PORTABLE_ENERGY_INTERFACE).register();
    public static final BlockEntityEntry<RedstoneRelayBlockEntity> REDSTONE_RELAY = CreateAddition.REGISTRATE
            .blockEntity("redstone_relay", RedstoneRelayBlockEntity::new).validBlocks(CABlocks.REDSTONE_RELAY).register();
    public static final BlockEntityEntry<LiquidBlazeBurnerBlockEntity> LIQUID_BLAZE_BURNER = CreateAddition.REGISTRATE
            .blockEntity("liquid_blaze_burner", LiquidBlazeBurnerBlockEntity::new).validBlocks(CABlocks.LIQUID_BLAZE_BURNER).register();

    private CABlockEntities() {
    }

    /** Loads this class, so its entries are declared before the registry events. */
    public static void register() {
    }
}
