// Stand-in for JEI (mezz.jei): a plain version of the members this project calls.
package mezz.jei.api.gui.builder;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/** Takes the ingredients of a slot. */
public interface IIngredientAcceptor<T extends IIngredientAcceptor<T>> {
    T addItemStacks(List<ItemStack> stacks);
}
