/*
 * Draws a single half shaft that spins with the block entity's kinetic rotation, on a side chosen
 * per block state by a function passed in at construction. When Flywheel visualization is
 * available it draws nothing and leaves the shaft to a visual.
 */
package fr.zalvetec.computingages.client.machines;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.AllPartialModels;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;

import dev.engine_room.flywheel.api.visualization.VisualizationManager;

import java.util.function.Function;

import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Renders a rotating half shaft on the side chosen by {@code shaftSide}.
 * Generic over the block entity so several machines can share it.
 */
public class HalfShaftRenderer<T extends KineticBlockEntity> extends KineticBlockEntityRenderer<T> {

    /**
     * Maps the current block state to the side the half shaft sticks out of, and is applied again
     * on every render.
     */
    private final Function<BlockState, Direction> shaftSide;

    public HalfShaftRenderer(BlockEntityRendererProvider.Context context,
            Function<BlockState, Direction> shaftSide) {
        super(context);
        this.shaftSide = shaftSide;
    }

    @Override
    protected void renderSafe(T be, float partialTicks, PoseStack ms, MultiBufferSource buffer,
            int light, int overlay) {
        // With Flywheel, the shaft is rendered by a visual instead.
        if (VisualizationManager.supportsVisualization(be.getLevel())) return;

        // The side is recomputed every frame, so a change to the block state moves the shaft right
        // away.
        Direction side = shaftSide.apply(be.getBlockState());
        // The half-shaft model is turned to face the chosen side, and the standard kinetic
        // transform then spins it about the block's rotation axis.
        SuperByteBuffer shaft = CachedBuffers.partialFacing(AllPartialModels.SHAFT_HALF, be.getBlockState(), side);
        standardKineticRotationTransform(shaft, be, light)
                .renderInto(ms, buffer.getBuffer(RenderType.solid()));
    }
}
