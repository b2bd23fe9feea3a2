package fr.zalvetec.computingages.client.computer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer;

import fr.zalvetec.computingages.client.CAPartialModels;
import fr.zalvetec.computingages.content.computer.camera.CameraBlock;
import fr.zalvetec.computingages.content.computer.camera.CameraBlockEntity;

import net.createmod.catnip.render.CachedBuffers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Draws the camera's head, turned about the block centre to where the camera looks: its facing
 * plus the yaw and pitch a program set, eased on the client. The mount is the block model.
 */
public class CameraRenderer extends SafeBlockEntityRenderer<CameraBlockEntity> {
	/**
	 * The context is not used.
	 */
	public CameraRenderer(BlockEntityRendererProvider.Context context) {
	}

	@Override
	protected void renderSafe(CameraBlockEntity be, float partialTicks, PoseStack ms, MultiBufferSource buffer, int light, int overlay) {
		BlockState state = be.getBlockState();
		// The same yaw as the camera's feed: the facing's yaw (SOUTH 0, WEST 90, NORTH 180) plus
		// the program's turn.
		float yaw = (state.hasProperty(CameraBlock.FACING) ? state.getValue(CameraBlock.FACING).toYRot() : 0)
				+ be.shownYaw(partialTicks);
		float pitch = be.shownPitch(partialTicks);

		// The head model looks north. Turning it by 180 - yaw about +Y points it at the yaw
		// (NORTH gives 0, EAST at 270 gives -90, a quarter turn clockwise seen from above). A
		// positive pitch looks down, a negative turn about +X. Steps apply bottom-up, so the head
		// is pitched first, then turned.
		CachedBuffers.partial(CAPartialModels.CAMERA_HEAD, state)
				.rotateCentered((float) Math.toRadians(180 - yaw), Direction.UP)
				.rotateCentered((float) Math.toRadians(-pitch), Direction.EAST)
				.light(light)
				.renderInto(ms, buffer.getBuffer(RenderType.cutoutMipped()));
	}
}
