// Stand-in for Create: Diesel Generators (com.jesz.createdieselgenerators): a plain version of the members this project calls.
package com.jesz.createdieselgenerators.content.pumpjack;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.fluid.SmartFluidTankBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A pumpjack's hole: the oil under it once found, its pipe down and the tank it pumps into. The
 * stand-in builds no pumpjack over it, so it never starts.
 */
public class PumpjackHoleBlockEntity extends SmartBlockEntity {
    private static final int CAPACITY = 8000;

    protected boolean started;
    protected int oilAmount;
    protected boolean valid;
    protected int pipeLength;
    protected SmartFluidTankBehaviour tank;

    public PumpjackHoleBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        tank = new SmartFluidTankBehaviour(this, CAPACITY);
        behaviours.add(tank);
    }
}
