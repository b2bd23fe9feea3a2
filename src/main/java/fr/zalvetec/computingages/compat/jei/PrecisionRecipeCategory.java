/*
 * Lays out and draws a single precision-machine recipe in its own JEI category. setRecipe places
 * the main input, a grid of machine ingredients, an optional light source slot and a two-column
 * grid of outputs. draw adds the shadow, arrow, machine animation and requirement text.
 * addRequirementLines builds the speed and light tier lines once, both for this category's text
 * and for the assembly subcategory's tooltips.
 */
package fr.zalvetec.computingages.compat.jei;

import com.simibubi.create.compat.jei.category.CreateRecipeCategory;
import com.simibubi.create.content.processing.recipe.ProcessingOutput;
import com.simibubi.create.foundation.gui.AllGuiTextures;

import fr.zalvetec.computingages.content.items.LightSourceItem;
import fr.zalvetec.computingages.content.machines.base.PrecisionRecipe;
import fr.zalvetec.computingages.foundation.CALang;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.ParametersAreNonnullByDefault;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.block.Block;

@ParametersAreNonnullByDefault
public class PrecisionRecipeCategory<R extends PrecisionRecipe> extends CreateRecipeCategory<R> {

    /**
     * One animation per category, bound to the machine block that the plugin passes in.
     */
    private final AnimatedPrecisionMachine animation;

    public PrecisionRecipeCategory(Info<R> info, Block machine) {
        super(info);
        this.animation = new AnimatedPrecisionMachine(machine);
    }

    @Override
    protected void setRecipe(IRecipeLayoutBuilder builder, R recipe, IFocusGroup focuses) {
        // Only the first recipe ingredient is shown as the main input.
        builder.addSlot(RecipeIngredientRole.INPUT, 27, 51)
                .setBackground(getRenderedSlot(), -1, -1)
                .addIngredients(recipe.getIngredients().getFirst());

        // Machine ingredients laid out in rows of four
        List<Ingredient> extras = recipe.getMachineIngredients();
        for (int i = 0; i < extras.size(); i++) {
            // Slots run four per row, 19 apart: the sixth ingredient, index 5, lands at x 23, y
            // 25.
            int ex = 4 + (i % 4) * 19;
            int ey = 6 + (i / 4) * 19;

            var slot = builder.addSlot(RecipeIngredientRole.INPUT, ex, ey)
                    .setBackground(getRenderedSlot(), -1, -1)
                    .addIngredients(extras.get(i));

            if (!recipe.consumesMachineIngredients()) {
                slot.addRichTooltipCallback((view, tooltip) -> tooltip.add(
                        CALang.translateDirect("recipe.not_consumed").withStyle(ChatFormatting.GOLD)));
            }
        }

        if (recipe.getTier() > 0) {
            // The light source takes the grid cell right after the last machine ingredient, so
            // with three extras it sits at x 61, y 6.
            int i = extras.size();
            int ex = 4 + (i % 4) * 19;
            int ey = 6 + (i / 4) * 19;
            builder.addSlot(RecipeIngredientRole.INPUT, ex, ey)
                    .setBackground(getRenderedSlot(), -1, -1)
                    .addItemStacks(LightSourceItem.atLeast(recipe.getTier()))
                    .addRichTooltipCallback((view, tooltip) -> tooltip.add(
                            CALang.translateDirect("recipe.not_consumed").withStyle(ChatFormatting.GOLD)));
        }

        List<ProcessingOutput> results = recipe.getRollableResults();
        for (int i = 0; i < results.size(); i++) {
            ProcessingOutput output = results.get(i);
            // Outputs fill two columns starting at x 131, y 50: the fourth output, index 3, goes
            // to x 150, y 69.
            builder.addSlot(RecipeIngredientRole.OUTPUT, 131 + 19 * (i % 2), 50 + 19 * (i / 2))
                    .setBackground(getRenderedSlot(output), -1, -1)
                    .addItemStack(output.getStack())
                    .addRichTooltipCallback(addStochasticTooltip(output));
        }
    }

    @Override
    protected void draw(R recipe, IRecipeSlotsView slots, GuiGraphics graphics, double mouseX, double mouseY) {
        // With more than three machine ingredients, the shadow and animation move 30 pixels right.
        // The light source slot does not count toward this.
        int shift = recipe.getMachineIngredients().size() > 3 ? 30 : 0;
        AllGuiTextures.JEI_SHADOW.render(graphics, 61 + shift, 41);
        AllGuiTextures.JEI_LONG_ARROW.render(graphics, 52, 54);
        // With the 177-wide background the plugin sets, the animation's x is 88 - 17 = 71, or 101
        // when shifted.
        animation.draw(graphics, getBackground().getWidth() / 2 - 17 + shift, 22);

        int y = 88;
        // Requirement lines start at y 88 and are spaced 10 apart. With neither requirement,
        // nothing is drawn.
        for (Component line : requirementLines(recipe)) {
            graphics.drawString(Minecraft.getInstance().font, line, 4, y, 0xff8c8c8c, false);
            y += 10;
        }
    }

    private static List<Component> requirementLines(PrecisionRecipe recipe) {
        List<Component> lines = new ArrayList<>();
        addRequirementLines(recipe, lines::add);
        return lines;
    }

    /**
     * Also used by the assembly subcategory, which feeds these lines into a slot tooltip. Speed
     * comes before light tier, and each line appears only when its value is positive. The tier
     * name comes from a key built from its number, so tier 2 uses computingages.light_tier.2.
     */
    static void addRequirementLines(PrecisionRecipe recipe, java.util.function.Consumer<Component> out) {
        if (recipe.getMinSpeed() > 0) {
            out.accept(CALang.translateDirect("recipe.min_speed", recipe.getMinSpeed())
                    .withStyle(ChatFormatting.GRAY));
        }
        if (recipe.getTier() > 0) {
            out.accept(CALang.translateDirect("recipe.light_tier", recipe.getTier(),
                            Component.translatable("computingages.light_tier." + recipe.getTier()))
                    .withStyle(ChatFormatting.GRAY));
        }
    }
}
