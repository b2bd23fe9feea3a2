// Stand-in for Refined Storage 2 (com.refinedmods.refinedstorage): a plain version of the members this project calls.
package com.refinedmods.refinedstorage.common.support.resource;

import java.util.Map;
import java.util.Optional;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** An item with its components, without a count. */
public record ItemResource(Item item, DataComponentPatch components) {
    public static ItemResource ofItemStack(ItemStack stack) {
        return new ItemResource(stack.getItem(), stack.getComponentsPatch());
    }

    @SuppressWarnings("unchecked")
    public ItemStack toItemStack() {
        ItemStack stack = new ItemStack(item);
        for (Map.Entry<DataComponentType<?>, Optional<?>> component : components.entrySet())
            component.getValue().ifPresent(value -> stack.set((DataComponentType<Object>) component.getKey(), value));
        return stack;
    }
}
