// Stand-in for Minecraft 1.21.1 (net.minecraft.client): a plain version of the members this project calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

/** Drawing goes nowhere; the pose stack and the scissor stack keep their state. */
public class GuiGraphics {
    private static final VertexConsumer DISCARD = new VertexConsumer() {
        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            return this;
        }

        @Override
        public VertexConsumer setColor(int argb) {
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) {
            return this;
        }

        @Override
        public VertexConsumer setLight(int packedLight) {
            return this;
        }
    };

    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource bufferSource = type -> DISCARD;
    private final Deque<int[]> scissors = new ArrayDeque<>();

    public PoseStack pose() {
        return pose;
    }

    public MultiBufferSource bufferSource() {
        return bufferSource;
    }

    /**
     * Nothing is buffered in this stub, so nothing is flushed, unlike Minecraft, which draws the
     * pending buffers here.
     */
    public void flush() {
    }

    public void drawManaged(Runnable drawer) {
        drawer.run();
        flush();
    }

    public void enableScissor(int minX, int minY, int maxX, int maxY) {
        // This only records the rectangle; Minecraft also intersects it with the enclosing scissor
        // area and clips drawing to it.
        scissors.push(new int[] {minX, minY, maxX, maxY});
    }

    public void disableScissor() {
        if (scissors.isEmpty()) throw new IllegalStateException("Scissor stack underflow");
        scissors.pop();
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth,
            int textureHeight) {
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text, x, y, color, true);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return x + font.width(text) + (dropShadow ? 1 : 0);
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color);
    }

    public void drawCenteredString(Font font, FormattedCharSequence text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    /** The text in a box above and right of the pointer. */
    public void renderTooltip(Font font, Component text, int mouseX, int mouseY) {
        // No background box is drawn, and the text is not moved to stay on screen as Minecraft's
        // tooltip is.
        drawString(font, text, mouseX + 12, mouseY - 12, 0xFFFFFF);
    }

    /** The lines in a box above and right of the pointer, one under another. */
    public void renderTooltip(Font font, List<? extends FormattedCharSequence> lines, int mouseX, int mouseY) {
        for (int i = 0; i < lines.size(); i++) {
            drawString(font, lines.get(i), mouseX + 12, mouseY - 12 + i * 10, 0xFFFFFF, true);
        }
    }
}
