// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.advancements.critereon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.advancements.Criterion;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public class InventoryChangeTrigger {
    public record TriggerInstance(List<Item> items) {
        /**
         * Stores the bare items, where Minecraft turns each into an item predicate.
         */
        public static Criterion<InventoryChangeTrigger.TriggerInstance> hasItems(ItemLike... items) {
            List<Item> list = new ArrayList<>(items.length);
            for (ItemLike item : items) {
                list.add(item.asItem());
            }
            return new Criterion<>(new InventoryChangeTrigger.TriggerInstance(List.copyOf(list)));
        }
    }
}
