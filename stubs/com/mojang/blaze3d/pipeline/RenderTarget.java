// Stand-in for Minecraft 1.21.1 (com.mojang.blaze3d): a plain version of the members this project calls.
package com.mojang.blaze3d.pipeline;

public abstract class RenderTarget {
    public int width;
    public int height;
    protected int colorTextureId = -1;
    protected int filterMode;
    private boolean stencilEnabled;

    protected RenderTarget() {
    }

    /**
     * Only stores the size; Minecraft's resize also frees and recreates the framebuffer and its
     * textures, so the color texture id stays -1 here.
     */
    public void resize(int width, int height, boolean clearError) {
        this.width = width;
        this.height = height;
    }

    public void destroyBuffers() {
        colorTextureId = -1;
    }

    public void setFilterMode(int filterMode) {
        this.filterMode = filterMode;
    }

    public void enableStencil() {
        stencilEnabled = true;
    }

    public boolean isStencilEnabled() {
        return stencilEnabled;
    }

    /**
     * Does nothing here; Minecraft binds this framebuffer and can set the viewport.
     */
    public void bindWrite(boolean setViewport) {
    }

    public int getColorTextureId() {
        return colorTextureId;
    }
}
