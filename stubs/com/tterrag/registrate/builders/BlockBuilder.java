// Stand-in for Registrate (com.tterrag.registrate): a plain version of the members this project calls.
package com.tterrag.registrate.builders;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.providers.DataGenContext;
import com.tterrag.registrate.providers.ProviderType;
import com.tterrag.registrate.providers.RegistrateLangProvider;
import com.tterrag.registrate.providers.RegistrateBlockstateProvider;
import com.tterrag.registrate.providers.loot.RegistrateBlockLootTables;
import com.tterrag.registrate.util.entry.BlockEntry;
import com.tterrag.registrate.util.nullness.NonNullBiConsumer;
import com.tterrag.registrate.util.nullness.NonNullBiFunction;
import com.tterrag.registrate.util.nullness.NonNullConsumer;
import com.tterrag.registrate.util.nullness.NonNullFunction;
import com.tterrag.registrate.util.nullness.NonNullSupplier;
import com.tterrag.registrate.util.nullness.NonNullUnaryOperator;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Declares a block; register() hands the registrate an entry that creates the block when its registry is filled. */
public class BlockBuilder<T extends Block, P> {
    private final AbstractRegistrate<?> owner;
    private final P parent;
    private final ResourceLocation id;
    private final NonNullFunction<BlockBehaviour.Properties, T> factory;
    private final List<NonNullUnaryOperator<BlockBehaviour.Properties>> propertyChanges = new ArrayList<>();
    /**
     * Registrate has the client use these layers as the block's render type, but this stub only
     * collects them and never reads them.
     */
    private final List<Supplier<Supplier<RenderType>>> layers = new ArrayList<>();
    private final BlockEntry<T> entry;
    /**
     * Registrate starts the block's properties as a copy of this block's, but this stub never
     * reads the supplier, so createBlock always starts from empty properties.
     */
    private NonNullSupplier<? extends Block> initialProperties;
    private NonNullBiConsumer<DataGenContext<Block, T>, RegistrateBlockstateProvider> blockstate;
    private NonNullBiConsumer<RegistrateBlockLootTables, T> loot;
    private String lang;
    private final List<TagKey<Block>> tags = new ArrayList<>();
    private boolean registered;

    public BlockBuilder(AbstractRegistrate<?> owner, P parent, String name, NonNullFunction<BlockBehaviour.Properties, T> factory) {
        this.owner = owner;
        this.parent = parent;
        this.id = ResourceLocation.fromNamespaceAndPath(owner.getModid(), name);
        this.factory = factory;
        this.entry = new BlockEntry<>(id, this::createBlock);
    }

    private T createBlock() {
        BlockBehaviour.Properties properties = BlockBehaviour.Properties.of();
        for (NonNullUnaryOperator<BlockBehaviour.Properties> change : propertyChanges) {
            properties = change.apply(properties);
        }
        T block = factory.apply(properties);
        NonNullBiConsumer<RegistrateBlockLootTables, T> table = loot;
        if (table != null) {
            // The table data generation would write, built once the items it names exist.
            block.setLootTable(() -> {
                RegistrateBlockLootTables tables = new RegistrateBlockLootTables();
                table.accept(tables, block);
                return tables.getTable(block);
            });
        }
        return block;
    }

    public BlockBuilder<T, P> initialProperties(NonNullSupplier<? extends Block> block) {
        this.initialProperties = block;
        return this;
    }

    public BlockBuilder<T, P> properties(NonNullUnaryOperator<BlockBehaviour.Properties> change) {
        propertyChanges.add(change);
        return this;
    }

    public BlockBuilder<T, P> addLayer(Supplier<Supplier<RenderType>> layer) {
        layers.add(layer);
        return this;
    }

    public BlockBuilder<T, P> blockstate(NonNullBiConsumer<DataGenContext<Block, T>, RegistrateBlockstateProvider> blockstate) {
        this.blockstate = blockstate;
        return this;
    }

    public BlockBuilder<T, P> loot(NonNullBiConsumer<RegistrateBlockLootTables, T> loot) {
        this.loot = loot;
        return this;
    }

    @SafeVarargs
    public final BlockBuilder<T, P> tag(TagKey<Block>... tags) {
        this.tags.addAll(List.of(tags));
        return this;
    }

    public BlockBuilder<T, P> lang(String name) {
        this.lang = name;
        owner.addRawLang("block." + id.getNamespace() + "." + id.getPath(), name);
        return this;
    }

    public BlockBuilder<T, P> onRegister(NonNullConsumer<? super T> callback) {
        entry.onCreated(callback);
        return this;
    }

    public <R> R transform(NonNullFunction<BlockBuilder<T, P>, R> func) {
        return func.apply(this);
    }

    public ItemBuilder<BlockItem, BlockBuilder<T, P>> item() {
        return item(BlockItem::new);
    }

    public <I extends Item> ItemBuilder<I, BlockBuilder<T, P>> item(NonNullBiFunction<? super T, Item.Properties, ? extends I> itemFactory) {
        return new ItemBuilder<I, BlockBuilder<T, P>>(owner, this, id.getPath(), p -> itemFactory.apply(entry.get(), p));
    }

    public BlockBuilder<T, P> simpleItem() {
        return item().build();
    }

    /**
     * Hands the entry to the registrate, and its data to the data run: the blockstate given, the
     * loot table given (else the block drops itself), its tags, and an English name made from its id
     * if none was given.
     */
    public BlockEntry<T> register() {
        if (registered) {
            return entry;
        }
        registered = true;
        owner.addEntry(entry);
        // Registrate gives a block with no blockstate callback a plain cube blockstate and model
        // by default, but this stub writes no blockstate for such a block.
        if (blockstate != null) {
            owner.addDataGenerator(ProviderType.BLOCKSTATE, p -> blockstate.accept(new DataGenContext<>(entry, id), p));
        }
        owner.addDataGenerator(ProviderType.LOOT, tables -> {
            if (loot != null) {
                loot.accept(tables, entry.get());
            } else {
                tables.dropSelf(entry.get());
            }
        });
        owner.addDataGenerator(ProviderType.BLOCK_TAGS, p -> tags.forEach(tag -> p.addTag(tag, id)));
        if (lang == null) {
            owner.addDataGenerator(ProviderType.LANG, p -> p.add("block." + id.getNamespace() + "." + id.getPath(),
                    RegistrateLangProvider.toEnglishName(id.getPath())));
        }
        return entry;
    }

    public P build() {
        register();
        return parent;
    }
}
