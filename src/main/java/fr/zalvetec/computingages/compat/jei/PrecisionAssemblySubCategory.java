/*
 * Draws one precision-machine step inside a sequenced assembly view, in a column 25 wide.
 * setRecipe adds at most one visible slot, for the first machine ingredient, and puts the
 * requirements in that slot's tooltips. draw shows a scaled-down machine animation with the
 * minimum speed below it. Steps whose recipe is not a PrecisionRecipe get no slots and no drawing.
 */
package fr.zalvetec.computingages.compat.jei;

import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.compat.jei.category.CreateRecipeCategory;
import com.simibubi.create.compat.jei.category.sequencedAssembly.SequencedAssemblySubCategory;
import com.simibubi.create.content.processing.sequenced.SequencedRecipe;

import fr.zalvetec.computingages.content.items.LightSourceItem;
import fr.zalvetec.computingages.content.machines.base.PrecisionRecipe;
import fr.zalvetec.computingages.foundation.CALang;

import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;

public class PrecisionAssemblySubCategory extends SequencedAssemblySubCategory {

    /**
     * Created on the first draw from that recipe's machine, then reused for every later call.
     */
    private AnimatedPrecisionMachine animation;

    public PrecisionAssemblySubCategory() {
        super(25);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, SequencedRecipe<?> recipe, IFocusGroup focuses, int x) {
        if (!(recipe.getRecipe() instanceof PrecisionRecipe precisionRecipe)) return;

        List<Ingredient> extras = precisionRecipe.getMachineIngredients();
        // With no machine ingredients the step adds nothing, not even the hidden light source
        // inputs below.
        if (extras.isEmpty()) return;

        var slot = builder.addSlot(RecipeIngredientRole.INPUT, x + 4, 15)
                .setBackground(CreateRecipeCategory.getRenderedSlot(), -1, -1)
                .addIngredients(extras.getFirst());

        if (!precisionRecipe.consumesMachineIngredients()) {
            slot.addRichTooltipCallback((view, tooltip) -> tooltip.add(
                    CALang.translateDirect("recipe.not_consumed").withStyle(ChatFormatting.GOLD)));
        }

        // The column prints no requirement text of its own, so minimum speed and light tier reach
        // the player through this slot's tooltip.
        if (precisionRecipe.getMinSpeed() > 0 || precisionRecipe.getTier() > 0) {
            slot.addRichTooltipCallback((view, tooltip) -> PrecisionRecipeCategory.addRequirementLines(precisionRecipe, tooltip::add));
        }

        if (precisionRecipe.getTier() > 0) {
            // Light sources of at least the required tier become hidden inputs. They count as
            // recipe ingredients without taking space in the narrow column.
            builder.addInvisibleIngredients(RecipeIngredientRole.INPUT)
                    .addItemStacks(LightSourceItem.atLeast(precisionRecipe.getTier()));
        }
    }

    @Override
    public void draw(SequencedRecipe<?> recipe, GuiGraphics graphics, double mouseX, double mouseY, int index) {
        if (!(recipe.getRecipe() instanceof PrecisionRecipe precisionRecipe)) return;

        Block machine = Block.byItem(precisionRecipe.getMachine().asItem());

        if (animation == null)
            animation = new AnimatedPrecisionMachine(machine);

        PoseStack ms = graphics.pose();
        // The step index becomes the animation offset, so each later step lags the previous one by
        // 8 ticks.
        animation.offset = index;
        ms.pushPose();
        ms.translate(-5, 50, 0);
        // At 0.6 scale the machine fits the column; getWidth() / 2 is 12 here.
        ms.scale(0.6f, 0.6f, 0.6f);
        animation.draw(graphics, getWidth() / 2, 0);
        ms.popPose();

        if (precisionRecipe.getMinSpeed() > 0) {
            drawCentered(graphics, Component.literal(precisionRecipe.getMinSpeed() + "+"), 73);
            drawCentered(graphics, CALang.translateDirect("recipe.rpm"), 82);
        }
    }

    // Draws text centered in the column, shrunk to fit its width
    private void drawCentered(GuiGraphics graphics, Component text, int y) {
        Font font = Minecraft.getInstance().font;
        int width = font.width(text);
        // The scale never enlarges text: a 50-pixel label gets scale 0.5. An empty label has width
        // 0, so the division gives infinity and min keeps the scale at 1.
        float scale = Math.min(1.0f, getWidth() / (float) width);
        PoseStack ms = graphics.pose();
        ms.pushPose();
        ms.translate(getWidth() / 2f, y, 0);
        ms.scale(scale, scale, 1);
        // Drawing at minus half the width after translating to the centre keeps the text centred
        // at any scale.
        graphics.drawString(font, text, -width / 2, 0, 0xff8c8c8c, false);
        ms.popPose();
    }
}
