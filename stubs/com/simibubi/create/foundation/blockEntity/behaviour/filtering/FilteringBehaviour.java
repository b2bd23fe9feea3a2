// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.foundation.blockEntity.behaviour.filtering;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.world.item.ItemStack;

/** The filter item set on a block. */
public class FilteringBehaviour extends BlockEntityBehaviour {
    public static final BehaviourType<FilteringBehaviour> TYPE = new BehaviourType<>("filtering");

    public int count = 1;
    private ItemStack filter = ItemStack.EMPTY;

    public FilteringBehaviour(SmartBlockEntity be) {
        super(be);
    }

    public ItemStack getFilter() {
        return filter;
    }

    public boolean setFilter(ItemStack stack) {
        filter = stack.copy();
        blockEntity.setChanged();
        blockEntity.sendData();
        // This stub takes any stack and always returns true, while Create's filtering refuses a
        // stack its filter predicate rejects and then returns false.
        return true;
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }
}
