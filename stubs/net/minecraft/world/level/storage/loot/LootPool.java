// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.entries.LootPoolSingletonContainer;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

/**
 * Unlike the game's pool, this one has no bonus rolls, no pool-level functions and no entry
 * weights or entry conditions. Minecraft adds floor(bonus rolls × luck) to the roll count and
 * makes a weighted pick among the entries whose conditions pass.
 */
public class LootPool {
    private final List<LootPoolSingletonContainer> entries;
    private final List<LootItemCondition> conditions;
    private final NumberProvider rolls;

    private LootPool(List<LootPoolSingletonContainer> entries, List<LootItemCondition> conditions, NumberProvider rolls) {
        this.entries = List.copyOf(entries);
        this.conditions = List.copyOf(conditions);
        this.rolls = rolls;
    }

    public static Builder lootPool() {
        return new Builder();
    }

    /**
     * When every condition holds, rolls as many times as the pool says; each roll picks one entry
     * at random (all weigh the same) and gives what it makes.
     */
    public void addRandomItems(Consumer<ItemStack> output, LootParams params) {
        for (LootItemCondition condition : conditions) {
            if (!condition.test(params)) {
                return;
            }
        }
        if (entries.isEmpty()) {
            return;
        }
        int count = rolls.getInt(params);
        for (int i = 0; i < count; i++) {
            LootPoolSingletonContainer entry = entries.size() == 1 ? entries.get(0)
                    : entries.get(params.getRandom().nextInt(entries.size()));
            entry.createItemStacks(output, params);
        }
    }

    /**
     * Minecraft's LootPool has no such method; it is written out through its codec instead.
     */
    public Map<String, Object> toJson() {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("rolls", rolls.toJson());
        json.put("entries", entries.stream().map(LootPoolSingletonContainer::toJson).toList());
        if (!conditions.isEmpty()) {
            json.put("conditions", conditions.stream().map(LootItemCondition::toJson).toList());
        }
        return json;
    }

    public static class Builder {
        private final List<LootPoolSingletonContainer.Builder<?>> entries = new ArrayList<>();
        private final List<LootItemCondition.Builder> conditions = new ArrayList<>();
        private NumberProvider rolls = ConstantValue.exactly(1);

        public Builder setRolls(NumberProvider rolls) {
            this.rolls = rolls;
            return this;
        }

        public Builder add(LootPoolSingletonContainer.Builder<?> entry) {
            entries.add(entry);
            return this;
        }

        public Builder when(LootItemCondition.Builder condition) {
            conditions.add(condition);
            return this;
        }

        public LootPool build() {
            List<LootPoolSingletonContainer> builtEntries = new ArrayList<>();
            for (LootPoolSingletonContainer.Builder<?> entry : entries) {
                builtEntries.add(entry.build());
            }
            List<LootItemCondition> builtConditions = new ArrayList<>();
            for (LootItemCondition.Builder condition : conditions) {
                builtConditions.add(condition.build());
            }
            return new LootPool(builtEntries, builtConditions, rolls);
        }
    }
}
