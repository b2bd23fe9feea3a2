// Stand-in for Minecraft 1.21.1 (com.mojang.blaze3d): a plain version of the members this project calls.
package com.mojang.blaze3d.pipeline;

public class TextureTarget extends RenderTarget {
    public TextureTarget(int width, int height, boolean useDepth, boolean clearError) {
        resize(width, height, clearError);
    }
}
