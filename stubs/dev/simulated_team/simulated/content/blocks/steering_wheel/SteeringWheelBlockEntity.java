// Stand-in for Create Simulated (dev.simulated_team.simulated): a plain version of the members this project calls.
package dev.simulated_team.simulated.content.blocks.steering_wheel;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The steering wheel: it turns toward its target angle, within its limit, a few degrees a tick; held while a player holds it. */
public class SteeringWheelBlockEntity extends SmartBlockEntity {
    private static final float STEP = 10;
    protected float targetAngleToUpdate;
    protected boolean held;
    public ScrollValueBehaviour angleInput;
    private float angle;

    public SteeringWheelBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        angleInput = new ScrollValueBehaviour(this);
        angleInput.value = 180;
        behaviours.add(angleInput);
    }

    public float getAngle() {
        return angle;
    }

    @Override
    public void tick() {
        super.tick();
        float target = Math.max(-angleInput.getValue(), Math.min(angleInput.getValue(), targetAngleToUpdate));
        angle += Math.max(-STEP, Math.min(STEP, target - angle));
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putFloat("Target", targetAngleToUpdate);
        tag.putFloat("Angle", angle);
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        targetAngleToUpdate = tag.getFloat("Target");
        angle = tag.getFloat("Angle");
        super.read(tag, registries, clientPacket);
    }
}
