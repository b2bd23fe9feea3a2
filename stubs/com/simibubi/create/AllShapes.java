// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create;

import com.simibubi.create.foundation.utility.VoxelShaper;

import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Create's block shapes. */
public final class AllShapes {
    public static final VoxelShaper CASING_14PX = VoxelShaper.forDirectional(Shapes.box(0, 0, 0, 1, 14 / 16d, 1));
    public static final VoxelShape MECHANICAL_PROCESSOR_SHAPE = Shapes.or(
            Shapes.box(0, 2 / 16d, 0, 1, 1, 1), Shapes.box(2 / 16d, 0, 2 / 16d, 14 / 16d, 2 / 16d, 14 / 16d));

    private AllShapes() {
    }
}
