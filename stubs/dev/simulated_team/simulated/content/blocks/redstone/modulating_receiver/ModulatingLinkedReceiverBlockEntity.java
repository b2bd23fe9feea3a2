// Stand-in for Create Simulated (dev.simulated_team.simulated): a plain version of the members this project calls.
package dev.simulated_team.simulated.content.blocks.redstone.modulating_receiver;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.simulated_team.simulated.util.SimPhysics;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** The modulating linked receiver: how far the nearest redstone link is; 0 with none. */
public class ModulatingLinkedReceiverBlockEntity extends SmartBlockEntity {
    private static final int RANGE = 128;

    public ModulatingLinkedReceiverBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public double getDistanceToClosest() {
        BlockPos link = SimPhysics.closestLink(this, RANGE);
        return link == null ? 0 : Vec3.atCenterOf(link).distanceTo(Vec3.atCenterOf(worldPosition));
    }
}
