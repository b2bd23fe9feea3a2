// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.processing.basin;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeParams;
import com.simibubi.create.content.processing.recipe.StandardProcessingRecipe;
import com.simibubi.create.foundation.item.SmartInventory;
import com.simibubi.create.foundation.recipe.IRecipeTypeInfo;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeInput;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;
import net.neoforged.neoforge.items.ItemHandlerHelper;
import net.neoforged.neoforge.items.ItemStackHandler;

/** A recipe run on the contents of a basin; it is matched against the basin, never against a single input. */
public class BasinRecipe extends StandardProcessingRecipe<RecipeInput> {
    public BasinRecipe(IRecipeTypeInfo typeInfo, ProcessingRecipeParams params) {
        super(typeInfo, params);
    }

    /** Whether the basin holds the recipe's items and fluids, over a burner as hot as it asks. */
    public static boolean match(BasinBlockEntity basin, Recipe<?> recipe) {
        // Goes straight to the test run, while Create's match first checks the recipe's result
        // against the basin's filter and returns false when that filter is missing or rejects it.
        return apply(basin, recipe, true);
    }

    /** Takes the recipe's ingredients from the basin and puts its results in; false when they are not there or its results do not fit. */
    public static boolean apply(BasinBlockEntity basin, Recipe<?> recipe) {
        return apply(basin, recipe, false);
    }

    private static boolean apply(BasinBlockEntity basin, Recipe<?> recipe, boolean test) {
        Level level = basin.getLevel();
        if (!(recipe instanceof ProcessingRecipe<?, ?> processing) || level == null || !processing.getRequiredHeat()
                .testBlazeBurner(BasinBlockEntity.getHeatLevelOf(level.getBlockState(basin.getBlockPos().below())))) {
            return false;
        }
        SmartInventory inputs = basin.getInputInventory();
        int[] taken = new int[inputs.getSlots()];
        for (Ingredient ingredient : processing.getIngredients()) {
            int slot = 0;
            while (slot < taken.length && (inputs.getStackInSlot(slot).getCount() <= taken[slot]
                    || !ingredient.test(inputs.getStackInSlot(slot)))) {
                slot++;
            }
            if (slot == taken.length) {
                return false;
            }
            taken[slot]++;
        }
        // Only the primary input tank is read, and every fluid ingredient is measured against that
        // one fluid, while Create checks each of the basin's input tanks.
        FluidStack fluid = basin.inputTank.getPrimaryHandler().getFluid();
        int drained = 0;
        for (SizedFluidIngredient ingredient : processing.getFluidIngredients()) {
            if (!ingredient.test(fluid.copyWithAmount(fluid.getAmount() - drained))) {
                return false;
            }
            drained += ingredient.amount();
        }
        // The results must fit the output slots and tank, else the recipe does not run.
        List<ItemStack> results = new ArrayList<>();
        processing.getRollableResults().forEach(output -> results.add(output.rollOutput(level.random)));
        ItemStackHandler outputs = new ItemStackHandler(basin.getOutputInventory().getSlots());
        for (int slot = 0; slot < outputs.getSlots(); slot++) {
            outputs.setStackInSlot(slot, basin.getOutputInventory().getStackInSlot(slot).copy());
        }
        if (results.stream().anyMatch(result -> !ItemHandlerHelper.insertItem(outputs, result.copy(), false).isEmpty())
                || processing.getFluidResults().stream().anyMatch(result ->
                        basin.outputTank.fill(result, IFluidHandler.FluidAction.SIMULATE) < result.getAmount())) {
            return false;
        }
        if (test) {
            return true;
        }
        for (int slot = 0; slot < taken.length; slot++) {
            // Consumed items leave no crafting remainder here, unlike Create, which adds items
            // such as empty buckets to the outputs.
            inputs.extractItem(slot, taken[slot], false);
        }
        IFluidHandler tank = basin.inputTank.getCapability();
        tank.drain(drained, IFluidHandler.FluidAction.EXECUTE);
        for (ItemStack result : results) {
            ItemHandlerHelper.insertItem(basin.getOutputInventory(), result, false);
        }
        for (FluidStack result : processing.getFluidResults()) {
            basin.outputTank.fill(result.copyWithAmount(result.getAmount()), IFluidHandler.FluidAction.EXECUTE);
        }
        return true;
    }

    @Override
    protected int getMaxInputCount() {
        return 64;
    }

    @Override
    protected int getMaxOutputCount() {
        return 4;
    }

    @Override
    public boolean matches(RecipeInput input, Level level) {
        return false;
    }
}
