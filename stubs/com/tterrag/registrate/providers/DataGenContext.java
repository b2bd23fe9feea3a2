// Stand-in for Registrate (com.tterrag.registrate): a plain version of the members this project calls.
package com.tterrag.registrate.providers;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

/** What a data generator callback gets: the entry being generated and its name. */
public class DataGenContext<R, E extends R> implements Supplier<E> {
    private final Supplier<? extends E> entry;
    private final ResourceLocation id;

    public DataGenContext(Supplier<? extends E> entry, ResourceLocation id) {
        this.entry = entry;
        this.id = id;
    }

    @Override
    public E get() {
        return entry.get();
    }

    public E getEntry() {
        return entry.get();
    }

    public String getName() {
        return id.getPath();
    }
}
