// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.belt.behaviour;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;

/** Lets a belt, chute or machine hand items straight to this block (a depot, a belt, a saw, a chute). */
public class DirectBeltInputBehaviour extends BlockEntityBehaviour {
    public static final BehaviourType<DirectBeltInputBehaviour> TYPE = new BehaviourType<>("direct_belt_input");

    private final InsertionCallback callback;

    public DirectBeltInputBehaviour(SmartBlockEntity be, InsertionCallback callback) {
        super(be);
        this.callback = callback;
    }

    /** What of the stack, coming in from the side, the block did not take. */
    public ItemStack handleInsertion(ItemStack stack, Direction side, boolean simulate) {
        return callback.apply(stack, side, simulate);
    }

    /**
     * Hands the stack on to the block at pos, coming in from the side: through its direct input, else
     * its item handler; into open air it is dropped. Returns what was (or, simulating, would be) not taken.
     */
    public static ItemStack handOn(Level level, BlockPos pos, Direction side, ItemStack stack, boolean simulate) {
        DirectBeltInputBehaviour input = get(level, pos, TYPE);
        if (input != null) {
            return input.handleInsertion(stack, side, simulate);
        }
        IItemHandler handler = level.getCapability(Capabilities.ItemHandler.BLOCK, pos, side);
        if (handler != null) {
            return ItemHandlerHelper.insertItem(handler, stack, simulate);
        }
        if (level.getBlockState(pos).isAir()) {
            if (!simulate) {
                Block.popResource(level, pos, stack);
            }
            return ItemStack.EMPTY;
        }
        return stack;
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }

    @FunctionalInterface
    public interface InsertionCallback {
        ItemStack apply(ItemStack stack, Direction side, boolean simulate);
    }
}
