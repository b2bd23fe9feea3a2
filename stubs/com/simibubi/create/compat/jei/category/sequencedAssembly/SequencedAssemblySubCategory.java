// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.compat.jei.category.sequencedAssembly;

import com.simibubi.create.content.processing.sequenced.SequencedRecipe;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import net.minecraft.client.gui.GuiGraphics;

/** How one step of a sequenced assembly is shown in JEI. */
public abstract class SequencedAssemblySubCategory {
    private final int width;

    public SequencedAssemblySubCategory(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setRecipe(IRecipeLayoutBuilder builder, SequencedRecipe<?> recipe, IFocusGroup focuses, int x) {
    }

    public abstract void draw(SequencedRecipe<?> recipe, GuiGraphics graphics, double mouseX, double mouseY, int index);
}
