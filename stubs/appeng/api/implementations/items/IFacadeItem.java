// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.api.implementations.items;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** An item that covers a cable's side with a block's look. The stand-in has no facade items yet. */
public interface IFacadeItem {
    BlockState getTextureBlockState(ItemStack stack);
}
