// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.fluids.spout;

import java.util.List;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.fluids.transfer.FillingRecipe;
import com.simibubi.create.content.kinetics.base.ProcessingHeadBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.fluid.SmartFluidTankBehaviour;
import com.simibubi.create.foundation.recipe.RecipeApplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * A spout, filling the item under it from the fluid in its tank (filling, and the filling steps of
 * sequenced assemblies). It needs no rotation: its head works at one steady pace.
 */
public class SpoutBlockEntity extends ProcessingHeadBlockEntity {
    public SmartFluidTankBehaviour tank;

    public SpoutBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        super.addBehaviours(behaviours);
        tank = new SmartFluidTankBehaviour(this, 1000);
        behaviours.add(tank);
    }

    @Override
    protected float getCycleSpeed() {
        return 64;
    }

    @Override
    protected List<ItemStack> process(ItemStack stack, boolean simulate) {
        FluidStack fluid = tank.getPrimaryHandler().getFluid();
        FillingRecipe recipe = RecipeApplier.findRecipe(level, stack, AllRecipeTypes.FILLING, FillingRecipe.class, new SingleRecipeInput(stack),
                r -> r.getRequiredFluid().test(fluid) && fluid.getAmount() >= r.getRequiredFluid().amount());
        if (recipe == null || simulate) {
            return recipe == null ? null : List.of();
        }
        tank.getPrimaryHandler().drain(recipe.getRequiredFluid().amount(), IFluidHandler.FluidAction.EXECUTE);
        return RecipeApplier.applyRecipeOn(level, stack.copyWithCount(1), recipe, true);
    }
}
