// Stand-in for Create: New Age (org.antarcticgardens.cna): a plain version of the members this project calls.
package org.antarcticgardens.cna.content.nuclear.reactor.fuelacceptor;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.antarcticgardens.cna.content.nuclear.reactor.rod.ReactorRodBlockEntity;

/** A reactor fuel acceptor: it feeds the rods in a line from each of its sides. */
public class ReactorFuelAcceptorBlockEntity extends SmartBlockEntity {
    public ReactorFuelAcceptorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    /** Adds to rods the rods in a line from its side. */
    public void findRods(List<Object> rods, Direction side) {
        for (BlockPos pos = worldPosition.relative(side);
                level.getBlockEntity(pos) instanceof ReactorRodBlockEntity rod; pos = pos.relative(side)) {
            rods.add(rod);
        }
    }
}
