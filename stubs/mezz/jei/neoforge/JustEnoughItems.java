// Stand-in for JEI (mezz.jei): a plain version of the members this project calls.
package mezz.jei.neoforge;

import mezz.jei.library.startup.JeiStarter;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.RecipesUpdatedEvent;
import net.neoforged.neoforge.common.NeoForge;

/** JEI's mod: it starts each time the client gets the recipes of the world it joins. */
public class JustEnoughItems {
    public JustEnoughItems(IEventBus modEventBus, ModContainer container) {
        NeoForge.EVENT_BUS.addListener((RecipesUpdatedEvent event) -> JeiStarter.start());
    }
}
