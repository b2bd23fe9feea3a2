// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.logistics.depot;

import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/** The item a depot holds. */
public class DepotBehaviour extends BlockEntityBehaviour {
    public static final BehaviourType<DepotBehaviour> TYPE = new BehaviourType<>("depot");

    private TransportedItemStack heldItem;

    public DepotBehaviour(SmartBlockEntity be) {
        super(be);
    }

    public ItemStack getHeldItemStack() {
        return heldItem == null ? ItemStack.EMPTY : heldItem.stack;
    }

    public void setHeldItem(TransportedItemStack heldItem) {
        this.heldItem = heldItem;
        blockEntity.notifyUpdate();
    }

    @Override
    public void write(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
        if (heldItem != null && !heldItem.stack.isEmpty()) {
            nbt.put("HeldItem", heldItem.stack.save(registries));
        }
    }

    @Override
    public void read(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
        ItemStack stack = ItemStack.parseOptional(registries, nbt.getCompound("HeldItem"));
        heldItem = stack.isEmpty() ? null : new TransportedItemStack(stack);
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }
}
