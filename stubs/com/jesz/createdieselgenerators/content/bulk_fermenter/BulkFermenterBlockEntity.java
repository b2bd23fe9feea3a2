// Stand-in for Create: Diesel Generators (com.jesz.createdieselgenerators): a plain version of the members this project calls.
package com.jesz.createdieselgenerators.content.bulk_fermenter;

import com.jesz.createdieselgenerators.content.MachineBlock;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A bulk fermenter: the heat under it, and its recipe and the ticks left of it (-1 when idle). The
 * stand-in joins no tanks, so each is its own controller, and it ferments nothing.
 */
public class BulkFermenterBlockEntity extends SmartBlockEntity {
    protected int processingTime = -1;
    protected BlazeBurnerBlock.HeatLevel highestHeatLevel = BlazeBurnerBlock.HeatLevel.NONE;
    private ProcessingRecipe<?, ?> recipe;

    public BulkFermenterBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public BulkFermenterBlockEntity getControllerBE() {
        return this;
    }

    public ProcessingRecipe<?, ?> getRecipe() {
        return recipe;
    }

    @Override
    public void tick() {
        super.tick();
        highestHeatLevel = MachineBlock.heatBelow(level, worldPosition);
    }
}
