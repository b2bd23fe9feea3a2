// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world.item;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.PatchedDataComponentMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

/** An item, a count and the stack's data components. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Void) null);
    /** A stack as a recipe's or an advancement's JSON holds it: its item's id and its count. */
    public static final Codec<ItemStack> CODEC = Codec.of(
            stack -> {
                // Only the id and count are written and read here, so data components are lost.
                // The game's codec also carries the components and accepts only counts from 1 to
                // 99.
                Map<String, Object> json = new LinkedHashMap<>();
                json.put("id", BuiltInRegistries.ITEM.getKey(stack.getItem()).toString());
                json.put("count", stack.getCount());
                return json;
            },
            data -> new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse((String) ((Map<?, ?>) data).get("id"))),
                    ((Map<?, ?>) data).get("count") instanceof Number count ? count.intValue() : 1));

    private final Item item;
    private int count;
    private final PatchedDataComponentMap components;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this(item.asItem(), count, new PatchedDataComponentMap(DataComponentMap.EMPTY));
    }

    private ItemStack(Item item, int count, PatchedDataComponentMap components) {
        this.item = item;
        this.count = count;
        this.components = components;
    }

    private ItemStack(Void unused) {
        this(null, 0, new PatchedDataComponentMap(DataComponentMap.EMPTY));
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public boolean is(TagKey<Item> tag) {
        return BuiltInRegistries.ITEM.wrapAsHolder(getItem()).is(tag);
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    /**
     * The limit here comes from the item alone. In the game it comes from the stack's max stack
     * size component, so changing that component changes the limit.
     */
    public int getMaxStackSize() {
        return getItem().getDefaultMaxStackSize();
    }

    /** Takes up to amount items off this stack into a new one. */
    public ItemStack split(int amount) {
        int taken = Math.min(amount, getCount());
        ItemStack part = copyWithCount(taken);
        shrink(taken);
        return part;
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count, components.copy());
    }

    public ItemStack copyWithCount(int count) {
        if (isEmpty()) {
            return EMPTY;
        }
        ItemStack copy = copy();
        copy.setCount(count);
        return copy;
    }

    public <T> T get(DataComponentType<? extends T> type) {
        return components.get(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        return components.getOrDefault(type, fallback);
    }

    public boolean has(DataComponentType<?> type) {
        return components.has(type);
    }

    public <T> T set(DataComponentType<? super T> type, T value) {
        return components.set(type, value);
    }

    public <T> T remove(DataComponentType<? extends T> type) {
        return components.remove(type);
    }

    public DataComponentMap getComponents() {
        return components;
    }

    /** The components this stack changed from its item's defaults. */
    public DataComponentPatch getComponentsPatch() {
        return components.asPatch();
    }

    /**
     * A custom name component is not checked here. The game shows a custom name, when the stack
     * has one, in place of the item's name.
     */
    public Component getHoverName() {
        return getItem().getName(this);
    }

    /** What pointing at the stack shows: its name, then the lines its item adds. */
    public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
        // Only the name and the item's own lines are listed, and player is not used. The game also
        // adds lines drawn from components such as enchantments and attributes.
        List<Component> lines = new ArrayList<>();
        lines.add(getHoverName());
        getItem().appendHoverText(this, context, lines, flag);
        return lines;
    }

    public InteractionResult useOn(UseOnContext context) {
        // This passes straight to the item. It skips the game's adventure-mode check on which
        // blocks the stack may be used on.
        return getItem().useOn(context);
    }

    public void inventoryTick(Level level, Entity entity, int slot, boolean selected) {
        if (!isEmpty()) {
            getItem().inventoryTick(this, level, entity, slot, selected);
        }
    }

    public static boolean isSameItem(ItemStack first, ItemStack second) {
        return first.is(second.getItem());
    }

    public static boolean isSameItemSameComponents(ItemStack first, ItemStack second) {
        if (!first.is(second.getItem())) {
            return false;
        }
        return first.isEmpty() && second.isEmpty() || first.components.equals(second.components);
    }

    /**
     * The stack as NBT: item id, count and the components it changed, each written through its
     * type's codec ("!id" marks a removed one).
     */
    public Tag save(HolderLookup.Provider registries) {
        if (isEmpty()) {
            throw new IllegalStateException("Cannot encode empty ItemStack");
        }
        // The registries argument is not used here. The game encodes through ops that look values
        // up in the given registries.
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
        tag.putInt("count", count);
        CompoundTag saved = new CompoundTag();
        for (Map.Entry<DataComponentType<?>, Optional<?>> entry : components.asPatch().entrySet()) {
            ResourceLocation id = BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(entry.getKey());
            if (id == null || entry.getKey().codec() == null) {
                continue;
            }
            if (entry.getValue().isPresent()) {
                saved.put(id.toString(), toTag(encode(entry.getKey(), entry.getValue().get())));
            } else {
                saved.put("!" + id, new CompoundTag());
            }
        }
        if (!saved.isEmpty()) {
            tag.put("components", saved);
        }
        return tag;
    }

    /** Reads a stack written by save; an empty or unknown tag gives EMPTY. */
    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        if (tag.isEmpty() || !tag.contains("id")) {
            return EMPTY;
        }
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
        Item item = id == null ? Items.AIR : BuiltInRegistries.ITEM.get(id);
        // The count is not range-checked here. A count of 0 or less gives EMPTY and a count above
        // 99 is kept, while the game's codec rejects counts outside 1 to 99 and gives EMPTY.
        int count = tag.contains("count") ? tag.getInt("count") : 1;
        ItemStack stack = new ItemStack(item, count);
        if (stack.isEmpty()) {
            return EMPTY;
        }
        CompoundTag saved = tag.getCompound("components");
        for (String key : saved.getAllKeys()) {
            boolean removed = key.startsWith("!");
            ResourceLocation componentId = ResourceLocation.tryParse(removed ? key.substring(1) : key);
            DataComponentType<?> type = componentId == null ? null : BuiltInRegistries.DATA_COMPONENT_TYPE.get(componentId);
            if (type == null || type.codec() == null) {
                continue;
            }
            if (removed) {
                stack.remove(type);
            } else {
                decodeInto(stack, type, fromTag(saved.get(key)));
            }
        }
        return stack;
    }

    @SuppressWarnings("unchecked")
    private static <T> Object encode(DataComponentType<T> type, Object value) {
        return type.codec().write((T) value);
    }

    private static <T> void decodeInto(ItemStack stack, DataComponentType<T> type, Object data) {
        stack.set(type, type.codec().read(data));
    }

    /** A codec's plain value (Boolean, Number, String, List, Map) as NBT. */
    private static Tag toTag(Object data) {
        if (data instanceof Boolean value) {
            return ByteTag.valueOf(value);
        }
        if (data instanceof Long value) {
            return LongTag.valueOf(value);
        }
        if (data instanceof Float value) {
            return FloatTag.valueOf(value);
        }
        if (data instanceof Double value) {
            return DoubleTag.valueOf(value);
        }
        if (data instanceof Number value) {
            return IntTag.valueOf(value.intValue());
        }
        if (data instanceof List<?> values) {
            ListTag list = new ListTag();
            for (Object value : values) {
                list.add(toTag(value));
            }
            return list;
        }
        if (data instanceof Map<?, ?> values) {
            CompoundTag compound = new CompoundTag();
            values.forEach((key, value) -> compound.put(String.valueOf(key), toTag(value)));
            return compound;
        }
        return StringTag.valueOf(String.valueOf(data));
    }

    /** NBT back to a codec's plain value; bytes read as booleans, the only byte values written. */
    private static Object fromTag(Tag tag) {
        if (tag instanceof ByteTag value) {
            return value.getAsByte() != 0;
        }
        if (tag instanceof NumericTag value) {
            return value.getAsNumber();
        }
        if (tag instanceof ListTag values) {
            List<Object> list = new ArrayList<>();
            for (Tag value : values) {
                list.add(fromTag(value));
            }
            return list;
        }
        if (tag instanceof CompoundTag values) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (String key : values.getAllKeys()) {
                map.put(key, fromTag(values.get(key)));
            }
            return map;
        }
        return tag instanceof StringTag value ? value.getAsString() : null;
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
