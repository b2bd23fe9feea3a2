// Stand-in for Create Crafts & Additions (com.mrh0.createaddition): a plain version of the members this project calls.
package com.mrh0.createaddition.blocks.portable_energy_interface;

import com.mrh0.createaddition.config.CommonConfig;
import com.mrh0.createaddition.energy.BaseElectricBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The portable energy interface: it holds the energy given to it; no contraption docks with it in the stand-in. */
public class PortableEnergyInterfaceBlockEntity extends BaseElectricBlockEntity {
    private boolean connected;

    public PortableEnergyInterfaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, CommonConfig.PEI_CAPACITY.get(), CommonConfig.PEI_MAX_INPUT.get());
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public int getEnergy() {
        return energy.getEnergyStored();
    }

    public int getCapacity() {
        return energy.getCapacity();
    }

    public boolean isConnected() {
        return connected;
    }
}
