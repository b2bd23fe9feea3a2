// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.processing.basin;

import java.util.List;
import java.util.Optional;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.simple.DeferralBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A kinetic machine working on the basin two blocks below it. */
public abstract class BasinOperatingBlockEntity extends KineticBlockEntity {
    public DeferralBehaviour basinChecker;
    public boolean basinRemoved;
    protected Recipe<?> currentRecipe;

    public BasinOperatingBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        super.addBehaviours(behaviours);
        basinChecker = new DeferralBehaviour(this, this::updateBasin);
        behaviours.add(basinChecker);
    }

    @Override
    public void tick() {
        if (basinRemoved) {
            basinRemoved = false;
            onBasinRemoved();
            sendData();
            return;
        }
        super.tick();
    }

    /** Looks for a recipe the basin can run and starts it; false to check again later. */
    protected boolean updateBasin() {
        if (isRunning() || getSpeed() == 0 || level == null || level.isClientSide()) {
            return true;
        }
        Optional<com.simibubi.create.content.processing.basin.BasinBlockEntity> basin = getBasin();
        // Create also gives up here when the basin cannot continue processing, while this stub
        // only needs a basin two blocks down.
        if (basin.isEmpty()) {
            return true;
        }
        // Runs the first recipe in recipe manager order that passes, while Create caches
        // candidates under getRecipeCacheKey (never called here) and tries those with the most
        // ingredients first.
        for (RecipeHolder<?> holder : level.getRecipeManager().getRecipes()) {
            if (matchStaticFilters(holder) && BasinRecipe.match(basin.get(), holder.value())) {
                currentRecipe = holder.value();
                startProcessingBasin();
                sendData();
                return true;
            }
        }
        return true;
    }

    /** A change of speed makes the machine check its basin again. */
    @Override
    public void onSpeedChanged(float previousSpeed) {
        super.onSpeedChanged(previousSpeed);
        basinChecker.scheduleUpdate();
    }

    public void startProcessingBasin() {
    }

    public boolean continueWithPreviousRecipe() {
        return true;
    }

    /** Puts the results of the current recipe into the basin. */
    protected void applyBasinRecipe() {
        if (currentRecipe == null) {
            return;
        }
        getBasin().ifPresent(basin -> BasinRecipe.apply(basin, currentRecipe));
    }

    protected Optional<BasinBlockEntity> getBasin() {
        if (level == null) {
            return Optional.empty();
        }
        return level.getBlockEntity(worldPosition.below(2)) instanceof BasinBlockEntity basin
                ? Optional.of(basin) : Optional.empty();
    }

    protected abstract boolean isRunning();

    protected abstract void onBasinRemoved();

    protected abstract boolean matchStaticFilters(RecipeHolder<? extends Recipe<?>> recipe);

    protected abstract Object getRecipeCacheKey();
}
