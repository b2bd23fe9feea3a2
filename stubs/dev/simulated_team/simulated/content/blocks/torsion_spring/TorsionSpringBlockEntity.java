// Stand-in for Create Simulated (dev.simulated_team.simulated): a plain version of the members this project calls.
package dev.simulated_team.simulated.content.blocks.torsion_spring;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The torsion spring: powered, it winds to its angle limit, unpowered back to 0, a few degrees a tick. */
public class TorsionSpringBlockEntity extends SmartBlockEntity {
    private static final float STEP = 5;
    public ScrollValueBehaviour angleInput;
    private float angle;

    public TorsionSpringBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        angleInput = new ScrollValueBehaviour(this);
        angleInput.value = 90;
        behaviours.add(angleInput);
    }

    public float getAngle() {
        return angle;
    }

    private float target() {
        return level.hasNeighborSignal(worldPosition) ? angleInput.getValue() : 0;
    }

    public boolean isSpringStatic() {
        return angle == target();
    }

    @Override
    public void tick() {
        super.tick();
        angle += Math.max(-STEP, Math.min(STEP, target() - angle));
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putFloat("Angle", angle);
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        angle = tag.getFloat("Angle");
        super.read(tag, registries, clientPacket);
    }
}
