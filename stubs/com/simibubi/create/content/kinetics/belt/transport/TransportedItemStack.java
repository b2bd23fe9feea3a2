// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.belt.transport;

import net.minecraft.world.item.ItemStack;

/** An item carried on a belt or held on a depot, with its processing state. */
public class TransportedItemStack {
    public ItemStack stack;
    public float beltPosition;
    public int angle;
    public boolean locked;
    public Object processedBy;
    public int processingTime;

    public TransportedItemStack(ItemStack stack) {
        this.stack = stack;
    }

    public TransportedItemStack copy() {
        TransportedItemStack copy = new TransportedItemStack(stack.copy());
        copy.beltPosition = beltPosition;
        copy.angle = angle;
        copy.locked = locked;
        copy.processedBy = processedBy;
        copy.processingTime = processingTime;
        return copy;
    }

    public void clearFanProcessingData() {
        processedBy = null;
        processingTime = 0;
    }
}
