// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.gauge;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The stressometer: the stress and capacity of its network. */
public class StressGaugeBlockEntity extends GaugeBlockEntity {
    public StressGaugeBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public float getNetworkStress() {
        return hasNetwork() ? network.calculateStress() : 0;
    }

    public float getNetworkCapacity() {
        return hasNetwork() ? network.calculateCapacity() : 0;
    }
}
