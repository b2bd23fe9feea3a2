package fr.zalvetec.computingages.client.machines;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.AllPartialModels;
import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;

import dev.engine_room.flywheel.api.visualization.VisualizationManager;

import fr.zalvetec.computingages.client.CAPartialModels;
import fr.zalvetec.computingages.content.machines.puller.CrystalPullerBlockEntity;

import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Renderer for the Crystal Puller: the spinning cog and pull rod when Flywheel
 * is unavailable ({@link CrystalPullerVisual} handles them otherwise), and the
 * growing boule, which is always rendered here.
 */
public class CrystalPullerRenderer extends KineticBlockEntityRenderer<CrystalPullerBlockEntity> {

    /** The boule hangs below the block, so keep rendering when the block itself is off screen. */
    @Override
    public boolean shouldRenderOffScreen(CrystalPullerBlockEntity be) {
        return true;
    }

    public CrystalPullerRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected void renderSafe(CrystalPullerBlockEntity be, float partialTicks, PoseStack ms,
        MultiBufferSource buffer, int light, int overlay) {
        BlockState state = be.getBlockState();

        // Rod travel follows the pull progress.
        float rodNudge = CrystalPullerVisual.rodNudge(be, partialTicks);

        // Rod and boule spin at a quarter of the kinetic angle while running, and hold still otherwise.
        float angle = be.running ? getAngleForBe(be, be.getBlockPos(), Direction.Axis.Y) * 0.25F : 0.0F;
        // Cog and rod are drawn here only when Flywheel is unavailable. Otherwise
        // CrystalPullerVisual owns them, and drawing them here too would double them. The boule
        // below is drawn on both paths.
        if (!VisualizationManager.supportsVisualization(be.getLevel())) {
            // Cog with the standard Create kinetic transform.
            SuperByteBuffer cogRender = CachedBuffers.partial(AllPartialModels.SHAFTLESS_COGWHEEL, state);
            standardKineticRotationTransform(cogRender, be, light)
                    .renderInto(ms, buffer.getBuffer(RenderType.solid()));

            // Pull rod, spinning and moving with the pull.
            SuperByteBuffer rodRender = CachedBuffers.partial(CAPartialModels.CRYSTAL_PULLER_ROD, state);
            rodRender.translate(0, rodNudge, 0)
                    .rotateCentered(angle, Direction.UP)
                    .light(light)
                    .renderInto(ms, buffer.getBuffer(RenderType.solid()));
        }

        // The boule only shows while running. Progress at or below 0.02 draws nothing rather than
        // a near-flat model.
        if (!be.running) return;
        float growth = be.getPullProgress(partialTicks);
        if (growth <= 0.02F) return;

        // Growing boule under the tip: unit-sized model scaled by pull progress.
        SuperByteBuffer boule = CachedBuffers.partial(CAPartialModels.CRYSTAL_PULLER_BOULE, state);
        // Steps apply to the model bottom-up: recentre the unit model on X/Z, scale, then move the
        // tip under the rod. Width is 0.3 + growth, capped at 1, and height is growth. For
        // example, growth 0.5 gives 0.8 wide by 0.5 tall, and growth 0.7 or more gives full width.
        boule.translate(0.5f, CrystalPullerVisual.tipY(be, partialTicks), 0.5f)
                .rotateYDegrees(angle * 180f / (float) Math.PI)
                .scale(Math.min(1f, 0.3f + growth), growth, Math.min(1f, 0.3f + growth))
                .translate(-0.5f, 0, -0.5f)
                .light(light)
                .renderInto(ms, buffer.getBuffer(RenderType.cutoutMipped()));
    }
}
