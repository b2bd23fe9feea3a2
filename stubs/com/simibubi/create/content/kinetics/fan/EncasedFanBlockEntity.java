// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.fan;

import java.util.List;

import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour.TransportedResult;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.content.kinetics.fan.processing.SplashingRecipe;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.recipe.RecipeApplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * A fan blowing the way it faces, as far as its speed carries (3 to 20 blocks, stopped by a solid
 * block): past water the air splashes, past lava it blasts (blasting, else smelting recipes) the
 * items lying on the depots and belts it reaches, a whole stack after PROCESSING_TIME ticks in it.
 * The air's push on entities is not run.
 */
public class EncasedFanBlockEntity extends KineticBlockEntity {
    public static final int PROCESSING_TIME = 150;

    public AirCurrent airCurrent;

    public EncasedFanBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        airCurrent = new AirCurrent();
    }

    public AirCurrent getAirCurrent() {
        return airCurrent;
    }

    @Override
    public void tick() {
        super.tick();
        airCurrent.maxDistance = getSpeed() == 0 ? 0 : Mth.clamp(Math.abs(getSpeed()) / 256 * 20, 3, 20);
        if (level == null || level.isClientSide) {
            return;
        }
        Direction facing = getBlockState().getValue(BlockStateProperties.FACING);
        String processing = null;
        for (int distance = 1; distance <= airCurrent.maxDistance; distance++) {
            BlockPos pos = worldPosition.relative(facing, distance);
            BlockState state = level.getBlockState(pos);
            TransportedItemStackHandlerBehaviour items = BlockEntityBehaviour.get(level, pos, TransportedItemStackHandlerBehaviour.TYPE);
            if (state.is(Blocks.WATER)) {
                processing = "splashing";
            } else if (state.is(Blocks.LAVA)) {
                processing = "blasting";
            } else if (items != null) {
                String type = processing;
                items.handleCenteredProcessingOnAllItems(.5f, item -> process(item, type));
            } else if (!state.isAir()) {
                return;
            }
        }
    }

    /** One tick of the air's processing on an item: nothing yet, or once its time is up, the results. */
    private TransportedResult process(TransportedItemStack item, String type) {
        Recipe<?> recipe = type == null ? null : recipe(item.stack, type);
        if (recipe == null) {
            item.clearFanProcessingData();
            return TransportedResult.doNothing();
        }
        if (!type.equals(item.processedBy)) {
            item.processedBy = type;
            item.processingTime = PROCESSING_TIME;
        }
        if (--item.processingTime > 0) {
            return TransportedResult.doNothing();
        }
        List<TransportedItemStack> outputs = RecipeApplier.applyRecipeOn(level, item.stack, recipe, true).stream().map(stack -> {
            TransportedItemStack output = item.copy();
            output.stack = stack;
            output.clearFanProcessingData();
            return output;
        }).toList();
        return TransportedResult.convertTo(outputs);
    }

    private Recipe<?> recipe(ItemStack stack, String type) {
        SingleRecipeInput input = new SingleRecipeInput(stack);
        if (type.equals("splashing")) {
            return RecipeApplier.findRecipe(level, stack, AllRecipeTypes.SPLASHING, SplashingRecipe.class, input, r -> true);
        }
        return level.getRecipeManager().getRecipeFor(RecipeType.BLASTING, input, level)
                .or(() -> level.getRecipeManager().getRecipeFor(RecipeType.SMELTING, input, level))
                .map(RecipeHolder::value).orElse(null);
    }
}
