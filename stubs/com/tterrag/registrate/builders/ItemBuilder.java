// Stand-in for Registrate (com.tterrag.registrate): a plain version of the members this project calls.
package com.tterrag.registrate.builders;

import java.util.ArrayList;
import java.util.List;

import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.providers.DataGenContext;
import com.tterrag.registrate.providers.ProviderType;
import com.tterrag.registrate.providers.RegistrateLangProvider;
import com.tterrag.registrate.providers.RegistrateItemModelProvider;
import com.tterrag.registrate.util.entry.ItemEntry;
import com.tterrag.registrate.util.nullness.NonNullBiConsumer;
import com.tterrag.registrate.util.nullness.NonNullFunction;
import com.tterrag.registrate.util.nullness.NonNullUnaryOperator;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** Declares an item; register() hands the registrate an entry that creates the item when its registry is filled. */
public class ItemBuilder<T extends Item, P> {
    private final AbstractRegistrate<?> owner;
    private final P parent;
    private final ResourceLocation id;
    private final NonNullFunction<Item.Properties, T> factory;
    private final List<NonNullUnaryOperator<Item.Properties>> propertyChanges = new ArrayList<>();
    private final ItemEntry<T> entry;
    private NonNullBiConsumer<DataGenContext<Item, T>, RegistrateItemModelProvider> model;
    private boolean named;
    private boolean registered;

    public ItemBuilder(AbstractRegistrate<?> owner, P parent, String name, NonNullFunction<Item.Properties, T> factory) {
        this.owner = owner;
        this.parent = parent;
        this.id = ResourceLocation.fromNamespaceAndPath(owner.getModid(), name);
        this.factory = factory;
        this.entry = new ItemEntry<>(id, this::createItem);
    }

    private T createItem() {
        Item.Properties properties = new Item.Properties();
        for (NonNullUnaryOperator<Item.Properties> change : propertyChanges) {
            properties = change.apply(properties);
        }
        return factory.apply(properties);
    }

    public ItemBuilder<T, P> properties(NonNullUnaryOperator<Item.Properties> change) {
        propertyChanges.add(change);
        return this;
    }

    public ItemBuilder<T, P> model(NonNullBiConsumer<DataGenContext<Item, T>, RegistrateItemModelProvider> model) {
        this.model = model;
        return this;
    }

    public ItemBuilder<T, P> lang(String name) {
        named = true;
        owner.addRawLang("item." + id.getNamespace() + "." + id.getPath(), name);
        return this;
    }

    public <R> R transform(NonNullFunction<ItemBuilder<T, P>, R> func) {
        return func.apply(this);
    }

    /**
     * Hands the entry to the registrate, and its data to the data run: the model given, else a block
     * item's parent is its block's model and any other item is flat; an item of its own gets an
     * English name made from its id if none was given.
     */
    public ItemEntry<T> register() {
        if (registered) {
            return entry;
        }
        registered = true;
        owner.addEntry(entry);
        String name = id.getPath();
        owner.addDataGenerator(ProviderType.ITEM_MODEL, p -> {
            if (model != null) {
                model.accept(new DataGenContext<>(entry, id), p);
            } else if (parent instanceof BlockBuilder) {
                p.withExistingParent(name, p.modLoc("block/" + name));
            } else {
                p.generated(name);
            }
        });
        if (!named && !(parent instanceof BlockBuilder)) {
            owner.addDataGenerator(ProviderType.LANG, p -> p.add("item." + id.getNamespace() + "." + name,
                    RegistrateLangProvider.toEnglishName(name)));
        }
        return entry;
    }

    public P build() {
        register();
        return parent;
    }
}
