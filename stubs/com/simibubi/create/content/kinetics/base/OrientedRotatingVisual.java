// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.base;

import java.util.function.Consumer;

import com.simibubi.create.foundation.render.AllInstanceTypes;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import net.minecraft.core.Direction;

/** A model turned from one facing to another, spinning about the block's rotation axis. */
public class OrientedRotatingVisual<T extends KineticBlockEntity> extends KineticBlockEntityVisual<T> {
    protected final RotatingInstance rotatingModel;
    protected final Direction from;
    protected final Direction to;

    public OrientedRotatingVisual(VisualizationContext context, T blockEntity, float partialTick, Direction from,
            Direction to, Model model) {
        super(context, blockEntity, partialTick);
        this.from = from;
        this.to = to;
        rotatingModel = instancerProvider().instancer(AllInstanceTypes.ROTATING, model).createInstance();
        // Create also turns the model from from to to and adds the rotation offset; this stub does
        // neither.
        rotatingModel.setRotationAxis(to.getAxis())
                .setPosition(getVisualPosition())
                .setRotationalSpeed(blockEntity.getSpeed() * 6)
                .setChanged();
    }

    public void updateLight(float partialTick) {
        relight(rotatingModel);
    }

    @Override
    protected void _delete() {
        rotatingModel.delete();
    }

    @Override
    public void collectCrumblingInstances(Consumer<Instance> consumer) {
        consumer.accept(rotatingModel);
    }
}
