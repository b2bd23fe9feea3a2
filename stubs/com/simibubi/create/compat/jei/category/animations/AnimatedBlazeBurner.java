// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.compat.jei.category.animations;

import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;

import net.minecraft.client.gui.GuiGraphics;

/** A blaze burner drawn at a heat level in a JEI page; the plain burner draws nothing. */
public class AnimatedBlazeBurner extends AnimatedKinetics {
    private BlazeBurnerBlock.HeatLevel heatLevel = BlazeBurnerBlock.HeatLevel.NONE;

    public AnimatedBlazeBurner withHeat(BlazeBurnerBlock.HeatLevel heatLevel) {
        this.heatLevel = heatLevel;
        return this;
    }

    @Override
    public void draw(GuiGraphics graphics, int xOffset, int yOffset) {
    }
}
