// Stand-in for Create Simulated (dev.simulated_team.simulated): a plain version of the members this project calls.
package dev.simulated_team.simulated.content.blocks.altitude_sensor;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.simulated_team.simulated.util.SimPhysics;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The altitude sensor: its height in the level, and the air pressure there, 1 at the sea and 0 at the top of the world. */
public class AltitudeSensorBlockEntity extends SmartBlockEntity {
    private static final int SEA_LEVEL = 63;

    public AltitudeSensorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public double getWorldHeight() {
        return SimPhysics.worldCenter(this).y;
    }

    public double getAirPressure() {
        int top = level.getMinSection() * 16 + level.getHeight();
        return Math.max(0, Math.min(1, 1 - (getWorldHeight() - SEA_LEVEL) / (top - SEA_LEVEL)));
    }
}
