// Stand-in for JEI (mezz.jei): a plain version of the members this project calls.
package mezz.jei.gui.recipes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mezz.jei.api.gui.builder.IIngredientAcceptor;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotRichTooltipCallback;
import mezz.jei.api.recipe.IFocus;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.library.startup.JeiStarter;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * JEI's recipe screen for a focus: each recipe whose layout has the item in the focus's role, or, for its
 * uses, every recipe of the categories the item is a catalyst of, with its category's title and its slots laid out by
 * the category, each slot's items and tooltip lines written where the slot is.
 */
public class RecipesGui extends Screen {
    private final List<String> lines = new ArrayList<>();

    public <V> RecipesGui(List<JeiStarter.Category<?>> categories, IFocus<V> focus) {
        super(Component.empty());
        for (JeiStarter.Category<?> category : categories) show(category, focus);
        if (lines.isEmpty()) lines.add("No recipes");
    }

    private <T, V> void show(JeiStarter.Category<T> category, IFocus<V> focus) {
        boolean catalyst = focus.role() != RecipeIngredientRole.OUTPUT && focus.ingredient() instanceof ItemStack item
                && category.catalysts().stream().anyMatch(stack -> ItemStack.isSameItem(stack, item));
        for (T recipe : category.recipes()) {
            Layout layout = new Layout();
            // The category gets an empty focus group here, while JEI passes the focuses of the
            // lookup, so layouts that change with the focus come out unfocused in this stub.
            category.category().setRecipe(layout, recipe, new IFocusGroup() {
            });
            if (!catalyst && !layout.has(focus)) continue;
            lines.add(category.category().getTitle().getString());
            for (Slot slot : layout.slots) if (slot.x >= 0) slot.describe(lines);
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Each line is drawn as plain text, 10 pixels below the one before, where JEI draws every
        // recipe's slots, background and page controls.
        for (int i = 0; i < lines.size(); i++) graphics.drawString(font, lines.get(i), 0, i * 10, 0xFFFFFFFF, false);
    }

    /** The slots a category lays out for one recipe. */
    private static final class Layout implements IRecipeLayoutBuilder {
        private final List<Slot> slots = new ArrayList<>();

        @Override
        public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
            Slot slot = new Slot(role, x, y);
            slots.add(slot);
            return slot;
        }

        @Override
        public IIngredientAcceptor<?> addInvisibleIngredients(RecipeIngredientRole role) {
            return addSlot(role, -1, -1);
        }

        <V> boolean has(IFocus<V> focus) {
            return focus.ingredient() instanceof ItemStack item && slots.stream().anyMatch(slot -> slot.role == focus.role()
                    && slot.items.stream().anyMatch(stack -> ItemStack.isSameItem(stack, item)));
        }
    }

    private static final class Slot implements IRecipeSlotBuilder {
        private final RecipeIngredientRole role;
        private final int x;
        private final int y;
        private final List<ItemStack> items = new ArrayList<>();
        private final List<IRecipeSlotRichTooltipCallback> tooltips = new ArrayList<>();

        Slot(RecipeIngredientRole role, int x, int y) {
            this.role = role;
            this.x = x;
            this.y = y;
        }

        @Override
        public IRecipeSlotBuilder addItemStacks(List<ItemStack> stacks) {
            items.addAll(stacks);
            return this;
        }

        @Override
        public IRecipeSlotBuilder addIngredients(Ingredient ingredient) {
            return addItemStacks(Arrays.asList(ingredient.getItems()));
        }

        @Override
        public IRecipeSlotBuilder addItemStack(ItemStack stack) {
            items.add(stack);
            return this;
        }

        @Override
        public IRecipeSlotBuilder setBackground(IDrawable background, int xOffset, int yOffset) {
            // The background is dropped in this stub, while JEI draws it behind the slot.
            return this;
        }

        @Override
        public IRecipeSlotBuilder addRichTooltipCallback(IRecipeSlotRichTooltipCallback callback) {
            tooltips.add(callback);
            return this;
        }

        /** The slot's role and place, its items one after the other, then its tooltip lines. */
        void describe(List<String> lines) {
            List<String> names = new ArrayList<>();
            for (ItemStack stack : items) names.add(stack.getCount() + " " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
            lines.add("  " + role.name().toLowerCase() + " " + x + "," + y + ": " + String.join(" | ", names));
            for (IRecipeSlotRichTooltipCallback tooltip : tooltips)
                tooltip.onRichTooltip(new mezz.jei.api.gui.ingredient.IRecipeSlotView() {
                }, line -> lines.add("    " + line.getString()));
        }
    }
}
