// Stand-in for Create: Diesel Generators (com.jesz.createdieselgenerators): a plain version of the members this project calls.
package com.jesz.createdieselgenerators.content.burner;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A burner's fuel valve, which the redstone signal around it opens from its least opening to full. */
public class BurnerBlockEntity extends SmartBlockEntity {
    private static final float LEAST_OPEN = 0.2f;

    protected int redstonePower;
    protected float valveState = LEAST_OPEN;

    public BurnerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    @Override
    public void tick() {
        super.tick();
        if (!level.isClientSide) {
            redstonePower = level.getBestNeighborSignal(worldPosition);
            valveState = LEAST_OPEN + (1 - LEAST_OPEN) * redstonePower / 15f;
        }
    }
}
