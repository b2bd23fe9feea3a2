// Stand-in for Create: New Age (org.antarcticgardens.cna): a plain version of the members this project calls.
package org.antarcticgardens.cna.content.motor.extension;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A motor extension: the motor in front of it gives the stress capacity times the percent in its value box. */
public class MotorExtensionBlockEntity extends SmartBlockEntity {
    protected final MotorExtensionVariant variant;
    protected ScrollValueBehaviour stressBehavior;
    protected float multiplier = 1;

    public MotorExtensionBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, MotorExtensionVariant variant) {
        super(type, pos, state);
        this.variant = variant;
        stressBehavior.between(1, Math.round(variant.getMultiplier() * 100));
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        stressBehavior = new ScrollValueBehaviour(this);
        stressBehavior.value = 100;
        behaviours.add(stressBehavior);
    }

    /** Follows the value box, as a player scrolls it. */
    @Override
    public void tick() {
        super.tick();
        multiplier = stressBehavior.getValue() / 100.0f;
    }

    public float getMultiplier() {
        return multiplier;
    }

    public MotorExtensionVariant getVariant() {
        return variant;
    }
}
