// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlastFurnaceBlockEntity;

/** A blast furnace's menu: the input (0), the fuel (1), the result (2), then the player's inventory. */
public class BlastFurnaceMenu extends AbstractContainerMenu {
    /** The client's copy. */
    public BlastFurnaceMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, new SimpleContainer(3));
    }

    public BlastFurnaceMenu(int containerId, Inventory inventory, Container furnace) {
        super(MenuType.BLAST_FURNACE, containerId);
        addSlot(new Slot(furnace, 0, 56, 17));
        addSlot(new Slot(furnace, 1, 56, 53) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return BlastFurnaceBlockEntity.burnTime(stack) > 0;
            }
        });
        addSlot(new Slot(furnace, 2, 116, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });
        addPlayerInventory(inventory, 84);
    }

    /** Shift-click: the furnace's slots go to the inventory, the inventory's to the fuel or the input. */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        ItemStack stack = slot.getItem().copy();
        boolean moved = index < 3 ? moveItemStackTo(stack, 3, slots.size())
                : moveItemStackTo(stack, 1, 2) || moveItemStackTo(stack, 0, 1);
        return moved ? slot.remove(slot.getItem().getCount() - stack.getCount()) : ItemStack.EMPTY;
    }
}
