// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.compat.jei.category.animations;

import com.simibubi.create.content.kinetics.base.KineticBlockEntityRenderer;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.createmod.catnip.animation.AnimationTickHolder;
import net.createmod.catnip.gui.element.GuiGameElement;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/** A machine drawn turning in a JEI page. */
public abstract class AnimatedKinetics {
    public int offset = 0;

    public abstract void draw(GuiGraphics graphics, int xOffset, int yOffset);

    /** The angle in degrees of a shaft turning at 32 RPM. */
    public static float getCurrentAngle() {
        return (AnimationTickHolder.getRenderTime() * 4f) % 360;
    }

    protected BlockState shaft(Direction.Axis axis) {
        return KineticBlockEntityRenderer.shaft(axis);
    }

    protected GuiGameElement.GuiRenderBuilder blockElement(BlockState state) {
        return GuiGameElement.of(state);
    }

    protected GuiGameElement.GuiRenderBuilder blockElement(PartialModel model) {
        return GuiGameElement.of(model);
    }
}
