// Stand-in for Minecraft 1.21.1 (net.minecraft.client): a plain version of the members this project calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.engine_room.flywheel.api.visualization.VisualizationManager;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.chunk.SectionRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/**
 * The level renderer's state the project reads and swaps. A frame draws the block entities within the render
 * distance of the camera, through their renderers or Flywheel's visuals, into the render buffers; the
 * terrain, entities and sky are not drawn.
 */
public class LevelRenderer {
    @Nullable
    public ViewArea viewArea;
    public SectionOcclusionGraph sectionOcclusionGraph = new SectionOcclusionGraph();
    public final ObjectArrayList<SectionRenderDispatcher.RenderSection> visibleSections = new ObjectArrayList<>(10000);
    public double prevCamX = Double.MIN_VALUE;
    public double prevCamY = Double.MIN_VALUE;
    public double prevCamZ = Double.MIN_VALUE;
    public double prevCamRotX = Double.MIN_VALUE;
    public double prevCamRotY = Double.MIN_VALUE;
    public double xTransparentOld;
    public double yTransparentOld;
    public double zTransparentOld;
    @Nullable
    public PostChain transparencyChain;
    @Nullable
    public RenderTarget itemEntityTarget;
    @Nullable
    public RenderTarget weatherTarget;
    @Nullable
    public RenderTarget translucentTarget;
    private int lastViewDistance = -1;
    @Nullable
    private ClientLevel level;

    public int getLastViewDistance() {
        return lastViewDistance;
    }

    /** A new level: its view area is made at the render distance. */
    public void setLevel(@Nullable ClientLevel level) {
        this.level = level;
        lastViewDistance = Minecraft.getInstance().options.getEffectiveRenderDistance();
        viewArea = level == null ? null : new ViewArea(level, lastViewDistance);
    }

    /**
     * The body is empty here, whereas the game builds the cull frustum from these matrices.
     */
    public void prepareCullFrustum(Vec3 cameraPosition, Matrix4f frustumMatrix, Matrix4f projectionMatrix) {
    }

    public void renderLevel(DeltaTracker deltaTracker, boolean renderBlockOutline, Camera camera, GameRenderer gameRenderer,
            LightTexture lightTexture, Matrix4f frustumMatrix, Matrix4f projectionMatrix) {
        if (level == null) return;
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(false);
        Vec3 eye = camera.getPosition();
        if (viewArea != null) viewArea.repositionCamera(eye.x, eye.z);
        List<BlockEntity> inView = new ArrayList<>();
        // The game gathers block entities from the visible, frustum-culled sections; this stub
        // instead keeps any within a sphere of the render distance around the eye.
        for (BlockPos pos : level.blockPositions()) {
            BlockEntity blockEntity = level.getBlockEntity(pos);
            if (blockEntity != null && Vec3.atCenterOf(pos).closerThan(eye, lastViewDistance * 16)) inView.add(blockEntity);
        }
        boolean visuals = VisualizationManager.supportsVisualization(level);
        if (visuals) VisualizationManager.get(level).beginFrame(inView, partialTick);
        Minecraft minecraft = Minecraft.getInstance();
        BlockEntityRenderDispatcher dispatcher = minecraft.getBlockEntityRenderDispatcher();
        dispatcher.prepare(camera);
        PoseStack poseStack = new PoseStack();
        for (BlockEntity blockEntity : inView)
            if (!visuals || VisualizationManager.get(level).rendersNormally(blockEntity))
                dispatcher.render(blockEntity, partialTick, poseStack, minecraft.renderBuffers().bufferSource());
    }
}
