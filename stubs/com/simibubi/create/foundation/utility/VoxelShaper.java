// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.foundation.utility;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A shape turned toward each direction. */
public class VoxelShaper {
    private final Map<Direction, VoxelShape> shapes = new EnumMap<>(Direction.class);

    /** The shape as given for UP, and for every direction here: shapes are not rotated. */
    public static VoxelShaper forDirectional(VoxelShape shape) {
        VoxelShaper shaper = new VoxelShaper();
        for (Direction direction : Direction.values()) {
            shaper.shapes.put(direction, shape);
        }
        return shaper;
    }

    public VoxelShape get(Direction direction) {
        return shapes.get(direction);
    }
}
