// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.base;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.content.kinetics.belt.behaviour.BeltProcessingBehaviour;
import com.simibubi.create.content.kinetics.belt.behaviour.BeltProcessingBehaviour.ProcessingResult;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour.TransportedResult;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.content.processing.basin.BasinOperatingBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A turned machine working the item two blocks below it on a belt or a depot (a press, a deployer, a
 * spout): an item one of its recipes takes is held while the head goes down and up, a cycle its speed
 * makes shorter, then one item of it becomes the recipe's results, and the rest is worked next. Over
 * a basin (a press compacting, a mixer) a recipe the basin's contents make runs for a cycle, then
 * takes its ingredients and gives its results into the basin.
 */
public abstract class ProcessingHeadBlockEntity extends BasinOperatingBlockEntity {
    /** A cycle's length; each tick moves it on by 1 to 60, from the speed. */
    public static final int CYCLE = 240;

    protected int runningTicks = -1;
    private boolean basinRunning;
    /** The item being worked; others held under the head pass. */
    private TransportedItemStack working;

    public ProcessingHeadBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        super.addBehaviours(behaviours);
        behaviours.add(new BeltProcessingBehaviour(this).whenItemEnters(this::onItemReceived).whileItemHeld(this::whenItemHeld));
    }

    @Override
    public void tick() {
        super.tick();
        if (level == null || level.isClientSide || getCycleSpeed() == 0) {
            return;
        }
        if (!basinRunning) {
            // The basin's contents are looked at again now and then.
            if (level.getGameTime() % 10 == 0) {
                basinChecker.scheduleUpdate();
            }
            return;
        }
        runningTicks += step();
        if (runningTicks >= CYCLE) {
            basinRunning = false;
            runningTicks = -1;
            applyBasinRecipe();
            basinChecker.scheduleUpdate();
            sendData();
        }
    }

    private int step() {
        float speed = getCycleSpeed();
        return speed == 0 ? 0 : (int) Mth.lerp(Mth.clamp(Math.abs(speed) / 512f, 0, 1), 1, 60);
    }

    @Override
    public void startProcessingBasin() {
        basinRunning = true;
        runningTicks = 0;
    }

    @Override
    protected boolean isRunning() {
        return basinRunning || working != null;
    }

    @Override
    protected void onBasinRemoved() {
        basinRunning = false;
    }

    /** The recipes it runs over a basin: none, but for a press or a mixer. */
    @Override
    protected boolean matchStaticFilters(RecipeHolder<? extends Recipe<?>> recipe) {
        return false;
    }

    @Override
    protected Object getRecipeCacheKey() {
        return getType();
    }

    /** How fast the head goes: the turning speed. */
    protected float getCycleSpeed() {
        return getSpeed();
    }

    /** The results of working one item of the stack, or null when nothing here works it; simulate only asks. */
    protected abstract List<ItemStack> process(ItemStack stack, boolean simulate);

    private ProcessingResult onItemReceived(TransportedItemStack item, TransportedItemStackHandlerBehaviour handler) {
        if (getCycleSpeed() == 0 || isRunning() || process(item.stack, true) == null) {
            return ProcessingResult.PASS;
        }
        start(item);
        return ProcessingResult.HOLD;
    }

    private void start(TransportedItemStack item) {
        working = item;
        runningTicks = 0;
        sendData();
    }

    private ProcessingResult whenItemHeld(TransportedItemStack item, TransportedItemStackHandlerBehaviour handler) {
        if (item != working) {
            return ProcessingResult.PASS;
        }
        runningTicks += step();
        if (runningTicks < CYCLE) {
            return ProcessingResult.HOLD;
        }
        working = null;
        runningTicks = -1;
        List<ItemStack> results = process(item.stack, false);
        if (results == null) {
            sendData();
            return ProcessingResult.PASS;
        }
        List<TransportedItemStack> outputs = new ArrayList<>();
        for (ItemStack result : results) {
            TransportedItemStack output = item.copy();
            output.stack = result;
            output.locked = true;
            outputs.add(output);
        }
        TransportedItemStack left = item.copy();
        left.stack.shrink(1);
        if (left.stack.isEmpty()) {
            handler.handleProcessingOnItem(item, TransportedResult.convertTo(outputs));
        } else {
            handler.handleProcessingOnItem(item, TransportedResult.convertToAndLeaveHeld(outputs, left));
            if (process(left.stack, true) != null) {
                start(left);
            }
        }
        sendData();
        return ProcessingResult.HOLD;
    }

    @Override
    protected void write(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        compound.putInt("RunningTicks", runningTicks);
        super.write(compound, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        runningTicks = compound.getInt("RunningTicks");
        super.read(compound, registries, clientPacket);
    }
}
