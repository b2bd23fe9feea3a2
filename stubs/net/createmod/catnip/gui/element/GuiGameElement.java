// Stand-in for Catnip (net.createmod.catnip): a plain version of the members this project calls.
package net.createmod.catnip.gui.element;

import com.mojang.blaze3d.vertex.PoseStack;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.level.block.state.BlockState;

/** A block or model drawn in a GUI. */
public final class GuiGameElement {
    private GuiGameElement() {
    }

    public static GuiRenderBuilder of(BlockState state) {
        return new GuiRenderBuilder();
    }

    public static GuiRenderBuilder of(PartialModel partial) {
        return new GuiRenderBuilder();
    }

    /** Where and how the element is drawn; the plain element draws nothing. */
    public static class GuiRenderBuilder {
        protected double xLocal;
        protected double yLocal;
        protected double zLocal;
        protected double xRot;
        protected double yRot;
        protected double zRot;
        protected double scale = 1;

        public GuiRenderBuilder atLocal(double x, double y, double z) {
            xLocal = x;
            yLocal = y;
            zLocal = z;
            return this;
        }

        public GuiRenderBuilder rotateBlock(double xRot, double yRot, double zRot) {
            this.xRot = xRot;
            this.yRot = yRot;
            this.zRot = zRot;
            return this;
        }

        public GuiRenderBuilder scale(double scale) {
            this.scale = scale;
            return this;
        }

        public void render(GuiGraphics graphics) {
            PoseStack ms = graphics.pose();
            ms.pushPose();
            ms.popPose();
        }
    }
}
