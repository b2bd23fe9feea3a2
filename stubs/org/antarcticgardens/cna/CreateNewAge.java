// Stand-in for Create: New Age (org.antarcticgardens.cna): a plain version of the members this project calls.
package org.antarcticgardens.cna;

import com.simibubi.create.foundation.data.CreateRegistrate;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

/** The mod's entry: constructing it declares its content and its blocks' energy on the mod bus. */
public final class CreateNewAge {
    public static final String MOD_ID = "create_new_age";
    public static final CreateRegistrate REGISTRATE = CreateRegistrate.create(MOD_ID);

    public CreateNewAge(IEventBus modBus, ModContainer container) {
        REGISTRATE.registerEventListeners(modBus);
        CNABlocks.register();
        CNABlockEntityTypes.register();
        modBus.addListener(RegisterCapabilitiesEvent.class, event -> {
            event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, CNABlockEntityTypes.BASIC_MOTOR.get(), (be, side) -> be.energy);
            event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, CNABlockEntityTypes.STREET_LIGHT.get(), (be, side) -> be.energy);
            event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, CNABlockEntityTypes.BASIC_ENERGISER.get(), (be, side) -> be.energy);
        });
    }
}
