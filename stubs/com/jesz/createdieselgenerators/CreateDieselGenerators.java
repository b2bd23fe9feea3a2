// Stand-in for Create: Diesel Generators (com.jesz.createdieselgenerators): a plain version of the members this project calls.
package com.jesz.createdieselgenerators;

import com.simibubi.create.foundation.data.CreateRegistrate;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

/** The mod's entry: constructing it declares its content and its engines' tanks on the mod bus. */
public final class CreateDieselGenerators {
    public static final String ID = "createdieselgenerators";
    public static final CreateRegistrate REGISTRATE = CreateRegistrate.create(ID);

    public CreateDieselGenerators(IEventBus modBus, ModContainer container) {
        REGISTRATE.registerEventListeners(modBus);
        CDGFluids.register();
        CDGBlocks.register();
        CDGBlockEntityTypes.register();
        modBus.addListener(RegisterCapabilitiesEvent.class, event -> {
            event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, CDGBlockEntityTypes.DIESEL_ENGINE.get(), (be, side) -> be.tank);
            event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, CDGBlockEntityTypes.MODULAR_DIESEL_ENGINE.get(), (be, side) -> be.tank);
            event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, CDGBlockEntityTypes.HUGE_DIESEL_ENGINE.get(), (be, side) -> be.tank);
        });
    }
}
