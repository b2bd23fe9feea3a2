// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.contraptions.bearing;

import com.simibubi.create.content.kinetics.base.GeneratingKineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A bearing turning the contraption on its face. */
public class MechanicalBearingBlockEntity extends GeneratingKineticBlockEntity {
    protected float angle;
    protected float prevAngle;

    public MechanicalBearingBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public float getInterpolatedAngle(float partialTicks) {
        return prevAngle + (angle - prevAngle) * partialTicks;
    }
}
