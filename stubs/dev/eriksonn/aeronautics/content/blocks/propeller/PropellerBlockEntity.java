// Stand-in for Create Aeronautics (dev.eriksonn.aeronautics): a plain version of the members this project calls.
package dev.eriksonn.aeronautics.content.blocks.propeller;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import dev.simulated_team.simulated.content.blocks.FacingEntityBlock;
import dev.simulated_team.simulated.util.SimPhysics;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * A propeller: turned, it blows air and pushes the sub-level it is on the way it faces, at a speed
 * that follows its rotation (backward when its thrust is negative).
 */
public abstract class PropellerBlockEntity extends KineticBlockEntity {
    protected PropellerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Blocks a second of push for each RPM. */
    protected abstract float thrustPerRpm();

    public float getThrust() {
        return getSpeed() * thrustPerRpm();
    }

    public float getAirflow() {
        return Math.abs(getSpeed()) * thrustPerRpm() * 2;
    }

    public boolean isActive() {
        return getSpeed() != 0;
    }

    @Override
    public void tick() {
        super.tick();
        if (level == null || level.isClientSide() || !isActive()) return;
        Direction facing = getBlockState().getValue(FacingEntityBlock.FACING);
        SimPhysics.push(this, new Vec3(facing.getStepX(), facing.getStepY(), facing.getStepZ()).scale(getThrust()));
    }
}
