// Stand-in for Create Crafts & Additions (com.mrh0.createaddition): a plain version of the members this project calls.
package com.mrh0.createaddition;

import com.mrh0.createaddition.index.CABlockEntities;
import com.mrh0.createaddition.index.CABlocks;
import com.simibubi.create.foundation.data.CreateRegistrate;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

/** The mod's entry: constructing it declares its content and its blocks' energy on the mod bus. */
public final class CreateAddition {
    /**
     * This stub ignores the mod container and registers only blocks, block entities and seven
     * energy capabilities, while the real mod's constructor also sets up more content, such as its
     * items and configs.
     */
    public static final String MODID = "createaddition";
    public static final CreateRegistrate REGISTRATE = CreateRegistrate.create(MODID);

    public CreateAddition(IEventBus modBus, ModContainer container) {
        REGISTRATE.registerEventListeners(modBus);
        CABlocks.register();
        CABlockEntities.register();
        modBus.addListener(RegisterCapabilitiesEvent.class, event -> {
            event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, CABlockEntities.ELECTRIC_MOTOR.get(), (be, side) -> be.energy);
            event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, CABlockEntities.MODULAR_ACCUMULATOR.get(),
                    (be, side) -> be.getEnergy());
            event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, CABlockEntities.ELECTRIC_PUMP.get(), (be, side) -> be.energy);
            event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, CABlockEntities.CREATIVE_ENERGY.get(), (be, side) -> be.energy);
            event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, CABlockEntities.SERVO_MOTOR.get(), (be, side) -> be.energy);
            event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, CABlockEntities.PORTABLE_ENERGY_INTERFACE.get(), (be, side) -> be.energy);
            event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, CABlockEntities.REDSTONE_RELAY.get(), (be, side) -> be.energy);
        });
    }
}
