// Stand-in for Create: Diesel Generators (com.jesz.createdieselgenerators): a plain version of the members this project calls.
package com.jesz.createdieselgenerators.content.basin_lid;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A basin lid's run over the basin below, and the part of it left; the stand-in runs no recipe. */
public class BasinLidBlockEntity extends SmartBlockEntity {
    protected boolean running;
    protected float progress;

    public BasinLidBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }
}
