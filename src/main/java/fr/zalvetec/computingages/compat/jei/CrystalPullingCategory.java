package fr.zalvetec.computingages.compat.jei;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllPartialModels;
import com.simibubi.create.compat.jei.category.BasinCategory;
import com.simibubi.create.compat.jei.category.animations.AnimatedBlazeBurner;
import com.simibubi.create.compat.jei.category.animations.AnimatedKinetics;
import com.simibubi.create.content.processing.basin.BasinRecipe;
import com.simibubi.create.content.processing.recipe.HeatCondition;

import fr.zalvetec.computingages.client.CAPartialModels;
import fr.zalvetec.computingages.registry.CABlocks;

import javax.annotation.ParametersAreNonnullByDefault;

import mezz.jei.api.gui.ingredient.IRecipeSlotsView;

import net.minecraft.client.gui.GuiGraphics;

/**
 * JEI page for crystal pulling: Create's basin layout (ingredients, heat, results) with the
 * crystal puller turning above a basin and, when the recipe needs heat, a blaze burner below.
 */
@ParametersAreNonnullByDefault
public class CrystalPullingCategory extends BasinCategory {

    private final AnimatedPuller puller = new AnimatedPuller();
    private final AnimatedBlazeBurner heater = new AnimatedBlazeBurner();

    public CrystalPullingCategory(Info<BasinRecipe> info) {
        // Every crystal pulling recipe is heated, so the heat line is always laid out.
        super(info, true);
    }

    @Override
    public void draw(BasinRecipe recipe, IRecipeSlotsView slots, GuiGraphics graphics, double mouseX, double mouseY) {
        super.draw(recipe, slots, graphics, mouseX, mouseY);
        HeatCondition heat = recipe.getRequiredHeat();
        // The burner sits under the basin, which the puller animation draws with itself.
        if (heat != HeatCondition.NONE) {
            heater.withHeat(heat.visualizeAsBlazeBurner())
                    .draw(graphics, getBackground().getWidth() / 2 + 3, 55);
        }
        puller.draw(graphics, getBackground().getWidth() / 2 + 3, 34);
    }

    /** The puller with its turning cog and pull rod, over a basin. */
    private static final class AnimatedPuller extends AnimatedKinetics {

        @Override
        public void draw(GuiGraphics graphics, int xOffset, int yOffset) {
            PoseStack ms = graphics.pose();
            ms.pushPose();
            // The same view as the other machines' animations, drawn in front of the slots.
            ms.translate(xOffset, yOffset, 200);
            ms.mulPose(Axis.XP.rotationDegrees(-15.5f));
            ms.mulPose(Axis.YP.rotationDegrees(22.5f));
            int scale = 23;

            // The cog takes the rotation from above; the rod turns with it at a quarter of its
            // speed, as in the world.
            blockElement(AllPartialModels.SHAFTLESS_COGWHEEL)
                    .rotateBlock(0, getCurrentAngle() * 2, 0)
                    .scale(scale)
                    .render(graphics);
            blockElement(CABlocks.CRYSTAL_PULLER.getDefaultState())
                    .scale(scale)
                    .render(graphics);
            blockElement(CAPartialModels.CRYSTAL_PULLER_ROD)
                    .rotateBlock(0, getCurrentAngle() / 2, 0)
                    .scale(scale)
                    .render(graphics);
            // The basin sits right under the puller.
            blockElement(AllBlocks.BASIN.getDefaultState())
                    .atLocal(0, 1.65, 0)
                    .scale(scale)
                    .render(graphics);

            ms.popPose();
        }
    }
}
