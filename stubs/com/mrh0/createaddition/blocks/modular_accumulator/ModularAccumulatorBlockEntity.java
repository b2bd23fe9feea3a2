// Stand-in for Create Crafts & Additions (com.mrh0.createaddition): a plain version of the members this project calls.
package com.mrh0.createaddition.blocks.modular_accumulator;

import com.mrh0.createaddition.config.CommonConfig;
import com.mrh0.createaddition.energy.BaseElectricBlockEntity;
import com.mrh0.createaddition.energy.InternalEnergyStorage;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** An accumulator: it stores the energy given to it. The stand-in joins no blocks into one, so each is its own controller. */
public class ModularAccumulatorBlockEntity extends BaseElectricBlockEntity {
    public ModularAccumulatorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, CommonConfig.ACCUMULATOR_CAPACITY.get(), CommonConfig.ACCUMULATOR_MAX_INPUT.get());
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public ModularAccumulatorBlockEntity getControllerBE() {
        return this;
    }

    public InternalEnergyStorage getEnergy() {
        return energy;
    }

    /** How full it is, in percent. */
    public float getCurrentValue() {
        return energy.getEnergyStored() * 100f / energy.getMaxEnergyStored();
    }

    public int getHeight() {
        return 1;
    }

    public int getWidth() {
        return 1;
    }
}
