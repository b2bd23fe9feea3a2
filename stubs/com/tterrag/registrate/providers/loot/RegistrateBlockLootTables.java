// Stand-in for Registrate (com.tterrag.registrate): a plain version of the members this project calls.
package com.tterrag.registrate.providers.loot;

import java.util.LinkedHashMap;
import java.util.Map;

import com.tterrag.registrate.providers.RegistrateProvider;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootTable;

/** Collects the loot table builder given for each block. */
public class RegistrateBlockLootTables implements RegistrateProvider {
    private final Map<Block, LootTable.Builder> tables = new LinkedHashMap<>();

    public void add(Block block, LootTable.Builder table) {
        tables.put(block, table);
    }

    /** The table given for the block; a block given none drops nothing. */
    public LootTable getTable(Block block) {
        LootTable.Builder table = tables.get(block);
        return table != null ? table.build() : LootTable.lootTable().build();
    }
}
