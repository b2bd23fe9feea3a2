// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.saw;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.kinetics.belt.behaviour.DirectBeltInputBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.recipe.RecipeApplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * A saw facing up: a stack handed to it that a cutting recipe (or a cutting step of a sequenced
 * assembly) takes is cut whole, in the recipe's time shortened by the speed, and the results go on
 * the way the stack came, to the block beyond the saw.
 */
public class SawBlockEntity extends KineticBlockEntity {
    private ItemStack input = ItemStack.EMPTY;
    private final List<ItemStack> outputs = new ArrayList<>();
    private Direction outward = Direction.UP;
    private float remainingTime;

    public SawBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        super.addBehaviours(behaviours);
        behaviours.add(new DirectBeltInputBehaviour(this, this::insert));
    }

    /**
     * Only cutting recipes are looked up here; Create's saw also takes vanilla stonecutting
     * recipes when its config allows, choosing among several by its filter.
     */
    private CuttingRecipe recipe(ItemStack stack) {
        return RecipeApplier.findRecipe(level, stack, AllRecipeTypes.CUTTING, CuttingRecipe.class, new SingleRecipeInput(stack), r -> true);
    }

    private ItemStack insert(ItemStack stack, Direction side, boolean simulate) {
        if (getBlockState().getValue(BlockStateProperties.FACING) != Direction.UP || !input.isEmpty()
                || !outputs.isEmpty() || recipe(stack) == null) {
            return stack;
        }
        if (!simulate) {
            input = stack.copy();
            outward = side.getOpposite();
            remainingTime = Math.max(1, recipe(stack).getProcessingDuration());
            notifyUpdate();
        }
        return ItemStack.EMPTY;
    }

    /**
     * Facing sideways, this stub breaks nothing, unlike Create's saw, which breaks the block it
     * faces and fells trees.
     */
    @Override
    public void tick() {
        super.tick();
        if (level == null || level.isClientSide) {
            return;
        }
        if (!input.isEmpty() && getSpeed() != 0) {
            remainingTime -= Mth.clamp(Math.abs(getSpeed()) / 24, 1, 128);
            if (remainingTime <= 0) {
                CuttingRecipe recipe = recipe(input);
                if (recipe != null) {
                    outputs.addAll(RecipeApplier.applyRecipeOn(level, input, recipe, true));
                } else {
                    outputs.add(input);
                }
                input = ItemStack.EMPTY;
                notifyUpdate();
            }
        }
        if (!outputs.isEmpty()) {
            ItemStack rest = DirectBeltInputBehaviour.handOn(level, worldPosition.relative(outward), outward.getOpposite(), outputs.getFirst(), false);
            if (rest.isEmpty()) {
                outputs.removeFirst();
            } else {
                outputs.set(0, rest);
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        Block.popResource(level, worldPosition, input);
        outputs.forEach(stack -> Block.popResource(level, worldPosition, stack));
    }

    /**
     * Only the input is saved, so outputs, time left and direction are lost on reload; Create's
     * saw saves its inventory with its timer.
     */
    @Override
    protected void write(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        if (!input.isEmpty()) {
            compound.put("Input", input.save(registries));
        }
        super.write(compound, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        input = ItemStack.parseOptional(registries, compound.getCompound("Input"));
        super.read(compound, registries, clientPacket);
    }
}
