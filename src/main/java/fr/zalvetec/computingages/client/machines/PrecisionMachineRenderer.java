/*
 * Draws the precision machines without Flywheel: the shaft, a head lowered by the block entity's
 * rendered head drop, and for some machines a small mounted item. The base kinetic renderer draws
 * the shaft, because getRenderedBlockState swaps in a plain shaft state on the machine's rotation
 * axis. With Flywheel, PrecisionMachineVisual draws the head instead, but this renderer still
 * draws the shaft and the mounted item. The vacuum chamber, coil winder and lithography machine
 * each get special treatment, chosen by checking the block entity's type.
 */
package fr.zalvetec.computingages.client.machines;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;

import dev.engine_room.flywheel.api.visualization.VisualizationManager;

import fr.zalvetec.computingages.client.CAPartialModels;
import fr.zalvetec.computingages.content.machines.base.PrecisionMachineBlock;
import fr.zalvetec.computingages.content.machines.base.PrecisionMachineBlockEntity;
import fr.zalvetec.computingages.content.machines.lithography.LithographyMachineBlockEntity;
import fr.zalvetec.computingages.content.machines.vacuum.VacuumChamberBlockEntity;
import fr.zalvetec.computingages.content.machines.winder.CoilWinderBlockEntity;

import net.createmod.catnip.render.CachedBuffers;
import net.createmod.catnip.render.SuperByteBuffer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Renderer shared by the precision machines: the shaft, the head that drops
 * during processing (the coil winder's head also spins), and the mounted item
 * (lithography mask or winder spool). When Flywheel is available,
 * {@link PrecisionMachineVisual} renders the head instead.
 */
public class PrecisionMachineRenderer extends KineticBlockEntityRenderer<PrecisionMachineBlockEntity> {

    @Override
    public boolean shouldRenderOffScreen(PrecisionMachineBlockEntity be) {
        // Like the crystal puller, the machine is drawn even when its block is outside the view
        // frustum.
        return true;
    }

    public PrecisionMachineRenderer(BlockEntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    protected void renderSafe(PrecisionMachineBlockEntity be, float partialTicks, PoseStack ms,
        MultiBufferSource buffer, int light, int overlay) {
        // Draws the spinning shaft, using the state returned by getRenderedBlockState.
        super.renderSafe(be, partialTicks, ms, buffer, light, overlay);

        BlockState state = be.getBlockState();
        Direction facing = state.getValue(PrecisionMachineBlock.HORIZONTAL_FACING);
        // The head moves down by this many blocks, and zero means it is fully raised.
        float offset = be.getRenderedHeadDrop(partialTicks);

        if (!VisualizationManager.supportsVisualization(be.getLevel())) {
            // The vacuum chamber's head is translucent, the others use cutout.
            RenderType type = (be instanceof VacuumChamberBlockEntity)
                    ? RenderType.translucent() : RenderType.cutoutMipped();
            SuperByteBuffer headRender;
            if (be instanceof CoilWinderBlockEntity) {
                // The winder's head spins about Y while lowered.
                headRender = CachedBuffers.partial(CAPartialModels.COIL_WINDER_HEAD, state);
                // The winder's head only spins while it is lowered, at three times the kinetic
                // angle.
                if (offset > 0) {
                    headRender.rotateCentered(getAngleForBe(be, be.getBlockPos(), Direction.Axis.Y) * 3f, Direction.UP);
                }
            } else {
                // Every other machine uses its own head model, chosen from the block and turned to
                // face the block's facing.
                headRender = CachedBuffers.partialFacing(CAPartialModels.headOf(state.getBlock()), state, facing);
            }
            // The negative Y translation is what lowers the head by the drop.
            headRender.translate(0, -offset, 0)
                    .light(light)
                    .renderInto(ms, buffer.getBuffer(type));
        }

        // Mounted item: the lithography mask or the winder's spool.
        ItemStack shown = ItemStack.EMPTY;
        // Only the lithography machine and the coil winder have a mounted item, and for any other
        // machine the stack stays empty.
        if (be instanceof LithographyMachineBlockEntity litho) {
            shown = litho.getMask();
        } else if (be instanceof CoilWinderBlockEntity winder) {
            shown = winder.getSpool();
        }
        // Nothing is mounted, so no item is drawn.
        if (shown.isEmpty()) return;

        // Shown small on the machine, turned with its facing.
        ms.pushPose();
        // Moving to the block centre first makes the facing rotation pivot around the middle of
        // the block.
        ms.translate(.5, 0.5, .5);
        // For a north-facing machine, toYRot is 180, so the item is rotated by -180 + 90 = -90
        // degrees.
        ms.mulPose(Axis.YP.rotationDegrees(-facing.toYRot() + 90f));
        // In the rotated frame the item is pushed 0.53 along -Z, just past the block's half-width
        // of 0.5, and lifted slightly.
        ms.translate(0, 0.05, -0.53);
        ms.scale(.3f, .3f, .3f);
        Minecraft.getInstance().getItemRenderer().renderStatic(shown, ItemDisplayContext.FIXED,
                light, OverlayTexture.NO_OVERLAY, ms, buffer, be.getLevel(), 0);
        // Popping the pose keeps the item's transforms from carrying over to later rendering.
        ms.popPose();
    }

    @Override
    protected BlockState getRenderedBlockState(PrecisionMachineBlockEntity be) {
        // The superclass renders this state, so only the machine's shaft gets the kinetic spin,
        // not its whole model.
        return shaft(getRotationAxisOf(be));
    }

}
