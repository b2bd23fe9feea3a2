// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world.entity.player;

import java.util.Arrays;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** 36 main slots (0-8 the hotbar), 4 armour slots and the offhand, in that order. */
public class Inventory implements Container {
    public static final int SLOT_OFFHAND = 40;
    private static final int MAIN_SIZE = 36;
    private static final int ARMOR_SIZE = 4;

    public final Player player;
    public int selected;
    private final ItemStack[] slots = new ItemStack[41];

    public Inventory(Player player) {
        this.player = player;
        Arrays.fill(slots, ItemStack.EMPTY);
    }

    public int getContainerSize() {
        return slots.length;
    }

    public ItemStack getItem(int slot) {
        return slot >= 0 && slot < slots.length ? slots[slot] : ItemStack.EMPTY;
    }

    public void setItem(int slot, ItemStack stack) {
        if (slot >= 0 && slot < slots.length) {
            slots[slot] = stack;
        }
    }

    public ItemStack getSelected() {
        return slots[selected];
    }

    /**
     * Ticks every stack held. Each part (main, armour, offhand) numbers its slots from 0, and a
     * stack counts as selected where that number equals the selected hotbar slot.
     */
    public void tick() {
        for (int slot = 0; slot < slots.length; slot++) {
            int index = slot < MAIN_SIZE ? slot
                    : slot < MAIN_SIZE + ARMOR_SIZE ? slot - MAIN_SIZE : slot - MAIN_SIZE - ARMOR_SIZE;
            ItemStack stack = slots[slot];
            if (!stack.isEmpty()) {
                stack.inventoryTick(player.level(), player, index, selected == index);
            }
        }
    }

    /** Every non-empty slot as its stack with a Slot byte: 0-35 main, 100-103 armour, -106 offhand. */
    public ListTag save(ListTag list, HolderLookup.Provider registries) {
        for (int slot = 0; slot < slots.length; slot++) {
            if (!slots[slot].isEmpty()) {
                CompoundTag tag = (CompoundTag) slots[slot].save(registries);
                tag.put("Slot", ByteTag.valueOf((byte) savedSlot(slot)));
                list.add(tag);
            }
        }
        return list;
    }

    public void load(ListTag list, HolderLookup.Provider registries) {
        Arrays.fill(slots, ItemStack.EMPTY);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.getCompound(i);
            int saved = tag.getByte("Slot");
            int slot = saved >= 0 && saved < MAIN_SIZE ? saved
                    : saved >= 100 && saved < 100 + ARMOR_SIZE ? saved - 100 + MAIN_SIZE
                    : saved == -106 ? SLOT_OFFHAND : -1;
            if (slot >= 0) {
                slots[slot] = ItemStack.parseOptional(registries, tag);
            }
        }
    }

    private static int savedSlot(int slot) {
        return slot < MAIN_SIZE ? slot : slot < MAIN_SIZE + ARMOR_SIZE ? slot - MAIN_SIZE + 100 : -106;
    }

    public int countItem(Item item) {
        int count = 0;
        for (ItemStack stack : slots) {
            if (stack.is(item)) {
                count += stack.getCount();
            }
        }
        return count;
    }

    /**
     * Moves as much of the stack as fits into the main slots, topping up matching stacks first; the
     * stack keeps what did not fit. True when all of it went in.
     */
    public boolean add(ItemStack stack) {
        if (stack.isEmpty()) {
            return false;
        }
        for (int i = 0; i < MAIN_SIZE && !stack.isEmpty(); i++) {
            ItemStack held = slots[i];
            if (!held.isEmpty() && ItemStack.isSameItemSameComponents(held, stack)) {
                int moved = Math.min(stack.getCount(), held.getMaxStackSize() - held.getCount());
                if (moved > 0) {
                    held.grow(moved);
                    stack.shrink(moved);
                }
            }
        }
        for (int i = 0; i < MAIN_SIZE && !stack.isEmpty(); i++) {
            if (slots[i].isEmpty()) {
                slots[i] = stack.split(stack.getMaxStackSize());
            }
        }
        return stack.isEmpty();
    }

    /** Adds the stack and drops whatever does not fit at the player's feet. */
    public void placeItemBackInInventory(ItemStack stack) {
        if (!add(stack) && !stack.isEmpty()) {
            player.drop(stack.copy(), false);
            stack.setCount(0);
        }
    }
}
