// Stand-in for Create Big Cannons (rbasamoyai.createbigcannons): a plain version of the members this project calls.
package rbasamoyai.createbigcannons;

import com.simibubi.create.foundation.data.CreateRegistrate;

import rbasamoyai.createbigcannons.index.CBCBlockEntities;
import rbasamoyai.createbigcannons.index.CBCBlocks;
import rbasamoyai.createbigcannons.index.CBCDataComponents;
import rbasamoyai.createbigcannons.index.CBCItems;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;

/** The mod's entry: constructing it declares its content on the mod bus. */
public final class CreateBigCannons {
    public static final String MOD_ID = "createbigcannons";
    public static final CreateRegistrate REGISTRATE = CreateRegistrate.create(MOD_ID);

    public CreateBigCannons(IEventBus modBus, ModContainer container) {
        REGISTRATE.registerEventListeners(modBus);
        CBCDataComponents.REGISTER.register(modBus);
        CBCBlocks.register();
        CBCBlockEntities.register();
        CBCItems.register();
    }
}
