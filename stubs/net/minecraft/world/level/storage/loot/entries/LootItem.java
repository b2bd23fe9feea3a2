// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world.level.storage.loot.entries;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;

/** An entry that gives one of its item. */
public class LootItem extends LootPoolSingletonContainer {
    private final Item item;

    private LootItem(Item item, List<LootItemFunction> functions) {
        super(functions);
        this.item = item;
    }

    public static LootPoolSingletonContainer.Builder<?> lootTableItem(ItemLike item) {
        return new ItemBuilder(item.asItem());
    }

    /**
     * The game's entry has no such method and is serialized by codec. This stub has no weight,
     * quality or conditions to write.
     */
    @Override
    protected void writeJson(Map<String, Object> json) {
        json.put("type", "minecraft:item");
        json.put("name", BuiltInRegistries.ITEM.getKey(item).toString());
    }

    @Override
    protected void createItemStack(Consumer<ItemStack> output, LootParams params) {
        output.accept(new ItemStack(item));
    }

    private static final class ItemBuilder extends LootPoolSingletonContainer.Builder<ItemBuilder> {
        private final Item item;

        ItemBuilder(Item item) {
            this.item = item;
        }

        @Override
        protected ItemBuilder getThis() {
            return this;
        }

        @Override
        public LootPoolSingletonContainer build() {
            return new LootItem(item, getFunctions());
        }
    }
}
