// Stand-in for Minecraft 1.21.1 (net.minecraft.client): a plain version of the members this project calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import javax.annotation.Nullable;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.renderer.chunk.SectionRenderDispatcher;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/** The level renderer's state the project reads and swaps; nothing is drawn. */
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

    public int getLastViewDistance() {
        return lastViewDistance;
    }

    public void prepareCullFrustum(Vec3 cameraPosition, Matrix4f frustumMatrix, Matrix4f projectionMatrix) {
    }

    public void renderLevel(DeltaTracker deltaTracker, boolean renderBlockOutline, Camera camera, GameRenderer gameRenderer,
            LightTexture lightTexture, Matrix4f frustumMatrix, Matrix4f projectionMatrix) {
    }
}
