// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.foundation.block;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;

import com.tterrag.registrate.util.entry.BlockEntry;

import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;

/** One block entry per dye colour. */
public class DyedBlockList<T extends Block> {
    private final Map<DyeColor, BlockEntry<T>> entries = new EnumMap<>(DyeColor.class);

    public DyedBlockList(Function<DyeColor, BlockEntry<T>> filler) {
        for (DyeColor color : DyeColor.values()) {
            entries.put(color, filler.apply(color));
        }
    }

    public BlockEntry<T> get(DyeColor color) {
        return entries.get(color);
    }

    @SuppressWarnings("unchecked")
    public BlockEntry<T>[] toArray() {
        return entries.values().toArray(BlockEntry[]::new);
    }
}
