// Stand-in for Create: Connected (com.hlysine.create_connected): a plain version of the members this project calls.
package com.hlysine.create_connected.content;

import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockState;

/** A clutch: its shaft at its facing always turns, the opposite one only while it is coupled. */
public abstract class ClutchBlock<T extends KineticBlockEntity> extends DirectionalKineticBlock implements IBE<T> {
    protected ClutchBlock(Properties properties) {
        super(properties);
    }

    /** Whether the state joins the shaft opposite its facing. */
    protected abstract boolean isCoupled(BlockState state);

    @Override
    public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
        return face == state.getValue(FACING) || face == state.getValue(FACING).getOpposite() && isCoupled(state);
    }
}
