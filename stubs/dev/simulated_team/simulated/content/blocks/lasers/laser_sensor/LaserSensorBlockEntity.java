// Stand-in for Create Simulated (dev.simulated_team.simulated): a plain version of the members this project calls.
package dev.simulated_team.simulated.content.blocks.lasers.laser_sensor;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.filtering.FilteringBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The laser sensor: the strongest beam that reached it this tick, how far its pointer is, and the item it filters on. */
public class LaserSensorBlockEntity extends SmartBlockEntity {
    protected int currentPower;
    protected double closestHitDistance = Double.MAX_VALUE;
    private long hitTick = -1;

    public LaserSensorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        behaviours.add(new FilteringBehaviour(this));
    }

    /** A beam of that power, cast from that far, reaches the sensor this tick. */
    public void receive(int power, double distance) {
        if (hitTick != level.getGameTime()) {
            hitTick = level.getGameTime();
            currentPower = 0;
            closestHitDistance = Double.MAX_VALUE;
        }
        currentPower = Math.max(currentPower, power);
        closestHitDistance = Math.min(closestHitDistance, distance);
    }

    @Override
    public void tick() {
        super.tick();
        if (hitTick < level.getGameTime() - 1) {
            currentPower = 0;
            closestHitDistance = Double.MAX_VALUE;
        }
    }
}
