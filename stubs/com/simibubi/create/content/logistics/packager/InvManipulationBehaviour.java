// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.logistics.packager;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.neoforged.neoforge.items.IItemHandler;

/** The inventory a block takes items from or puts them into. */
public class InvManipulationBehaviour extends BlockEntityBehaviour {
    public static final BehaviourType<InvManipulationBehaviour> TYPE = new BehaviourType<>("inventory_manipulation");

    private IItemHandler inventory;

    public InvManipulationBehaviour(SmartBlockEntity be) {
        super(be);
    }

    public IItemHandler getInventory() {
        return inventory;
    }

    public void setInventory(IItemHandler inventory) {
        this.inventory = inventory;
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }
}
