package fr.zalvetec.computingages.client.computer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer;

import fr.zalvetec.computingages.content.computer.ComputerBlockEntity;
import fr.zalvetec.computingages.content.computer.ComputerTier;
import fr.zalvetec.computingages.content.computer.monitor.MonitorBlock;
import fr.zalvetec.computingages.content.computer.monitor.MonitorBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Draws the linked computer's terminal on the face of a monitor group, from the
 * group's origin block.
 */
public class MonitorRenderer extends SafeBlockEntityRenderer<MonitorBlockEntity> {
	/**
	 * The context is not used.
	 */
	public MonitorRenderer(BlockEntityRendererProvider.Context context) {
	}

	@Override
	protected void renderSafe(MonitorBlockEntity be, float partialTicks, PoseStack ms, MultiBufferSource buffer, int light, int overlay) {
		// Only the origin block draws, so a group's screen is drawn once.
		if (!be.isOrigin() || be.getComputer() == null || be.getLevel() == null)
			return;
		
		// Only a powered computer shows anything.
		if (!(be.getLevel().getBlockEntity(be.getComputer()) instanceof ComputerBlockEntity computer) || !computer.isPowered())
			return;
		
		BlockState state = be.getBlockState();
		if (!(state.getBlock() instanceof MonitorBlock monitor))
			return;
		Direction facing = state.getValue(MonitorBlock.FACING);
		
		// The screen area inside the bezel.
		float bezel = monitor.bezel();
		// A 3-block group with a bezel of 0.0625 leaves 2.875 for the screen.
		float width = be.getGroupWidth() - 2 * bezel;
		float height = be.getGroupHeight() - 2 * bezel;
		
		// LCD monitors always show true colour; a teletype tier shows green phosphor on a monitor.
		ComputerTier.Display display = computer.getTier().display;
		// LCD takes precedence, so an LCD monitor on a teletype tier shows true colour.
		if (monitor.lcd || display == ComputerTier.Display.TELETYPE)
			display = monitor.lcd ? ComputerTier.Display.TRUE_COLOR : ComputerTier.Display.GREEN_PHOSPHOR;
		
		ms.pushPose();
		
		// Turn about the block centre to the monitor's facing.
		ms.translate(0.5, 0.5, 0.5);
		ms.mulPose(Axis.YP.rotationDegrees(-facing.toYRot()));
		
		// Move to the top left of the screen area, just in front of the face, and flip y so rows go down.
		ms.translate(-0.5 + bezel, -0.5 + be.getGroupHeight() - bezel, 0.503);
		ms.scale(1, -1, 1);
		
		TerminalRenderer.drawWorld(ms, buffer, computer.getClientTerminal(), TerminalRenderer.style(display), width, height);
		ms.popPose();
	}

	@Override
	public boolean shouldRenderOffScreen(MonitorBlockEntity be) {
		// A group reaches past the origin block's bounds, so it may need drawing while that block
		// is off screen.
		return be.getGroupWidth() > 1 || be.getGroupHeight() > 1;
	}

	public int getViewDistance() {
		ClientLevel level = Minecraft.getInstance().level;
		// Simulation distance is in chunks, so 10 gives 160 blocks. With no level loaded it is 64
		// blocks.
		return level == null ? 64 : level.getServerSimulationDistance() * 16;
	}
}
