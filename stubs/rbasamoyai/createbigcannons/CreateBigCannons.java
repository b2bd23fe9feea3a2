// Stand-in for Create Big Cannons (rbasamoyai.createbigcannons): a plain version of the members this project calls.
package rbasamoyai.createbigcannons;

import com.simibubi.create.foundation.data.CreateRegistrate;

import rbasamoyai.createbigcannons.index.CBCBlockEntities;
import rbasamoyai.createbigcannons.index.CBCBlocks;
import rbasamoyai.createbigcannons.index.CBCDataComponents;
import rbasamoyai.createbigcannons.index.CBCItems;

import net.minecraft.core.Direction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

/** The mod's entry: constructing it declares its content, and its drills' and casts' tanks, on the mod bus. */
public final class CreateBigCannons {
    public static final String MOD_ID = "createbigcannons";
    public static final CreateRegistrate REGISTRATE = CreateRegistrate.create(MOD_ID);

    public CreateBigCannons(IEventBus modBus, ModContainer container) {
        REGISTRATE.registerEventListeners(modBus);
        CBCDataComponents.REGISTER.register(modBus);
        CBCBlocks.register();
        CBCBlockEntities.register();
        CBCItems.register();
        modBus.addListener(RegisterCapabilitiesEvent.class, event -> {
            event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, CBCBlockEntities.CANNON_DRILL.get(), (be, side) -> be.lubricant);
            event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, CBCBlockEntities.CANNON_CAST.get(),
                    (be, side) -> side == Direction.UP ? be.fluid : null);
        });
    }
}
