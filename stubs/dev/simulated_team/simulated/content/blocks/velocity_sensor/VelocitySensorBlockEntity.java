// Stand-in for Create Simulated (dev.simulated_team.simulated): a plain version of the members this project calls.
package dev.simulated_team.simulated.content.blocks.velocity_sensor;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.simulated_team.simulated.content.blocks.FacingEntityBlock;
import dev.simulated_team.simulated.util.SimPhysics;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** The velocity sensor: how fast it moves the way it faces, in blocks a second. */
public class VelocitySensorBlockEntity extends SmartBlockEntity {

    public VelocitySensorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public double getAdjustedVelocity() {
        Vec3 velocity = SimPhysics.velocity(this);
        Vec3 facing = SimPhysics.worldDirection(this, getBlockState().getValue(FacingEntityBlock.FACING));
        return velocity.x * facing.x + velocity.y * facing.y + velocity.z * facing.z;
    }
}
