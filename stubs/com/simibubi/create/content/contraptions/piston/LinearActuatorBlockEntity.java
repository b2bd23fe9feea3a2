// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.contraptions.piston;

import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A block moving a contraption in a line: pistons, pulleys, gantries. */
public class LinearActuatorBlockEntity extends KineticBlockEntity {
    public float offset;
    public boolean running;
    public AbstractContraptionEntity movedContraption;
    protected float previousOffset;

    public LinearActuatorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public float getInterpolatedOffset(float partialTicks) {
        return previousOffset + (offset - previousOffset) * partialTicks;
    }
}
