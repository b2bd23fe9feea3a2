// Stand-in for Create: Connected (com.hlysine.create_connected): a plain version of the members this project calls.
package com.hlysine.create_connected;

import com.simibubi.create.foundation.data.CreateRegistrate;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;

/** The mod's entry: constructing it declares its content on the mod bus. */
public final class CreateConnected {
    public static final String MODID = "create_connected";
    public static final CreateRegistrate REGISTRATE = CreateRegistrate.create(MODID);

    public CreateConnected(IEventBus modBus, ModContainer container) {
        REGISTRATE.registerEventListeners(modBus);
        CCBlocks.register();
        CCBlockEntityTypes.register();
    }
}
