// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world.item.crafting;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** Matches stacks of any listed item, or of any item carrying the tag. */
public final class Ingredient implements Predicate<ItemStack> {
    public static final Ingredient EMPTY = new Ingredient(List.of(), null);
    /** As a recipe's JSON holds it: {"item": id} or {"tag": id}, or a list of those for several items. */
    public static final Codec<Ingredient> CODEC = Codec.of(Ingredient::write, Ingredient::read);

    private final List<Item> items;
    private final TagKey<Item> tag;

    private Ingredient(List<Item> items, TagKey<Item> tag) {
        this.items = items;
        this.tag = tag;
    }

    public static Ingredient of(ItemLike... items) {
        List<Item> list = new ArrayList<>();
        for (ItemLike item : items) {
            Item asItem = item.asItem();
            if (asItem != net.minecraft.world.item.Items.AIR) {
                list.add(asItem);
            }
        }
        return list.isEmpty() ? EMPTY : new Ingredient(List.copyOf(list), null);
    }

    public static Ingredient of(TagKey<Item> tag) {
        return new Ingredient(List.of(), tag);
    }

    private static Object write(Ingredient ingredient) {
        if (ingredient.tag != null) {
            return Map.of("tag", ingredient.tag.location().toString());
        }
        List<Object> values = new ArrayList<>();
        for (Item item : ingredient.items) {
            values.add(Map.of("item", BuiltInRegistries.ITEM.getKey(item).toString()));
        }
        return values.size() == 1 ? values.getFirst() : values;
    }

    private static Ingredient read(Object data) {
        if (data instanceof List<?> values) {
            // Each entry of a list must name an item here, since only its first item is taken. The
            // game's codec also accepts tag entries inside a list.
            return of(values.stream().map(value -> read(value).items.getFirst()).toArray(ItemLike[]::new));
        }
        Map<?, ?> value = (Map<?, ?>) data;
        return value.containsKey("tag")
                ? of(TagKey.create(Registries.ITEM, ResourceLocation.parse((String) value.get("tag"))))
                : of(BuiltInRegistries.ITEM.get(ResourceLocation.parse((String) value.get("item"))));
    }

    public ItemStack[] getItems() {
        List<ItemStack> stacks = new ArrayList<>();
        for (Item item : items) {
            stacks.add(new ItemStack(item));
        }
        if (tag != null) {
            BuiltInRegistries.ITEM.stream()
                    .filter(item -> BuiltInRegistries.ITEM.wrapAsHolder(item).is(tag))
                    .forEach(item -> stacks.add(new ItemStack(item)));
        }
        return stacks.toArray(new ItemStack[0]);
    }

    @Override
    public boolean test(ItemStack stack) {
        // A null stack matches the empty ingredient here. In the game a null stack never matches
        // any ingredient.
        if (stack == null || stack.isEmpty()) {
            return items.isEmpty() && tag == null;
        }
        return items.contains(stack.getItem()) || tag != null && stack.is(tag);
    }
}
