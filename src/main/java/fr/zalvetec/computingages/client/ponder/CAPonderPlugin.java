/*
 * Registers the Ponder tutorial scenes for the mod's blocks. The helper is re-keyed so that each
 * block entry is looked up by its registry id. Each storyboard then ties one block, or a group of
 * blocks, to a schematic name and a scene method. The scene methods live in CAPonderScenes for the
 * machines and in CAComputerPonderScenes for the computing-age blocks.
 */
package fr.zalvetec.computingages.client.ponder;

import com.tterrag.registrate.util.entry.ItemProviderEntry;

import fr.zalvetec.computingages.registry.CABlocks;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Ponder storyboard registration for the mod's blocks.
 */
public class CAPonderPlugin implements PonderPlugin {

    /**
     * Namespace under which Ponder registers this plugin's scenes.
     */
    @Override
    public String getModId() {
        return "computingages";
    }

    @Override
    public void registerScenes(PonderSceneRegistrationHelper<ResourceLocation> helper) {
        // Block scenes are keyed by the block's registry id
        PonderSceneRegistrationHelper<ItemProviderEntry<?, ?>> h = helper.withKeyFunction(DeferredHolder::getId);

        // Each call pairs one block with a schematic name and the method that animates it. Each
        // name here matches the id passed to scene.title in the corresponding CAPonderScenes
        // method.
        h.addStoryBoard(CABlocks.COIL_WINDER, "coil_winder", CAPonderScenes::coilWinder);
        h.addStoryBoard(CABlocks.VACUUM_CHAMBER, "vacuum_chamber", CAPonderScenes::vacuumChamber);
        h.addStoryBoard(CABlocks.LITHOGRAPHY_MACHINE, "lithography_machine", CAPonderScenes::lithography);
        h.addStoryBoard(CABlocks.ION_IMPLANTER, "ion_implanter", CAPonderScenes::ionImplanter);
        h.addStoryBoard(CABlocks.PICK_AND_PLACE, "pick_and_place", CAPonderScenes::pickAndPlace);
        h.addStoryBoard(CABlocks.CRYSTAL_PULLER, "crystal_puller", CAPonderScenes::crystalPuller);
        h.addStoryBoard(CABlocks.CARD_READER, "card_reader", CAPonderScenes::cardReader);

        // computing-age scenes
        h.addStoryBoard(CABlocks.RELAY, "relay", CAComputerPonderScenes::relay);
        h.addStoryBoard(CABlocks.TUBE_COMPUTER, "tube_computer", CAComputerPonderScenes::tubeComputer);
        h.addStoryBoard(CABlocks.TRANSISTOR_COMPUTER, "transistor_computer", CAComputerPonderScenes::transistorComputer);
        // forComponents attaches one storyboard to several blocks, so the minicomputer scene is
        // also listed for the data cable.
        h.forComponents(CABlocks.MINICOMPUTER, CABlocks.DATA_CABLE)
                .addStoryBoard("minicomputer", CAComputerPonderScenes::minicomputer);
        h.addStoryBoard(CABlocks.PERSONAL_COMPUTER, "personal_computer", CAComputerPonderScenes::personalComputer);
        h.forComponents(CABlocks.MICROCONTROLLER, CABlocks.TRAFFIC_LIGHT, CABlocks.INDUCTIVE_LOOP)
                .addStoryBoard("microcontroller", CAComputerPonderScenes::microcontroller);
        h.addStoryBoard(CABlocks.MODERN_COMPUTER, "modern_computer", CAComputerPonderScenes::modernComputer);
        // PERSONAL_COMPUTER already has its own storyboard above, so its Ponder entry ends up with
        // two scenes.
        h.forComponents(CABlocks.RADIO_MODEM, CABlocks.PERSONAL_COMPUTER)
                .addStoryBoard("radio_modem", CAComputerPonderScenes::radioModem);
        // MODERN_COMPUTER likewise gets this scene in addition to its own modern_computer
        // storyboard.
        h.forComponents(CABlocks.WIFI_ROUTER, CABlocks.MODERN_COMPUTER)
                .addStoryBoard("wifi_router", CAComputerPonderScenes::wifiRouter);
    }
}
