// Stand-in for Minecraft 1.21.1 (net.minecraft.client): a plain version of the members this project calls.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.phys.Vec3;

/** Draws each block entity with the renderer made for its type, placed relative to the camera. */
public class BlockEntityRenderDispatcher {
    private Map<BlockEntityType<?>, BlockEntityRenderer<?>> renderers = Map.of();
    private Camera camera = new Camera();

    /** Makes the renderers again, as a resource reload does. */
    public void onResourceManagerReload() {
        renderers = BlockEntityRenderers.createEntityRenderers(new BlockEntityRendererProvider.Context());
    }

    public void prepare(Camera camera) {
        this.camera = camera;
    }

    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> void render(E blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource buffers) {
        BlockEntityRenderer<E> renderer = (BlockEntityRenderer<E>) renderers.get(blockEntity.getType());
        if (renderer == null || blockEntity.getLevel() == null || !blockEntity.getType().isValid(blockEntity.getBlockState())) return;
        Vec3 eye = camera.getPosition();
        if (!renderer.shouldRender(blockEntity, eye)) return;
        poseStack.pushPose();
        poseStack.translate(blockEntity.getBlockPos().getX() - eye.x, blockEntity.getBlockPos().getY() - eye.y,
                blockEntity.getBlockPos().getZ() - eye.z);
        renderer.render(blockEntity, partialTick, poseStack, buffers, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY);
        poseStack.popPose();
    }
}
