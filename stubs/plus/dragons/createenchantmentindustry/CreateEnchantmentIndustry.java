// Stand-in for Create: Enchantment Industry (plus.dragons.createenchantmentindustry): a plain version of the members this project calls.
package plus.dragons.createenchantmentindustry;

import com.simibubi.create.foundation.data.CreateRegistrate;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

/** The mod's entry: constructing it declares its content and its enchanter's tank on the mod bus. */
public final class CreateEnchantmentIndustry {
    public static final String ID = "create_enchantment_industry";
    public static final CreateRegistrate REGISTRATE = CreateRegistrate.create(ID);

    public CreateEnchantmentIndustry(IEventBus modBus, ModContainer container) {
        REGISTRATE.registerEventListeners(modBus);
        CEIFluids.register();
        CEIBlocks.register();
        CEIBlockEntityTypes.register();
        modBus.addListener(RegisterCapabilitiesEvent.class, event -> event.registerBlockEntity(
                Capabilities.FluidHandler.BLOCK, CEIBlockEntityTypes.BLAZE_ENCHANTER.get(), (be, side) -> be.normalTank));
    }
}
