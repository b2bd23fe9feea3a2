// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * A crafting table's menu: the result slot (0), the 3 by 3 grid (1 to 9), then the player's
 * inventory. On the server the result follows the grid through the crafting recipes; taking it uses
 * one item of each grid slot.
 */
public class CraftingMenu extends AbstractContainerMenu {
    private final SimpleContainer grid = new SimpleContainer(9);
    private final SimpleContainer result = new SimpleContainer(1);
    private final Player player;

    /** The client's copy. */
    public CraftingMenu(int containerId, Inventory inventory) {
        this(containerId, inventory, null);
    }

    public CraftingMenu(int containerId, Inventory inventory, Player player) {
        super(MenuType.CRAFTING, containerId);
        this.player = player;
        addSlot(new Slot(result, 0, 124, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }

            @Override
            public void onTake(Player taker, ItemStack stack) {
                for (int slot = 0; slot < 9; slot++) {
                    if (!grid.getItem(slot).isEmpty()) grid.setItem(slot, grid.getItem(slot).copyWithCount(grid.getItem(slot).getCount() - 1));
                }
            }
        });
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                addSlot(new Slot(grid, column + row * 3, 30 + column * 18, 17 + row * 18));
            }
        }
        addPlayerInventory(inventory, 84);
        if (player != null) grid.addListener(this::slotsChanged);
    }

    private void slotsChanged() {
        List<ItemStack> items = new ArrayList<>();
        for (int slot = 0; slot < 9; slot++) items.add(grid.getItem(slot));
        Level level = player.level();
        CraftingInput input = CraftingInput.ofPositioned(3, 3, items).input();
        result.setItem(0, level.getRecipeManager().getRecipeFor(RecipeType.CRAFTING, input, level)
                .map(RecipeHolder::value).map(recipe -> recipe.assemble(input, level.registryAccess()))
                .orElse(ItemStack.EMPTY));
    }

    /** Shift-click: the result and the grid go to the inventory, the inventory to the grid. */
    @Override
    public ItemStack quickMoveStack(Player taker, int index) {
        Slot slot = slots.get(index);
        ItemStack stack = slot.getItem().copy();
        if (stack.isEmpty() || !moveItemStackTo(stack, index < 10 ? 10 : 1, index < 10 ? slots.size() : 10)) return ItemStack.EMPTY;
        ItemStack moved = slot.remove(slot.getItem().getCount() - stack.getCount());
        slot.onTake(taker, moved);
        return moved;
    }

    /** The grid's items go back to the player. */
    @Override
    public void removed(Player taker) {
        super.removed(taker);
        if (player == null) return;
        for (int slot = 0; slot < 9; slot++) {
            if (!grid.getItem(slot).isEmpty()) taker.getInventory().placeItemBackInInventory(grid.getItem(slot));
            grid.setItem(slot, ItemStack.EMPTY);
        }
    }
}
