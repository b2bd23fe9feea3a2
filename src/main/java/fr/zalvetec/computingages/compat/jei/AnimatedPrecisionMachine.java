/*
 * Renders an animated machine preview for recipe views. It draws a shaft spinning about Z, the
 * machine's default block state, and the machine's head model moving on a 40-tick loop. The
 * inherited offset field staggers the loop so that copies drawn side by side move out of step.
 */
package fr.zalvetec.computingages.compat.jei;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.simibubi.create.compat.jei.category.animations.AnimatedKinetics;

import fr.zalvetec.computingages.client.CAPartialModels;

import net.createmod.catnip.animation.AnimationTickHolder;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;

public class AnimatedPrecisionMachine extends AnimatedKinetics {

    private final Block machine;

    public AnimatedPrecisionMachine(Block machine) {
        this.machine = machine;
    }

    @Override
    public void draw(GuiGraphics graphics, int xOffset, int yOffset) {
        PoseStack ms = graphics.pose();
        // The push and pop around the whole drawing keep the tilt and scale out of the caller's
        // pose.
        ms.pushPose();
        ms.translate(xOffset, yOffset, 200);
        ms.mulPose(Axis.XP.rotationDegrees(-15.5f));
        ms.mulPose(Axis.YP.rotationDegrees(22.5f));

        int scale = 24;

        blockElement(shaft(Direction.Axis.Z))
                .rotateBlock(0, 0, getCurrentAngle())
                .scale(scale)
                .render(graphics);

        blockElement(machine.defaultBlockState())
                .scale(scale)
                .render(graphics);

        blockElement(CAPartialModels.headOf(machine))
                .atLocal(0, -getAnimatedHeadOffset(), 0)
                .scale(scale)
                .render(graphics);

        ms.popPose();
    }

    // Head moves down (ease-in), holds, then rises back over a 40-tick cycle
    private float getAnimatedHeadOffset() {
        float cycle = 40;
        // Each unit of offset delays the cycle by 8 ticks.
        float time = AnimationTickHolder.getRenderTime() - (offset * 8);
        float progress = (time % cycle);
        if (progress < 14) {
            progress /= 14;
            // Cubic ease: at progress 7 the fraction is 0.5 and the result is -0.125. The caller
            // negates this value for atLocal.
            return -(progress * progress * progress);
        }
        if (progress < 24) return -1;
        if (progress < 30) {
            // Linear return: progress 27 gives f 0.5 and a result of -0.5, and the result reaches
            // 0 at progress 30.
            float f = (30 - progress) / 6f;
            return -1 + (1 - f);
        }
        return 0;
    }
}
