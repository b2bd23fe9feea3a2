/*
 * Supplies renderer and Flywheel visual factories for two shaft-driven block entities, each
 * drawing a single half shaft. The card reader's shaft always points down. The computer's side is
 * resolved from its block state through computerShaft, which both the renderer and the visual use
 * so the two paths agree.
 */
package fr.zalvetec.computingages.client;

import com.simibubi.create.AllPartialModels;
import com.simibubi.create.content.kinetics.base.OrientedRotatingVisual;

import dev.engine_room.flywheel.api.visual.BlockEntityVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.model.Models;

import fr.zalvetec.computingages.client.machines.HalfShaftRenderer;
import fr.zalvetec.computingages.content.computer.ComputerBlock;
import fr.zalvetec.computingages.content.computer.ComputerBlockEntity;
import fr.zalvetec.computingages.content.punchcard.CardReaderBlockEntity;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/** Kinetic renderers for the Computer and Card Reader: a {@link HalfShaftRenderer} plus
 *  a matching Flywheel visual, with the shaft side taken from the block's state. */
public final class CARenderers
{
    private CARenderers() {}

    /** The side a computer's shaft sticks out of; down for any other block. */
    private static Direction computerShaft(BlockState state)
    {
        return state.getBlock() instanceof ComputerBlock computer ? computer.shaftSide(state) : Direction.DOWN;
    }

    // --- Card Reader ---

    public static HalfShaftRenderer<CardReaderBlockEntity> cardReader(BlockEntityRendererProvider.Context context)
    {
        // The side function ignores the state, so every card reader renders its shaft downward.
        return new HalfShaftRenderer<>(context, state -> Direction.DOWN);
    }

    // --- Computer ---

    public static HalfShaftRenderer<ComputerBlockEntity> computer(BlockEntityRendererProvider.Context context)
    {
        // Passing the method reference lets the renderer ask for the side from the state it is
        // drawing.
        return new HalfShaftRenderer<>(context, CARenderers::computerShaft);
    }

    // --- Flywheel visuals ---

    public static BlockEntityVisual<CardReaderBlockEntity> cardReaderVisual(VisualizationContext context, CardReaderBlockEntity blockEntity, float partialTick)
    {
        // The half-shaft model points south as authored and is oriented to the down side.
        return new OrientedRotatingVisual<>(context, blockEntity, partialTick, Direction.SOUTH, Direction.DOWN,
                Models.partial(AllPartialModels.SHAFT_HALF));
    }

    public static BlockEntityVisual<ComputerBlockEntity> computerVisual(VisualizationContext context, ComputerBlockEntity blockEntity, float partialTick)
    {
        // The side is read from the block state once, when the visual is constructed.
        return new OrientedRotatingVisual<>(context, blockEntity, partialTick, Direction.SOUTH,
                computerShaft(blockEntity.getBlockState()), Models.partial(AllPartialModels.SHAFT_HALF));
    }
}
