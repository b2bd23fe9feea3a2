// Stand-in for Create: Connected (com.hlysine.create_connected): a plain version of the members this project calls.
package com.hlysine.create_connected.content.kineticbridge;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A kinetic bridge: it asks of the shaft it faces the stress impact its value box sets. */
public class KineticBridgeBlockEntity extends KineticBlockEntity {
    protected StressImpactScrollValueBehaviour stressMultiplier;

    public KineticBridgeBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        stressMultiplier = new StressImpactScrollValueBehaviour(this);
        stressMultiplier.between(0, 160).value = 40;
        behaviours.add(stressMultiplier);
    }

    @Override
    public float calculateStressApplied() {
        return (float) StressImpactScrollValueBehaviour.convertValue(stressMultiplier.getValue());
    }
}
