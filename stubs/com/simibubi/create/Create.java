// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create;

import com.simibubi.create.api.registry.CreateRegistries;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler;
import com.simibubi.create.content.trains.GlobalRailwayManager;
import com.simibubi.create.foundation.data.CreateRegistrate;

import java.util.List;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.registries.RegisterEvent;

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
        // What Create's data pack tags: its wrench is a wrench for every mod.
        modEventBus.addListener(EventPriority.LOWEST, RegisterEvent.class, event -> {
            if (event.getRegistryKey().equals(Registries.ITEM)) {
                BuiltInRegistries.ITEM.getHolder(AllItems.WRENCH.getId()).orElseThrow()
                        .bindTags(List.of(Tags.Items.TOOLS_WRENCH));
            }
        });
    }
}
