// Stand-in for Registrate (com.tterrag.registrate): a plain version of the members this project calls.
package com.tterrag.registrate.providers.loot;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import com.tterrag.registrate.providers.RegistrateProvider;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.predicates.ExplosionCondition;

/** Collects the loot table builder given for each block; a data run writes them to data/NAMESPACE/loot_table/blocks/. */
public class RegistrateBlockLootTables implements RegistrateProvider {
    private final PackOutput output;
    private final Map<Block, LootTable.Builder> tables = new LinkedHashMap<>();

    /** The tables of the game's blocks, built when a block is created. */
    public RegistrateBlockLootTables() {
        this(null);
    }

    public RegistrateBlockLootTables(PackOutput output) {
        this.output = output;
    }

    public void add(Block block, LootTable.Builder table) {
        tables.put(block, table);
    }

    /** The block drops itself when it survives the explosion that broke it, if any. */
    public void dropSelf(Block block) {
        add(block, LootTable.lootTable().withPool(LootPool.lootPool()
                .add(LootItem.lootTableItem(block)).when(ExplosionCondition.survivesExplosion())));
    }

    /** The table given for the block; a block given none drops nothing. */
    public LootTable getTable(Block block) {
        LootTable.Builder table = tables.get(block);
        return table != null ? table.build() : LootTable.lootTable().build();
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        PackOutput.PathProvider path = output.createPathProvider(PackOutput.Target.DATA_PACK, "loot_table");
        tables.forEach((block, table) -> {
            ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block);
            DataProvider.saveStable(cache, table.build().toJson(),
                    path.json(ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "blocks/" + id.getPath())));
        });
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public String getName() {
        return "Loot tables";
    }
}
