// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.logistics.depot;

import java.util.List;

import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;

/** A depot, holding one item for the machine above it. */
public class DepotBlockEntity extends SmartBlockEntity {
    protected DepotBehaviour depotBehaviour;

    public DepotBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        depotBehaviour = new DepotBehaviour(this);
        behaviours.add(depotBehaviour);
        depotBehaviour.addSubBehaviours(behaviours);
    }

    public ItemStack getHeldItem() {
        return depotBehaviour.getHeldItemStack();
    }

    /** What chutes and funnels reach: the held item, then the output buffer. */
    public IItemHandler getItemHandler() {
        return depotBehaviour.itemHandler;
    }

    public void setHeldItem(ItemStack stack) {
        depotBehaviour.setHeldItem(stack.isEmpty() ? null : new TransportedItemStack(stack));
    }
}
