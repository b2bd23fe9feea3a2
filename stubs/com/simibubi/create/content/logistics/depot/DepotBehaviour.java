// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.logistics.depot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import com.simibubi.create.content.kinetics.belt.behaviour.BeltProcessingBehaviour;
import com.simibubi.create.content.kinetics.belt.behaviour.BeltProcessingBehaviour.ProcessingResult;
import com.simibubi.create.content.kinetics.belt.behaviour.DirectBeltInputBehaviour;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour.TransportedResult;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.item.ItemHelper;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

/**
 * The item a depot holds, handed each tick to the machine two blocks above it (a press, a precision
 * machine) to work on; results past the one held wait in an output buffer.
 */
public class DepotBehaviour extends BlockEntityBehaviour {
    public static final BehaviourType<DepotBehaviour> TYPE = new BehaviourType<>("depot");

    private TransportedItemStack heldItem;
    private final ItemStackHandler processingOutputBuffer = new ItemStackHandler(8);
    private final TransportedItemStackHandlerBehaviour transportedHandler;
    /** Slot 0 is the held item, the others the output buffer's. */
    final IItemHandler itemHandler = new IItemHandler() {
        @Override
        public int getSlots() {
            return 1 + processingOutputBuffer.getSlots();
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            return slot == 0 ? getHeldItemStack() : processingOutputBuffer.getStackInSlot(slot - 1);
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            // This stub takes the whole stack into an empty depot even while results wait in the
            // output buffer; Create's depot refuses input while that buffer holds anything.
            if (slot != 0 || heldItem != null) {
                return stack;
            }
            if (!simulate) {
                setHeldItem(new TransportedItemStack(stack.copy()));
            }
            return ItemStack.EMPTY;
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            if (slot > 0) {
                return processingOutputBuffer.extractItem(slot - 1, amount, simulate);
            }
            if (heldItem == null) {
                return ItemStack.EMPTY;
            }
            ItemStack taken = heldItem.stack.copyWithCount(Math.min(amount, heldItem.stack.getCount()));
            if (!simulate) {
                ItemStack rest = heldItem.stack.copyWithCount(heldItem.stack.getCount() - taken.getCount());
                setHeldItem(rest.isEmpty() ? null : new TransportedItemStack(rest));
            }
            return taken;
        }

        @Override
        public int getSlotLimit(int slot) {
            return 64;
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return slot == 0;
        }
    };

    public DepotBehaviour(SmartBlockEntity be) {
        super(be);
        transportedHandler = new TransportedItemStackHandlerBehaviour(be, this::applyToAllItems);
    }

    /**
     * The handler the machines above reach the held item through, and the input belts and chutes put a
     * stack on the empty depot through, added next to this behaviour.
     */
    public void addSubBehaviours(List<BlockEntityBehaviour> behaviours) {
        behaviours.add(transportedHandler);
        behaviours.add(new DirectBeltInputBehaviour(blockEntity, (stack, side, simulate) -> itemHandler.insertItem(0, stack, simulate)));
    }

    public ItemStack getHeldItemStack() {
        return heldItem == null ? ItemStack.EMPTY : heldItem.stack;
    }

    public void setHeldItem(TransportedItemStack heldItem) {
        this.heldItem = heldItem;
        blockEntity.notifyUpdate();
    }

    /** The held item, then the buffered results, taken off the depot. */
    public List<ItemStack> removeAll() {
        List<ItemStack> taken = new ArrayList<>();
        if (heldItem != null) {
            taken.add(heldItem.stack);
        }
        for (int slot = 0; slot < processingOutputBuffer.getSlots(); slot++) {
            ItemStack stack = processingOutputBuffer.getStackInSlot(slot);
            if (!stack.isEmpty()) {
                taken.add(stack);
                processingOutputBuffer.setStackInSlot(slot, ItemStack.EMPTY);
            }
        }
        setHeldItem(null);
        return taken;
    }

    /**
     * On the server the machine above sees a newly arrived item first, then, once it holds it (locked),
     * the held item each tick until it lets it pass.
     */
    @Override
    public void tick() {
        Level level = getWorld();
        // This stub offers the item to the machine above on the first tick it is held; in Create a
        // new item first travels to the depot's centre before the machine sees it.
        if (level == null || level.isClientSide || heldItem == null) {
            return;
        }
        BeltProcessingBehaviour processing = BlockEntityBehaviour.get(level, getPos().above(2), BeltProcessingBehaviour.TYPE);
        if (processing == null) {
            return;
        }
        TransportedItemStack before = heldItem;
        boolean wasLocked = before.locked;
        ProcessingResult result = wasLocked
                ? processing.handleHeldItem(heldItem, transportedHandler)
                : processing.handleReceivedItem(heldItem, transportedHandler);
        if (result == ProcessingResult.REMOVE) {
            heldItem = null;
        } else if (heldItem != null) {
            heldItem.locked = result == ProcessingResult.HOLD;
        }
        if (heldItem != before || heldItem != null && heldItem.locked != wasLocked) {
            blockEntity.notifyUpdate();
        }
    }

    /** The machine's work on the held item: it stays, goes, or becomes the results. */
    private void applyToAllItems(float maxDistanceFromCenter, Function<TransportedItemStack, TransportedResult> processFunction) {
        if (heldItem == null) {
            return;
        }
        TransportedResult result = processFunction.apply(heldItem);
        if (result == null || result.doesNothing()) {
            return;
        }
        heldItem = result.getHeldOutput();
        for (TransportedItemStack output : result.getOutputs()) {
            if (heldItem == null) {
                heldItem = output;
                continue;
            }
            ItemStack rest = output.stack.copy();
            for (int slot = 0; slot < processingOutputBuffer.getSlots() && !rest.isEmpty(); slot++) {
                rest = processingOutputBuffer.insertItem(slot, rest, false);
            }
            if (!rest.isEmpty()) {
                Block.popResource(getWorld(), getPos(), rest);
            }
        }
    }

    @Override
    public void destroy() {
        if (heldItem != null) {
            Block.popResource(getWorld(), getPos(), heldItem.stack);
        }
        ItemHelper.dropContents(getWorld(), getPos(), processingOutputBuffer);
    }

    @Override
    public void write(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
        if (heldItem != null && !heldItem.stack.isEmpty()) {
            nbt.put("HeldItem", heldItem.stack.save(registries));
        }
        nbt.put("OutputBuffer", processingOutputBuffer.serializeNBT(registries));
    }

    @Override
    public void read(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
        ItemStack stack = ItemStack.parseOptional(registries, nbt.getCompound("HeldItem"));
        heldItem = stack.isEmpty() ? null : new TransportedItemStack(stack);
        processingOutputBuffer.deserializeNBT(registries, nbt.getCompound("OutputBuffer"));
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }
}
