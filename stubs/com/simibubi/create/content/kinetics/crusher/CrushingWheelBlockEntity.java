// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.crusher;

import java.util.HashMap;
import java.util.Map;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.kinetics.belt.behaviour.DirectBeltInputBehaviour;
import com.simibubi.create.foundation.recipe.RecipeApplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * A crushing wheel. Paired with a turned wheel two blocks away across its axis, the wheel on the
 * lower side crushes the items dropped into the gap between them (crushing recipes), in the recipe's
 * time shortened by the speed, once the block below the gap (a depot, a belt) can take them; the results fall there.
 */
public class CrushingWheelBlockEntity extends KineticBlockEntity {
    private final Map<ItemEntity, Float> crushing = new HashMap<>();

    public CrushingWheelBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void tick() {
        super.tick();
        if (level == null || level.isClientSide || getSpeed() == 0) {
            return;
        }
        Direction.Axis axis = getBlockState().getValue(CrushingWheelBlock.AXIS);
        for (Direction side : Direction.values()) {
            if (side.getAxis() == axis || side.getAxis().isVertical() || side.getAxisDirection() != Direction.AxisDirection.POSITIVE
                    || !(level.getBlockEntity(worldPosition.relative(side, 2)) instanceof CrushingWheelBlockEntity other)
                    || other.getSpeed() == 0) {
                continue;
            }
            BlockPos gap = worldPosition.relative(side);
            crushing.keySet().removeIf(entity -> !entity.isAlive());
            for (ItemEntity entity : level.getEntitiesOfClass(ItemEntity.class, new AABB(gap))) {
                crush(entity, gap);
            }
        }
    }

    private void crush(ItemEntity entity, BlockPos gap) {
        ItemStack stack = entity.getItem();
        CrushingRecipe recipe = RecipeApplier.findRecipe(level, stack, AllRecipeTypes.CRUSHING, CrushingRecipe.class,
                new SingleRecipeInput(stack), r -> true);
        // The crushed wait in the gap while the block below cannot take what comes out.
        if (recipe == null || !DirectBeltInputBehaviour.handOn(level, gap.below(), Direction.UP, stack, true).isEmpty()) {
            return;
        }
        float left = crushing.getOrDefault(entity, (float) Math.max(1, recipe.getProcessingDuration()))
                - Mth.clamp(Math.abs(getSpeed()) / 24, 1, 128);
        if (left > 0) {
            crushing.put(entity, left);
            return;
        }
        crushing.remove(entity);
        entity.discard();
        for (ItemStack result : RecipeApplier.applyRecipeOn(level, stack, recipe, true)) {
            Block.popResource(level, gap.below(), DirectBeltInputBehaviour.handOn(level, gap.below(), Direction.UP, result, false));
        }
    }
}
