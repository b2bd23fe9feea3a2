// Stand-in for Create Simulated (dev.simulated_team.simulated): a plain version of the members this project calls.
package dev.simulated_team.simulated.content.blocks.gimbal_sensor;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.simulated_team.simulated.util.SimPhysics;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** The gimbal sensor: how far the sub-level it is on tilts about the X and Z axes, in radians. */
public class GimbalSensorBlockEntity extends SmartBlockEntity {

    public GimbalSensorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public float getXAngle() {
        Vec3 up = SimPhysics.worldDirection(this, Direction.UP);
        return (float) Math.atan2(up.z, up.y);
    }

    public float getZAngle() {
        Vec3 up = SimPhysics.worldDirection(this, Direction.UP);
        return (float) Math.atan2(-up.x, up.y);
    }
}
