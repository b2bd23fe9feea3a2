// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.fluids.hosePulley;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A hose pulley, its hose lowered by some distance. */
public class HosePulleyBlockEntity extends KineticBlockEntity {
    protected float offset;
    protected float previousOffset;

    public HosePulleyBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public float getInterpolatedOffset(float partialTicks) {
        return previousOffset + (offset - previousOffset) * partialTicks;
    }
}
