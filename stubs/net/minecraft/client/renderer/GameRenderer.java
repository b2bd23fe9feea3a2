// Stand-in for Minecraft 1.21.1 (net.minecraft.client): a plain version of the members this project calls.
package net.minecraft.client.renderer;

public class GameRenderer {
    public float renderDistance;
    private boolean panoramicMode;
    private final LightTexture lightTexture = new LightTexture();

    public boolean isPanoramicMode() {
        return panoramicMode;
    }

    public void setPanoramicMode(boolean panoramicMode) {
        this.panoramicMode = panoramicMode;
    }

    public LightTexture lightTexture() {
        return lightTexture;
    }
}
