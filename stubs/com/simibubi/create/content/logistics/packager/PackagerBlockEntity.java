// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.logistics.packager;

import java.util.List;

import com.simibubi.create.AllDataComponents;
import com.simibubi.create.AllItems;
import com.simibubi.create.content.logistics.BigItemStack;
import com.simibubi.create.content.logistics.box.PackageItem;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemStackHandler;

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

    /** Boxes what the target inventory holds, up to nine stacks, unless a box is already held. */
    public void activate() {
        if (heldBox.isEmpty()) {
            heldBox = pack(null, signBasedAddress);
            notifyUpdate();
        }
    }

    /** Boxes the ordered items the target inventory holds for the address; false when none were boxed. */
    public boolean attemptToSend(List<BigItemStack> order, String address) {
        if (!heldBox.isEmpty()) {
            return false;
        }
        heldBox = pack(order, address);
        notifyUpdate();
        return !heldBox.isEmpty();
    }

    /** A package of the target inventory's items (all, or those of the order, whose counts it lowers). */
    private ItemStack pack(List<BigItemStack> order, String address) {
        IItemHandler inventory = targetInventory.getInventory();
        if (inventory == null) {
            return ItemStack.EMPTY;
        }
        ItemStackHandler contents = new ItemStackHandler(9);
        int filled = 0;
        for (int slot = 0; slot < inventory.getSlots() && filled < contents.getSlots(); slot++) {
            ItemStack stack = inventory.getStackInSlot(slot);
            BigItemStack wanted = order == null ? null : order.stream()
                    .filter(big -> big.count > 0 && ItemStack.isSameItemSameComponents(big.stack, stack)).findFirst().orElse(null);
            if (stack.isEmpty() || order != null && wanted == null) {
                continue;
            }
            ItemStack taken = inventory.extractItem(slot, wanted == null ? stack.getCount() : wanted.count, false);
            if (wanted != null) {
                wanted.count -= taken.getCount();
            }
            contents.setStackInSlot(filled++, taken);
        }
        if (filled == 0) {
            return ItemStack.EMPTY;
        }
        ItemStack box = new ItemStack(AllItems.CARDBOARD_PACKAGE.get());
        box.set(AllDataComponents.PACKAGE_CONTENTS, contents);
        if (!address.isBlank()) {
            PackageItem.addAddress(box, address);
        }
        return box;
    }

    /** Reads the address from a sign on the packager; no sign is read here. */
    public void updateSignAddress() {
        signBasedAddress = "";
    }
}
