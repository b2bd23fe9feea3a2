// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.belt;

import java.util.List;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.kinetics.belt.behaviour.DirectBeltInputBehaviour;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour;
import com.simibubi.create.content.kinetics.belt.transport.BeltInventory;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/**
 * A segment of a belt; the first segment (the controller) holds the items of the whole belt and
 * moves them at its speed. Items handed to a segment are put on the belt there.
 */
public class BeltBlockEntity extends KineticBlockEntity {
    protected BeltInventory inventory;
    protected BlockPos controller;
    protected int index;
    protected int beltLength = 1;

    public BeltBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        super.addBehaviours(behaviours);
        behaviours.add(new DirectBeltInputBehaviour(this, (stack, side, simulate) -> insert(stack, simulate)));
        behaviours.add(new TransportedItemStackHandlerBehaviour(this, (distance, function) -> {
            BeltBlockEntity first = getControllerBE();
            if (first != null) {
                first.getInventory().applyToEachItem(distance, function);
            }
        }));
    }

    /** Joins this segment to the belt whose first segment is at controller. */
    public void setController(BlockPos controller, int index, int beltLength) {
        this.controller = controller.immutable();
        this.index = index;
        this.beltLength = beltLength;
        notifyUpdate();
    }

    public BeltBlockEntity getControllerBE() {
        return controller == null || level == null ? null
                : level.getBlockEntity(controller) instanceof BeltBlockEntity first ? first : null;
    }

    public boolean isController() {
        return worldPosition.equals(controller);
    }

    public int getBeltLength() {
        return beltLength;
    }

    public BlockPos getSegmentPos(int segment) {
        return controller.relative(getFacing(), segment);
    }

    /**
     * Puts the stack on the belt at the edge of this segment it runs in from, so that it passes under a
     * machine above, when there is room; returns what was not put.
     */
    public ItemStack insert(ItemStack stack, boolean simulate) {
        BeltBlockEntity first = getControllerBE();
        float position = index + (first == null || first.getMovementFacing() == getFacing() ? 0 : 1);
        if (first == null || stack.isEmpty() || !first.getInventory().canInsertAt(position)) {
            return stack;
        }
        if (!simulate) {
            TransportedItemStack item = new TransportedItemStack(stack.copy());
            item.beltPosition = position;
            first.getInventory().addItem(item);
        }
        return ItemStack.EMPTY;
    }

    @Override
    public void tick() {
        super.tick();
        if (level != null && !level.isClientSide && isController()) {
            getInventory().tick();
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (inventory != null) {
            inventory.getTransportedItems().forEach(item -> Block.popResource(level, worldPosition, item.stack));
        }
    }

    public BeltInventory getInventory() {
        if (inventory == null && isController()) {
            inventory = new BeltInventory(this);
        }
        return inventory;
    }

    /**
     * The way its top runs: a belt turns as a wheel on its level axis across it, so at a positive
     * speed its top runs west along x, south along z, and the other way at a negative one.
     */
    public Direction getMovementFacing() {
        Direction positive = getFacing().getAxis() == Direction.Axis.X ? Direction.WEST : Direction.SOUTH;
        return getSpeed() < 0 ? positive.getOpposite() : positive;
    }

    /** The way the belt runs from its first segment to its last. */
    public Direction getFacing() {
        return getBlockState().getValue(BlockStateProperties.HORIZONTAL_FACING);
    }

    @Override
    protected void write(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        if (controller != null) {
            compound.putInt("Index", index);
            compound.putInt("Length", beltLength);
        }
        if (inventory != null) {
            inventory.write(compound, registries);
        }
        super.write(compound, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        if (compound.contains("Index")) {
            index = compound.getInt("Index");
            controller = worldPosition.relative(getFacing(), -index);
            beltLength = compound.getInt("Length");
        }
        if (compound.contains("Items") && getInventory() != null) {
            inventory.read(compound, registries);
        }
        super.read(compound, registries, clientPacket);
    }
}
