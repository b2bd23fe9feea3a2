// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.logistics.packager;

import java.util.List;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A packager: it boxes the items of the inventory behind it. */
public class PackagerBlockEntity extends SmartBlockEntity {
    public InvManipulationBehaviour targetInventory;
    public ItemStack heldBox = ItemStack.EMPTY;
    public String customComputerAddress = "";
    public String signBasedAddress = "";

    public PackagerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        targetInventory = new InvManipulationBehaviour(this);
        behaviours.add(targetInventory);
    }

    /** Makes a package from the target inventory; no package item exists here, so none is made. */
    public void activate() {
    }

    /** Reads the address from a sign on the packager; no sign is read here. */
    public void updateSignAddress() {
        signBasedAddress = "";
    }
}
