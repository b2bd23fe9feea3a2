// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.contraptions.elevator;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelAccessor;

/** The contacts of one elevator shaft, by height. */
public class ElevatorColumn {
    private static final Map<LevelAccessor, Map<ColumnCoords, ElevatorColumn>> LOADED = new HashMap<>();

    protected final ColumnCoords coords;
    protected final TreeMap<Integer, BlockPos> contacts = new TreeMap<>();

    public ElevatorColumn(ColumnCoords coords) {
        this.coords = coords;
    }

    public static ElevatorColumn get(LevelAccessor level, ColumnCoords coords) {
        Map<ColumnCoords, ElevatorColumn> columns = LOADED.get(level);
        return columns == null ? null : columns.get(coords);
    }

    public static ElevatorColumn getOrCreate(LevelAccessor level, ColumnCoords coords) {
        return LOADED.computeIfAbsent(level, l -> new HashMap<>()).computeIfAbsent(coords, ElevatorColumn::new);
    }

    public BlockPos contactAt(int y) {
        return new BlockPos(coords.x(), y, coords.z());
    }

    /** Where a column is: its x and z and the side its contacts face. */
    public record ColumnCoords(int x, int z, net.minecraft.core.Direction side) {
    }
}
