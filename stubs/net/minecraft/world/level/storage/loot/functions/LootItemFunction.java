// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world.level.storage.loot.functions;

import java.util.Map;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;

public interface LootItemFunction {
    ItemStack apply(ItemStack stack, LootParams params);

    /** The function's JSON, its type under "function". */
    Map<String, Object> toJson();

    interface Builder {
        LootItemFunction build();
    }
}
