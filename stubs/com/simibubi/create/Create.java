// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create;

import com.simibubi.create.api.registry.CreateRegistries;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.content.processing.basin.BasinBlockEntity;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler;
import com.simibubi.create.content.trains.GlobalRailwayManager;
import com.simibubi.create.foundation.data.CreateRegistrate;
import com.simibubi.create.infrastructure.config.AllConfigs;

import java.util.List;
import java.util.Map;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.common.Tags;

/** Create's shared state, and its mod entry: constructing it declares Create's content on the mod bus. */
public final class Create {
    public static final String ID = "create";
    public static final CreateRegistrate REGISTRATE = CreateRegistrate.create(ID);
    public static final RedstoneLinkNetworkHandler REDSTONE_LINK_NETWORK_HANDLER = new RedstoneLinkNetworkHandler();
    public static final GlobalRailwayManager RAILWAYS = new GlobalRailwayManager();

    public Create(IEventBus modEventBus, ModContainer modContainer) {
        // Create's own registries join the game's, so their registry events are posted after the game's.
        if (!BuiltInRegistries.REGISTRY.containsKey(CreateRegistries.DISPLAY_SOURCE.location())) {
            Registry.register(BuiltInRegistries.REGISTRY, CreateRegistries.DISPLAY_SOURCE.location(),
                    new MappedRegistry<>(CreateRegistries.DISPLAY_SOURCE));
        }
        REGISTRATE.registerEventListeners(modEventBus);
        AllBlocks.register();
        AllBlockEntityTypes.register();
        AllItems.register();
        AllDataComponents.register(modEventBus);
        AllConfigs.register(modContainer);
        modEventBus.addListener(AllBlockEntityTypes::registerCapabilities);
        modEventBus.addListener(RegisterCapabilitiesEvent.class, BasinBlockEntity::registerCapabilities);
        modEventBus.addListener(RegisterCapabilitiesEvent.class, FluidTankBlockEntity::registerCapabilities);
    }

    /** What Create's data pack puts in the common tags: its sheets, nuggets and zinc, and its wrench. */
    public static Map<TagKey<Item>, List<ItemLike>> dataPack() {
        return Map.of(
                common("plates/iron"), List.of(AllItems.IRON_SHEET),
                common("plates/copper"), List.of(AllItems.COPPER_SHEET),
                common("plates/gold"), List.of(AllItems.GOLDEN_SHEET),
                common("plates/brass"), List.of(AllItems.BRASS_SHEET),
                common("nuggets/copper"), List.of(AllItems.COPPER_NUGGET),
                common("nuggets/zinc"), List.of(AllItems.ZINC_NUGGET),
                common("nuggets/brass"), List.of(AllItems.BRASS_NUGGET),
                common("ingots/zinc"), List.of(AllItems.ZINC_INGOT),
                Tags.Items.TOOLS_WRENCH, List.of(AllItems.WRENCH));
    }

    private static TagKey<Item> common(String path) {
        return TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("c", path));
    }
}
