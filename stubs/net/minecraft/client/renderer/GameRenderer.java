// Stand-in for Minecraft 1.21.1 (net.minecraft.client): a plain version of the members this project calls.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;

import org.joml.Matrix4f;

public class GameRenderer {
    public float renderDistance;
    private boolean panoramicMode;
    private final LightTexture lightTexture = new LightTexture();
    private final Camera mainCamera = new Camera();

    public boolean isPanoramicMode() {
        return panoramicMode;
    }

    public void setPanoramicMode(boolean panoramicMode) {
        this.panoramicMode = panoramicMode;
    }

    public LightTexture lightTexture() {
        return lightTexture;
    }

    public Camera getMainCamera() {
        return mainCamera;
    }

    /** The player's view of the level: the camera at the player's eye, then the level renderer's pass. */
    public void renderLevel(DeltaTracker deltaTracker) {
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.level == null || minecraft.player == null) return;
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(true);
        renderDistance = minecraft.options.getEffectiveRenderDistance() * 16;
        mainCamera.setup(minecraft.level, minecraft.player, false, false, partialTick);
        Matrix4f view = new Matrix4f().rotation(mainCamera.rotation().conjugate(new org.joml.Quaternionf()));
        // A fixed 70-degree field of view and 16:9 aspect here, where the game takes both from the
        // options and the window.
        Matrix4f projection = new Matrix4f().perspective((float) Math.toRadians(70), 16F / 9, 0.05F, renderDistance * 4);
        minecraft.levelRenderer.prepareCullFrustum(mainCamera.getPosition(), view, projection);
        minecraft.levelRenderer.renderLevel(deltaTracker, true, mainCamera, this, lightTexture, view, projection);
    }
}
