// Stand-in for Minecraft 1.21.1 (net.minecraft.client): a plain version of the members this project calls.
package net.minecraft.client.gui.font.glyphs;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.RenderType;

import org.joml.Matrix4f;

public class BakedGlyph {
    private final RenderType renderType;

    public BakedGlyph(RenderType renderType) {
        this.renderType = renderType;
    }

    public void render(boolean italic, float x, float y, Matrix4f pose, VertexConsumer consumer, float red, float green,
            float blue, float alpha, int packedLight) {
    }

    public RenderType renderType(Font.DisplayMode mode) {
        return renderType;
    }
}
