// Stand-in for Create Simulated (dev.simulated_team.simulated): a plain version of the members this project calls.
package dev.simulated_team.simulated.content.blocks.nav_table;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.simulated_team.simulated.content.blocks.FacingEntityBlock;
import dev.simulated_team.simulated.util.SimPhysics;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/** The navigation table: the angle from where it faces to the world spawn point, in degrees, and how far that is. */
public class NavTableBlockEntity extends SmartBlockEntity {

    public NavTableBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    private Vec3 toTarget() {
        BlockPos target = level instanceof ServerLevel server ? server.getSharedSpawnPos() : BlockPos.ZERO;
        return Vec3.atCenterOf(target).subtract(SimPhysics.worldCenter(this));
    }

    public double getRelativeAngle() {
        Vec3 facing = SimPhysics.worldDirection(this, getBlockState().getValue(FacingEntityBlock.FACING));
        Vec3 target = toTarget();
        double angle = Math.toDegrees(Math.atan2(target.x, -target.z) - Math.atan2(facing.x, -facing.z));
        return Math.IEEEremainder(angle, 360);
    }

    public double distanceToTarget() {
        Vec3 target = toTarget();
        return Math.sqrt(target.x * target.x + target.z * target.z);
    }
}
