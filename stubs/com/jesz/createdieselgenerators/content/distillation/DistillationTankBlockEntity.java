// Stand-in for Create: Diesel Generators (com.jesz.createdieselgenerators): a plain version of the members this project calls.
package com.jesz.createdieselgenerators.content.distillation;

import com.jesz.createdieselgenerators.content.MachineBlock;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A layer of a distillation tower, stacked on others; the bottom one holds the heat under it, the
 * recipe, its progress and whether its tanks are full. Each layer is its own controller, and the
 * stand-in distils nothing.
 */
public class DistillationTankBlockEntity extends SmartBlockEntity {
    protected int processingTime = -1;
    protected Object currentRecipe;
    protected float progress;
    protected boolean tanksFull;

    public DistillationTankBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public DistillationTankBlockEntity getControllerBE() {
        return this;
    }

    /** No layer of the tower is under this one. */
    public boolean isBottom() {
        return !(level.getBlockEntity(worldPosition.below()) instanceof DistillationTankBlockEntity);
    }

    public BlazeBurnerBlock.HeatLevel getHeat() {
        return MachineBlock.heatBelow(level, worldPosition);
    }
}
