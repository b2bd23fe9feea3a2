// Stand-in for Registrate (com.tterrag.registrate): a plain version of the members this project calls.
package com.tterrag.registrate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.tterrag.registrate.builders.BlockBuilder;
import com.tterrag.registrate.builders.BlockEntityBuilder;
import com.tterrag.registrate.builders.ItemBuilder;
import com.tterrag.registrate.providers.ProviderType;
import com.tterrag.registrate.providers.RegistrateBlockstateProvider;
import com.tterrag.registrate.providers.RegistrateItemModelProvider;
import com.tterrag.registrate.providers.RegistrateLangProvider;
import com.tterrag.registrate.providers.RegistrateProvider;
import com.tterrag.registrate.providers.RegistrateTagsProvider;
import com.tterrag.registrate.providers.loot.RegistrateBlockLootTables;
import com.tterrag.registrate.util.entry.RegistryEntry;
import com.tterrag.registrate.util.nullness.NonNullConsumer;
import com.tterrag.registrate.util.nullness.NonNullFunction;

import net.minecraft.core.Registry;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.locale.Language;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.data.ExistingFileHelper;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/** Keeps every entry declared through it and creates them when their registry event is posted on the mod bus. */
public abstract class AbstractRegistrate<S extends AbstractRegistrate<S>> {
    private final String modid;
    private final List<RegistryEntry<?, ?>> entries = new ArrayList<>();
    private final Map<String, String> rawLang = new LinkedHashMap<>();
    private final Map<ProviderType<?>, List<NonNullConsumer<?>>> dataGenerators = new LinkedHashMap<>();
    private ResourceKey<CreativeModeTab> defaultCreativeTab;
    private IEventBus modEventBus;

    protected AbstractRegistrate(String modid) {
        this.modid = modid;
    }

    @SuppressWarnings("unchecked")
    protected S self() {
        return (S) this;
    }

    public String getModid() {
        return modid;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    public S registerEventListeners(IEventBus bus) {
        this.modEventBus = bus;
        bus.addListener(RegisterEvent.class, this::onRegister);
        bus.addListener(GatherDataEvent.class, this::onData);
        return self();
    }

    /** Adds a provider of each type, which runs the callbacks given for its type, then writes its files. */
    private void onData(GatherDataEvent event) {
        if (!event.getMods().contains(modid)) {
            return;
        }
        PackOutput output = event.getGenerator().getPackOutput();
        ExistingFileHelper files = event.getExistingFileHelper();
        // Only these five provider types are ever added, where Registrate also has others such as
        // recipes and item tags; a generator given for any other type is kept but never run.
        addProvider(event, ProviderType.BLOCKSTATE, new RegistrateBlockstateProvider(modid, output, files));
        addProvider(event, ProviderType.ITEM_MODEL, new RegistrateItemModelProvider(modid, output, files));
        addProvider(event, ProviderType.LANG, new RegistrateLangProvider(modid, output));
        addProvider(event, ProviderType.LOOT, new RegistrateBlockLootTables(output));
        addProvider(event, ProviderType.BLOCK_TAGS, new RegistrateTagsProvider(output));
    }

    @SuppressWarnings("unchecked")
    private <T extends RegistrateProvider> void addProvider(GatherDataEvent event, ProviderType<T> type, T provider) {
        event.getGenerator().addProvider(type.isServer() ? event.includeServer() : event.includeClient(), new DataProvider() {
            @Override
            public CompletableFuture<?> run(CachedOutput cache) {
                for (NonNullConsumer<?> generator : dataGenerators.getOrDefault(type, List.of())) {
                    ((NonNullConsumer<T>) generator).accept(provider);
                }
                return provider.run(cache);
            }

            @Override
            public String getName() {
                return provider.getName();
            }
        });
    }

    private void onRegister(RegisterEvent event) {
        for (RegistryEntry<?, ?> entry : List.copyOf(entries)) {
            register(event, entry);
        }
    }

    private <R, T extends R> void register(RegisterEvent event, RegistryEntry<R, T> entry) {
        event.register(entry.getRegistryKey(), entry.getId(), entry::create);
    }

    /** Called by the builders' register(); the entry is created when its registry event comes. */
    public <R, T extends R> void addEntry(RegistryEntry<R, T> entry) {
        if (!entries.contains(entry)) {
            entries.add(entry);
        }
    }

    @SuppressWarnings("unchecked")
    public <R> Collection<RegistryEntry<R, R>> getAll(ResourceKey<? extends Registry<R>> type) {
        List<RegistryEntry<R, R>> found = new ArrayList<>();
        for (RegistryEntry<?, ?> entry : entries) {
            if (entry.getRegistryKey().equals(type)) {
                found.add((RegistryEntry<R, R>) entry);
            }
        }
        return found;
    }

    /**
     * Registrate adds each item built after this call to this creative tab, but this stub only
     * stores the tab and never reads it again, so no item is put in any tab.
     */
    public S defaultCreativeTab(ResourceKey<CreativeModeTab> tab) {
        this.defaultCreativeTab = tab;
        return self();
    }

    public S addRawLang(String key, String value) {
        rawLang.put(key, value);
        // The lang file made from these entries is what the game loads.
        Language.put(key, value);
        addDataGenerator(ProviderType.LANG, lang -> lang.add(key, value));
        return self();
    }

    public <T extends RegistrateProvider> S addDataGenerator(ProviderType<T> type, NonNullConsumer<T> generator) {
        dataGenerators.computeIfAbsent(type, t -> new ArrayList<>()).add(generator);
        return self();
    }

    public <T extends Block> BlockBuilder<T, S> block(String name, NonNullFunction<BlockBehaviour.Properties, T> factory) {
        return new BlockBuilder<>(this, self(), name, factory);
    }

    public <T extends Item> ItemBuilder<T, S> item(String name, NonNullFunction<Item.Properties, T> factory) {
        return new ItemBuilder<>(this, self(), name, factory);
    }

    public <T extends BlockEntity> BlockEntityBuilder<T, S> blockEntity(String name, BlockEntityBuilder.BlockEntityFactory<T> factory) {
        return new BlockEntityBuilder<>(this, self(), name, factory);
    }
}
