// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * The slots of an open container screen, with the stack the mouse carries. The server's menu does
 * the clicks; what changed in its slots is sent to the client's copy.
 */
public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;
    private final List<ItemStack> lastSlots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    private BiConsumer<Integer, ItemStack> synchronizer;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    protected Slot addSlot(Slot slot) {
        slots.add(slot);
        lastSlots.add(ItemStack.EMPTY);
        return slot;
    }

    /** The player's inventory and hotbar, where the game draws them under a container. */
    protected void addPlayerInventory(Inventory inventory, int top) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                addSlot(new Slot(inventory, 9 + column + row * 9, 8 + column * 18, top + row * 18));
            }
        }
        for (int column = 0; column < 9; column++) {
            addSlot(new Slot(inventory, column, 8 + column * 18, top + 58));
        }
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack carried) {
        this.carried = carried;
    }

    public void setItem(int slot, ItemStack stack) {
        slots.get(slot).set(stack);
    }

    /** Where the server's menu sends each slot that changed (slot -1 is the carried stack). */
    public void setSynchronizer(BiConsumer<Integer, ItemStack> synchronizer) {
        this.synchronizer = synchronizer;
    }

    public void broadcastChanges() {
        for (int slot = 0; slot < slots.size(); slot++) {
            ItemStack stack = slots.get(slot).getItem();
            if (!ItemStack.isSameItemSameComponents(stack, lastSlots.get(slot)) || stack.getCount() != lastSlots.get(slot).getCount()) {
                lastSlots.set(slot, stack.copy());
                if (synchronizer != null) synchronizer.accept(slot, stack.copy());
            }
        }
        if (synchronizer != null) synchronizer.accept(-1, carried.copy());
    }

    /**
     * A click on a slot: the left button picks up, puts down or swaps the whole stack, the right one
     * picks up half or puts down one; a quick move sends the slot's stack to the other part of the menu.
     */
    public void clicked(int slotId, int button, ClickType clickType, Player player) {
        if (slotId < 0 || slotId >= slots.size()) return;
        Slot slot = slots.get(slotId);
        if (clickType == ClickType.QUICK_MOVE) {
            quickMoveStack(player, slotId);
            return;
        }
        ItemStack inSlot = slot.getItem();
        if (carried.isEmpty()) {
            if (inSlot.isEmpty()) return;
            ItemStack taken = slot.remove(button == 0 ? inSlot.getCount() : (inSlot.getCount() + 1) / 2);
            slot.onTake(player, taken);
            carried = taken;
        } else if (slot.mayPlace(carried)) {
            if (inSlot.isEmpty() || ItemStack.isSameItemSameComponents(inSlot, carried)) {
                int room = slot.getMaxStackSize(carried) - inSlot.getCount();
                int moved = Math.min(room, button == 0 ? carried.getCount() : 1);
                if (moved <= 0) return;
                ItemStack placed = carried.split(moved);
                if (!inSlot.isEmpty()) placed.grow(inSlot.getCount());
                slot.set(placed);
            } else if (carried.getCount() <= slot.getMaxStackSize(carried)) {
                slot.set(carried);
                carried = inSlot;
            }
        } else if (ItemStack.isSameItemSameComponents(inSlot, carried)
                && inSlot.getCount() + carried.getCount() <= carried.getMaxStackSize()) {
            ItemStack taken = slot.remove(inSlot.getCount());
            slot.onTake(player, taken);
            carried.grow(taken.getCount());
        }
    }

    /** Moves the slot's stack to the other part of the menu; returns what was moved. */
    public abstract ItemStack quickMoveStack(Player player, int index);

    /** The menu closes: the carried stack goes back to the player. */
    public void removed(Player player) {
        if (!carried.isEmpty()) {
            player.getInventory().placeItemBackInInventory(carried);
            carried = ItemStack.EMPTY;
        }
    }

    /** Moves the stack into the slots from start to end (not included); true if any of it moved. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end) {
        int before = stack.getCount();
        for (int pass = 0; pass < 2 && !stack.isEmpty(); pass++) {
            for (int index = start; index < end && !stack.isEmpty(); index++) {
                Slot slot = slots.get(index);
                ItemStack inSlot = slot.getItem();
                if (!slot.mayPlace(stack) || (pass == 0) == inSlot.isEmpty()
                        || !inSlot.isEmpty() && !ItemStack.isSameItemSameComponents(inSlot, stack)) continue;
                int moved = Math.min(stack.getCount(), slot.getMaxStackSize(stack) - inSlot.getCount());
                if (moved <= 0) continue;
                ItemStack placed = stack.split(moved);
                if (!inSlot.isEmpty()) placed.grow(inSlot.getCount());
                slot.set(placed);
            }
        }
        return stack.getCount() != before;
    }
}
