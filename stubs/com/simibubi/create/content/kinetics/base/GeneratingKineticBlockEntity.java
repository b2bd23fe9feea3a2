// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.base;

import com.simibubi.create.content.kinetics.KineticNetwork;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A kinetic source: it sets the speed of its network, which forms again when that speed changes. */
public class GeneratingKineticBlockEntity extends KineticBlockEntity {
    private float networkFormedAt;

    public GeneratingKineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void tick() {
        super.tick();
        if (level != null && !level.isClientSide() && getGeneratedSpeed() != networkFormedAt) {
            networkFormedAt = getGeneratedSpeed();
            KineticNetwork.updateAround(level, worldPosition);
        }
    }
}
