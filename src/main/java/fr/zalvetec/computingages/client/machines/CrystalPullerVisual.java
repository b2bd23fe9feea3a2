/*
 * Draws the Crystal Puller's cog and pull rod as Flywheel instances, with the cog set up by the
 * rotating-visual superclass and the rod added as an extra rotating instance. Every frame, animate
 * moves the rod up or down and sets its spin from the block entity's running flag and pull
 * progress. The static rodNudge and tipY helpers are also called by CrystalPullerRenderer, so both
 * render paths place the rod and boule at the same height.
 */
package fr.zalvetec.computingages.client.machines;

import com.simibubi.create.AllPartialModels;
import com.simibubi.create.content.kinetics.base.RotatingInstance;
import com.simibubi.create.content.kinetics.base.SingleAxisRotatingVisual;
import com.simibubi.create.foundation.render.AllInstanceTypes;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.FlatLit;
import dev.engine_room.flywheel.lib.model.Models;
import dev.engine_room.flywheel.lib.visual.SimpleDynamicVisual;

import fr.zalvetec.computingages.client.CAPartialModels;
import fr.zalvetec.computingages.content.machines.puller.CrystalPullerBlockEntity;

import java.util.function.Consumer;

import net.minecraft.core.Direction;

/** Flywheel visual for the Crystal Puller: the standard rotating cog plus the pull rod. */
public class CrystalPullerVisual extends SingleAxisRotatingVisual<CrystalPullerBlockEntity> implements SimpleDynamicVisual {

    private final RotatingInstance rod;

    /** Rod vertical nudge (4px retract -> +8px extend over the pull), shared with the BER path. */
    public static float rodNudge(CrystalPullerBlockEntity be, float partialTicks) {
        // When idle the rod rests at its base position.
        if (!be.running) return 0f;
        // The result is in blocks. At zero progress it is -0.25, at half progress (-4 + 6) / 16 =
        // 0.125, and at full progress 0.5.
        return (-4f + 12f * be.getPullProgress(partialTicks)) / 16f;
    }

    /** Y of the boule tip relative to the block origin: 15px below it, plus the rod nudge. */
    public static float tipY(CrystalPullerBlockEntity be, float partialTicks) {
        // At zero progress this gives -0.9375 - 0.25 = -1.1875, which puts the boule's anchor more
        // than a block below the origin.
        return -0.9375f + rodNudge(be, partialTicks);
    }

    public CrystalPullerVisual(VisualizationContext context, CrystalPullerBlockEntity blockEntity, float partialTick) {
        super(context, blockEntity, partialTick, Models.partial(AllPartialModels.SHAFTLESS_COGWHEEL));

        // The rod is a separate instance so it can move vertically and spin independently of the
        // cog the superclass manages.
        rod = instancerProvider().instancer(AllInstanceTypes.ROTATING,
                Models.partial(CAPartialModels.CRYSTAL_PULLER_ROD)).createInstance();
        rod.setRotationAxis(Direction.Axis.Y);

        // Placing the rod once here means it is already in position before the first beginFrame.
        animate(partialTick);
    }

    @Override
    public void beginFrame(DynamicVisual.Context ctx) {
        animate(ctx.partialTick());
    }

    private void animate(float partialTick) {
        // The 0.25 factor matches the quarter-rate angle the renderer uses, so the rod spins at
        // the same speed on both paths.
        rod.setPosition(getVisualPosition())
                .nudge(0, rodNudge(blockEntity, partialTick), 0)
                .setRotationalSpeed(blockEntity.running ? blockEntity.getSpeed() * 0.25f * 6f : 0)
                .setChanged();
    }

    @Override
    public void updateLight(float partialTick) {
        super.updateLight(partialTick);
        // The rod takes its light from the block below the machine, not from the machine's own
        // position.
        relight(pos.below(), new FlatLit[]{rod});
    }

    @Override
    protected void _delete() {
        super._delete();
        // The rod is created by this visual rather than the superclass, so it has to be freed
        // here.
        rod.delete();
    }

    @Override
    public void collectCrumblingInstances(Consumer<Instance> consumer) {
        super.collectCrumblingInstances(consumer);
        // Adding the rod here makes the block-breaking overlay cover it as well as the cog.
        consumer.accept(rod);
    }
}
