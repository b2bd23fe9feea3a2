// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.compat.jei.category;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.simibubi.create.content.processing.recipe.ProcessingOutput;
import com.simibubi.create.foundation.recipe.IRecipeTypeInfo;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotRichTooltipCallback;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ItemLike;

/** A JEI page for one kind of Create recipe. */
public abstract class CreateRecipeCategory<T extends Recipe<?>> implements IRecipeCategory<RecipeHolder<T>> {
    private static final IDrawable SLOT = () -> 18;

    protected final Info<T> info;
    private final mezz.jei.api.recipe.RecipeType<RecipeHolder<T>> type;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public CreateRecipeCategory(Info<T> info) {
        this.info = info;
        this.type = mezz.jei.api.recipe.RecipeType.create(info.id().getNamespace(), info.id().getPath(), (Class) RecipeHolder.class);
    }

    @Override
    public mezz.jei.api.recipe.RecipeType<RecipeHolder<T>> getRecipeType() {
        return type;
    }

    @Override
    public Component getTitle() {
        return Component.translatable(info.id().getNamespace() + ".recipe." + info.id().getPath());
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, RecipeHolder<T> holder, IFocusGroup focuses) {
        setRecipe(builder, holder.value(), focuses);
    }

    protected abstract void setRecipe(IRecipeLayoutBuilder builder, T recipe, IFocusGroup focuses);

    protected void draw(T recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics graphics, double mouseX, double mouseY) {
    }

    public IDrawable getBackground() {
        return info.background();
    }

    /** The recipes of each source among the client's, that pass its filter. */
    @SuppressWarnings("unchecked")
    public void registerRecipes(IRecipeRegistration registration) {
        List<RecipeHolder<T>> recipes = new ArrayList<>();
        for (RecipeSource source : info.recipes())
            for (RecipeHolder<?> recipe : Minecraft.getInstance().getConnection().getRecipeManager().getRecipes())
                if (recipe.value().getType() == source.type().get() && source.filter().test(recipe))
                    recipes.add((RecipeHolder<T>) recipe);
        registration.addRecipes(type, recipes);
    }

    public void registerCatalysts(IRecipeCatalystRegistration registration) {
        for (Supplier<? extends ItemLike> catalyst : info.catalysts())
            registration.addRecipeCatalyst(new ItemStack(catalyst.get()), type);
    }

    public static IDrawable getRenderedSlot() {
        return SLOT;
    }

    /**
     * This stub gives every output the plain slot, while Create draws a distinct chance slot for
     * an output whose chance is not 1.
     */
    public static IDrawable getRenderedSlot(ProcessingOutput output) {
        return SLOT;
    }

    /** A tooltip line giving the output's chance, for outputs that are not certain. */
    public static IRecipeSlotRichTooltipCallback addStochasticTooltip(ProcessingOutput output) {
        return (view, tooltip) -> {
            float chance = output.getChance();
            if (chance != 1) {
                tooltip.add(Component.translatable("create.recipe.processing.chance",
                        chance < 0.01 ? "<1" : (int) (chance * 100)));
            }
        };
    }

    /** Makes a category from its info. */
    @FunctionalInterface
    public interface Factory {
        @SuppressWarnings("rawtypes")
        CreateRecipeCategory<?> create(Info info);
    }

    /** Everything a category is made from. */
    public record Info<T extends Recipe<?>>(ResourceLocation id, IDrawable background, List<ItemLike> icon,
            List<RecipeSource> recipes, List<Supplier<? extends ItemLike>> catalysts) {
    }

    /** The recipes of a type that pass a filter. */
    public record RecipeSource(Supplier<RecipeType<?>> type, Predicate<RecipeHolder<?>> filter) {
    }

    /** Collects the recipes, catalysts, icon and size of a category. */
    public static class Builder {
        private final Class<? extends Recipe<?>> recipeClass;
        private final List<RecipeSource> recipes = new ArrayList<>();
        private final List<Supplier<? extends ItemLike>> catalysts = new ArrayList<>();
        private final List<ItemLike> icon = new ArrayList<>();
        private int width;
        private int height;

        public Builder(Class<? extends Recipe<?>> recipeClass) {
            this.recipeClass = recipeClass;
        }

        public Builder addTypedRecipes(IRecipeTypeInfo typeInfo) {
            return addTypedRecipesIf(typeInfo::getType, recipe -> true);
        }

        public Builder addTypedRecipesIf(Supplier<RecipeType<?>> recipeType, Predicate<RecipeHolder<?>> pred) {
            recipes.add(new RecipeSource(recipeType, pred));
            return this;
        }

        public Builder catalyst(Supplier<? extends ItemLike> catalyst) {
            catalysts.add(catalyst);
            return this;
        }

        public Builder doubleItemIcon(ItemLike big, ItemLike small) {
            icon.clear();
            icon.add(big);
            icon.add(small);
            return this;
        }

        public Builder emptyBackground(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * Only the width reaches the background here, and the height set by emptyBackground is
         * dropped, while Create's empty background keeps both sizes.
         */
        public CreateRecipeCategory<?> build(ResourceLocation id, Factory factory) {
            int backgroundWidth = width;
            return factory.create(new Info<>(id, () -> backgroundWidth, List.copyOf(icon), List.copyOf(recipes),
                    List.copyOf(catalysts)));
        }
    }
}
