// Stand-in for Minecraft 1.21.1 (net.minecraft.client): a plain version of the members this project calls.
package net.minecraft.client.gui.font.glyphs;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.RenderType;

import org.joml.Matrix4f;

/** A glyph on its font texture: a quad from its top-left corner, with the texture's corners of its cell. */
public class BakedGlyph {
    private final RenderType renderType;
    private final float u0;
    private final float u1;
    private final float v0;
    private final float v1;
    private final float width;
    private final float height;

    public BakedGlyph(RenderType renderType) {
        this(renderType, 0, 0, 0, 0, 0, 0);
    }

    public BakedGlyph(RenderType renderType, float u0, float u1, float v0, float v1, float width, float height) {
        this.renderType = renderType;
        this.u0 = u0;
        this.u1 = u1;
        this.v0 = v0;
        this.v1 = v1;
        this.width = width;
        this.height = height;
    }

    /** Lays the glyph's quad at x, y: top-left, bottom-left, bottom-right, top-right. */
    public void render(boolean italic, float x, float y, Matrix4f pose, VertexConsumer consumer, float red, float green,
            float blue, float alpha, int packedLight) {
        if (width == 0) return;
        int argb = (int) (alpha * 255) << 24 | (int) (red * 255) << 16 | (int) (green * 255) << 8 | (int) (blue * 255);
        float slant = italic ? 1 : 0;
        consumer.addVertex(pose, x + slant, y, 0).setColor(argb).setUv(u0, v0).setLight(packedLight);
        consumer.addVertex(pose, x, y + height, 0).setColor(argb).setUv(u0, v1).setLight(packedLight);
        consumer.addVertex(pose, x + width, y + height, 0).setColor(argb).setUv(u1, v1).setLight(packedLight);
        consumer.addVertex(pose, x + width + slant, y, 0).setColor(argb).setUv(u1, v0).setLight(packedLight);
    }

    public RenderType renderType(Font.DisplayMode mode) {
        return renderType;
    }
}
