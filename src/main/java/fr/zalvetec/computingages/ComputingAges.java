/*
 * Bootstraps the mod on both sides. The constructor wires the shared registrate and registers
 * blocks, items, fluids, block entities, recipes, config and language entries, initialises the dev
 * tool scenes, and subscribes handlers to the mod bus and the game bus. Persistent media is
 * written whenever the overworld saves and once more when the server stops, after which the static
 * managers listed in onServerStopped are cleared. Optional Create Big Cannons integration is
 * hooked in only when that mod is present.
 */
package fr.zalvetec.computingages;

import com.mojang.logging.LogUtils;
import com.simibubi.create.foundation.data.CreateRegistrate;
import com.simibubi.create.foundation.item.ItemDescription;
import com.simibubi.create.foundation.item.KineticStats;
import com.simibubi.create.foundation.item.TooltipModifier;

import fr.zalvetec.computingages.compat.BigCannonsDevices;
import fr.zalvetec.computingages.config.CAConfig;
import fr.zalvetec.computingages.content.computer.ComputerScheduler;
import fr.zalvetec.computingages.content.computer.network.NetworkManager;
import fr.zalvetec.computingages.content.computer.network.RequestLimiter;
import fr.zalvetec.computingages.content.computer.network.WiredNetworks;
import fr.zalvetec.computingages.content.computer.phone.PhoneManager;
import fr.zalvetec.computingages.content.computer.storage.MediaStore;
import fr.zalvetec.computingages.datagen.CADatagen;
import fr.zalvetec.computingages.datagen.CAPonderLang;
import fr.zalvetec.computingages.devtools.BusDemo;
import fr.zalvetec.computingages.devtools.Museum;
import fr.zalvetec.computingages.devtools.Showcase;
import fr.zalvetec.computingages.devtools.SoundDemo;
import fr.zalvetec.computingages.devtools.Trailer;
import fr.zalvetec.computingages.foundation.CALangEntries;
import fr.zalvetec.computingages.registry.CABlockEntities;
import fr.zalvetec.computingages.registry.CABlocks;
import fr.zalvetec.computingages.registry.CACreativeTabs;
import fr.zalvetec.computingages.registry.CADataComponents;
import fr.zalvetec.computingages.registry.CADisplaySources;
import fr.zalvetec.computingages.registry.CAFluids;
import fr.zalvetec.computingages.registry.CAItems;
import fr.zalvetec.computingages.registry.CAPackets;
import fr.zalvetec.computingages.registry.CARecipeTypes;

import net.createmod.catnip.lang.FontHelper;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.data.loading.DatagenModLoader;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

import org.slf4j.Logger;

@Mod(ComputingAges.ID)
public class ComputingAges
{
    public static final String ID = "computingages";
    public static final String NAME = "Create: Computing Ages";
    public static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Shared registrate. The cast picks the ResourceKey overload of defaultCreativeTab for the
     * null argument. Each item's tooltip gets Create's standard description styling followed by
     * kinetic stats, and mapNull covers items for which KineticStats.create gives null.
     */
    public static final CreateRegistrate REGISTRATE = CreateRegistrate.create(ID)
            .defaultCreativeTab((ResourceKey<CreativeModeTab>) null)
            .setTooltipModifierFactory(item ->
                    new ItemDescription.Modifier(item, FontHelper.Palette.STANDARD_CREATE)
                            .andThen(TooltipModifier.mapNull(KineticStats.create(item)))
            );

    public ComputingAges(IEventBus modEventBus, ModContainer modContainer)
    {
        // Hooks the registrate into the mod bus so the entries declared by the register() calls
        // below reach the game when the registration events fire.
        REGISTRATE.registerEventListeners(modEventBus);

        CACreativeTabs.register(modEventBus);
        CADataComponents.register(modEventBus);
        CABlocks.register();
        CAItems.register();
        CAFluids.register();
        CABlockEntities.register();
        CADisplaySources.register();
        CARecipeTypes.register(modEventBus);
        CAConfig.register(modContainer);
        CALangEntries.register();

        // Ponder language entries are only needed while generating data, so normal runs skip them.
        if (DatagenModLoader.isRunningDataGen()) CAPonderLang.register();

        Showcase.init();
        Museum.init();
        Trailer.init();
        BusDemo.init();
        SoundDemo.init();

        // Packet, capability and datagen handlers are mod-bus events fired during loading; the
        // listeners after them go on the game bus and run while worlds are live.
        modEventBus.addListener(CAPackets::register);
        modEventBus.addListener(ComputingAges::registerCapabilities);
        modEventBus.addListener(CADatagen::gatherData);

        NeoForge.EVENT_BUS.addListener(ComputingAges::onLevelSave);
        NeoForge.EVENT_BUS.addListener(ComputingAges::onServerStopped);
        NeoForge.EVENT_BUS.addListener(PhoneManager::tick);

        // Both Big Cannons listeners are added only when that mod is installed, while its clear()
        // in onServerStopped runs regardless.
        if (BigCannonsDevices.installed())
        {
            NeoForge.EVENT_BUS.addListener(BigCannonsDevices::tick);
            NeoForge.EVENT_BUS.addListener((ServerStoppingEvent event) -> BigCannonsDevices.releaseAll());
        }
    }

    private static void registerCapabilities(RegisterCapabilitiesEvent event)
    {
        // Each machine exposes its inventory as an item handler. The side argument is ignored, so
        // every face reaches the same inventory; the card reader exposes its cards handler
        // instead.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, CABlockEntities.COIL_WINDER.get(), (be, side) -> be.inventory);
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, CABlockEntities.VACUUM_CHAMBER.get(), (be, side) -> be.inventory);
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, CABlockEntities.LITHOGRAPHY_MACHINE.get(), (be, side) -> be.inventory);
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, CABlockEntities.ION_IMPLANTER.get(), (be, side) -> be.inventory);
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, CABlockEntities.PICK_AND_PLACE.get(), (be, side) -> be.inventory);
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, CABlockEntities.CARD_READER.get(), (be, side) -> be.cards);
    }

    private static void onLevelSave(LevelEvent.Save event)
    {
        // Save fires once per loaded level, so limiting it to the overworld makes the server-wide
        // media save run once per save rather than once per dimension.
        if (event.getLevel() instanceof ServerLevel level && level.dimension() == Level.OVERWORLD)
            MediaStore.saveAll(level.getServer());
    }

    private static void onServerStopped(ServerStoppedEvent event)
    {
        // Media is saved before the stores are cleared, or unsaved contents would be dropped.
        // Clearing the static managers keeps one world's state from carrying into the next server
        // started in the same game session.
        MediaStore.saveAll(event.getServer());
        MediaStore.clear();
        NetworkManager.clear();
        WiredNetworks.clear();
        PhoneManager.clear();
        ComputerScheduler.clear();
        RequestLimiter.clear();
        BigCannonsDevices.clear();
    }

    public static ResourceLocation asResource(String path)
    {
        // For example, asResource("block/camera/head") gives computingages:block/camera/head.
        return ResourceLocation.fromNamespaceAndPath(ID, path);
    }
}
