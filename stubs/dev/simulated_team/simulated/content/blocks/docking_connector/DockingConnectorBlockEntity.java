// Stand-in for Create Simulated (dev.simulated_team.simulated): a plain version of the members this project calls.
package dev.simulated_team.simulated.content.blocks.docking_connector;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.simulated_team.simulated.content.blocks.FacingEntityBlock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The docking connector: the connector facing it, one or two blocks ahead, is its partner. */
public class DockingConnectorBlockEntity extends SmartBlockEntity {
    private static final int REACH = 2;
    public BlockPos otherConnectorPosition;

    public DockingConnectorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    @Override
    public void tick() {
        super.tick();
        Direction facing = getBlockState().getValue(FacingEntityBlock.FACING);
        otherConnectorPosition = null;
        for (int distance = 1; distance <= REACH && otherConnectorPosition == null; distance++) {
            BlockPos at = worldPosition.relative(facing, distance);
            if (level.getBlockEntity(at) instanceof DockingConnectorBlockEntity
                    && level.getBlockState(at).getValue(FacingEntityBlock.FACING) == facing.getOpposite())
                otherConnectorPosition = at;
        }
    }
}
