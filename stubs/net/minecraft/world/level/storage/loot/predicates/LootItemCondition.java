// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.Map;

import net.minecraft.world.level.storage.loot.LootParams;

public interface LootItemCondition {
    boolean test(LootParams params);

    /** The condition's JSON, its type under "condition". */
    Map<String, Object> toJson();

    interface Builder {
        LootItemCondition build();
    }
}
