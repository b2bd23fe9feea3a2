// Stand-in for Create Simulated (dev.simulated_team.simulated): a plain version of the members this project calls.
package dev.simulated_team.simulated.content.blocks.redstone.directional_receiver;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.simulated_team.simulated.content.blocks.FacingEntityBlock;
import dev.simulated_team.simulated.util.SimPhysics;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** The directional linked receiver: the angle, in radians, from where it faces to the nearest redstone link; 0 with none. */
public class DirectionalLinkedReceiverBlockEntity extends SmartBlockEntity {
    private static final int RANGE = 128;

    public DirectionalLinkedReceiverBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public float getAngleToClosestLink() {
        BlockPos link = SimPhysics.closestLink(this, RANGE);
        if (link == null) return 0;
        Vec3 to = Vec3.atCenterOf(link).subtract(Vec3.atCenterOf(worldPosition));
        Direction facing = getBlockState().getValue(FacingEntityBlock.FACING);
        return (float) Math.IEEEremainder(Math.atan2(to.x, -to.z) - Math.atan2(facing.getStepX(), -facing.getStepZ()), 2 * Math.PI);
    }
}
