// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.belt.transport;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import com.simibubi.create.content.kinetics.belt.BeltBlockEntity;
import com.simibubi.create.content.kinetics.belt.behaviour.BeltProcessingBehaviour;
import com.simibubi.create.content.kinetics.belt.behaviour.BeltProcessingBehaviour.ProcessingResult;
import com.simibubi.create.content.kinetics.belt.behaviour.DirectBeltInputBehaviour;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour.TransportedResult;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The items travelling on a belt, kept by its first segment: each moves at its speed the way its top runs, keeping
 * an item's length from the one ahead, stops under a machine that holds it at a segment's centre, and
 * at the end is handed on to the block beyond (a depot, a belt, a saw, a chute, an inventory) or dropped.
 */
public class BeltInventory {
    private static final float SPACING = 1;

    private final BeltBlockEntity belt;
    private final List<TransportedItemStack> items = new ArrayList<>();

    public BeltInventory(BeltBlockEntity belt) {
        this.belt = belt;
    }

    public List<TransportedItemStack> getTransportedItems() {
        return items;
    }

    /** Whether an item put at the position keeps its distance to the others. */
    public boolean canInsertAt(float position) {
        for (TransportedItemStack item : items) {
            if (Math.abs(item.beltPosition - position) < SPACING) {
                return false;
            }
        }
        return true;
    }

    public void addItem(TransportedItemStack item) {
        items.add(item);
        belt.notifyUpdate();
    }

    public void tick() {
        Level level = belt.getLevel();
        float speed = Math.abs(belt.getSpeed()) / 480f * (belt.getMovementFacing() == belt.getFacing() ? 1 : -1);
        int length = belt.getBeltLength();
        TransportedItemStackHandlerBehaviour handler = belt.getBehaviour(TransportedItemStackHandlerBehaviour.TYPE);
        for (TransportedItemStack item : List.copyOf(items)) {
            if (!items.contains(item)) {
                continue;
            }
            if (item.locked) {
                BeltProcessingBehaviour machine = machineAbove(level, (int) Math.min(item.beltPosition, length - 1));
                ProcessingResult result = machine == null ? ProcessingResult.PASS : machine.handleHeldItem(item, handler);
                if (result == ProcessingResult.REMOVE) {
                    items.remove(item);
                } else if (result == ProcessingResult.PASS) {
                    item.locked = false;
                }
                continue;
            }
            float allowed = Math.abs(speed);
            for (TransportedItemStack other : items) {
                float ahead = (other.beltPosition - item.beltPosition) * Math.signum(speed);
                if (ahead > 0) {
                    allowed = Math.min(allowed, ahead - SPACING);
                }
            }
            if (speed == 0 || allowed <= 0) {
                continue;
            }
            float next = item.beltPosition + Math.signum(speed) * allowed;
            // A segment's centre passed, with a machine above it.
            float centre = speed > 0 ? (float) Math.floor(next - .5f) + .5f : (float) Math.ceil(next - .5f) + .5f;
            BeltProcessingBehaviour machine = (centre - item.beltPosition) * speed > 0 && centre >= 0 && centre < length
                    ? machineAbove(level, (int) centre) : null;
            if (machine != null) {
                item.beltPosition = centre;
                ProcessingResult result = machine.handleReceivedItem(item, handler);
                if (result == ProcessingResult.REMOVE) {
                    items.remove(item);
                }
                item.locked = result == ProcessingResult.HOLD;
                if (result != ProcessingResult.PASS) {
                    continue;
                }
            }
            if (speed > 0 ? next < length : next > 0) {
                item.beltPosition = next;
                continue;
            }
            Direction facing = belt.getMovementFacing();
            BlockPos end = belt.getSegmentPos(speed > 0 ? length - 1 : 0);
            item.stack = DirectBeltInputBehaviour.handOn(level, end.relative(facing), facing.getOpposite(), item.stack, false);
            item.beltPosition = speed > 0 ? length : 0;
            if (item.stack.isEmpty()) {
                items.remove(item);
                belt.notifyUpdate();
            }
        }
    }

    private BeltProcessingBehaviour machineAbove(Level level, int segment) {
        return BlockEntityBehaviour.get(level, belt.getSegmentPos(segment).above(2), BeltProcessingBehaviour.TYPE);
    }

    /** A machine's work on the items: each stays, goes, or becomes the results where it lay. */
    public void applyToEachItem(float maxDistanceFromCenter, Function<TransportedItemStack, TransportedResult> processFunction) {
        for (TransportedItemStack item : List.copyOf(items)) {
            TransportedResult result = processFunction.apply(item);
            if (result == null || result.doesNothing()) {
                continue;
            }
            items.remove(item);
            if (result.getHeldOutput() != null) {
                // The rest of a stack stays just before the centre, so once let go it comes to the machine again.
                TransportedItemStack rest = result.getHeldOutput();
                rest.beltPosition -= belt.getMovementFacing() == belt.getFacing() ? .01f : -.01f;
                items.add(rest);
            }
            items.addAll(result.getOutputs());
            belt.notifyUpdate();
        }
    }

    public void write(CompoundTag nbt, HolderLookup.Provider registries) {
        ListTag list = new ListTag();
        for (TransportedItemStack item : items) {
            CompoundTag tag = new CompoundTag();
            tag.put("Item", item.stack.save(registries));
            tag.putFloat("Position", item.beltPosition);
            list.add(tag);
        }
        nbt.put("Items", list);
    }

    public void read(CompoundTag nbt, HolderLookup.Provider registries) {
        items.clear();
        ListTag list = nbt.getList("Items", 10);
        for (int i = 0; i < list.size(); i++) {
            TransportedItemStack item = new TransportedItemStack(ItemStack.parseOptional(registries, list.getCompound(i).getCompound("Item")));
            item.beltPosition = list.getCompound(i).getFloat("Position");
            items.add(item);
        }
    }
}
