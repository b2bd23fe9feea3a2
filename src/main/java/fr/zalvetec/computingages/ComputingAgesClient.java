/*
 * Client-only setup that registers partial models, the facaded cable model, the Ponder plugin and
 * the client dev tools. It then frees terminal textures, camera feeds and phone state whenever a
 * client level unloads.
 */
package fr.zalvetec.computingages;

import fr.zalvetec.computingages.client.CAPartialModels;
import fr.zalvetec.computingages.client.FacadedCableModel;
import fr.zalvetec.computingages.client.computer.CameraFeeds;
import fr.zalvetec.computingages.client.computer.ClientPhones;
import fr.zalvetec.computingages.client.computer.TerminalTextures;
import fr.zalvetec.computingages.client.ponder.CAPonderPlugin;
import fr.zalvetec.computingages.devtools.ShowcaseClient;
import fr.zalvetec.computingages.devtools.TrailerClient;

import net.createmod.ponder.foundation.PonderIndex;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;

@Mod(value = ComputingAges.ID, dist = Dist.CLIENT)
public class ComputingAgesClient
{
    public ComputingAgesClient(IEventBus modEventBus, ModContainer modContainer)
    {
        // Calling init forces CAPartialModels to load, so its partial models are created during
        // mod construction.
        CAPartialModels.init();
        FacadedCableModel.register(modEventBus);
        PonderIndex.addPlugin(new CAPonderPlugin());

        ShowcaseClient.init();
        TrailerClient.init();

        CameraFeeds.init(modEventBus);
        NeoForge.EVENT_BUS.addListener(ComputingAgesClient::onLevelUnload);
    }

    private static void onLevelUnload(LevelEvent.Unload event)
    {
        // Unload also fires for server levels in a single-player game, so only client levels
        // trigger the release.
        if (event.getLevel().isClientSide())
        {
            TerminalTextures.releaseAll();
            CameraFeeds.releaseAll();
            ClientPhones.clear();
        }
    }
}
