// Stand-in for Create Crafts & Additions (com.mrh0.createaddition): a plain version of the members this project calls.
package com.mrh0.createaddition.blocks.redstone_relay;

import com.mrh0.createaddition.config.CommonConfig;
import com.mrh0.createaddition.energy.BaseElectricBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

/** The redstone relay: while powered by redstone it passes the energy given to it on to its neighbours. */
public class RedstoneRelayBlockEntity extends BaseElectricBlockEntity {
    private int throughput;

    public RedstoneRelayBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, CommonConfig.SMALL_CONNECTOR_MAX_INPUT.get(), CommonConfig.SMALL_CONNECTOR_MAX_INPUT.get());
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    /** Energy it passed on in the last tick. */
    public int getThroughput() {
        return throughput;
    }

    @Override
    public void tick() {
        super.tick();
        if (level.isClientSide) return;
        boolean powered = level.hasNeighborSignal(worldPosition);
        if (getBlockState().getValue(BlockStateProperties.POWERED) != powered)
            level.setBlockAndUpdate(worldPosition, getBlockState().setValue(BlockStateProperties.POWERED, powered));
        throughput = 0;
        if (!powered) return;
        for (Direction side : Direction.values()) {
            IEnergyStorage to = level.getCapability(Capabilities.EnergyStorage.BLOCK, worldPosition.relative(side), side.getOpposite());
            if (to == null || to == energy) continue;
            int given = to.receiveEnergy(Math.min(energy.getEnergyStored(), CommonConfig.SMALL_CONNECTOR_MAX_OUTPUT.get() - throughput), false);
            energy.consume(given);
            throughput += given;
        }
    }
}
