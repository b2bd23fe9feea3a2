// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.items.parts;

import appeng.api.implementations.items.IFacadeItem;
import appeng.core.definitions.AEItems;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A facade: it looks like the block whose item it was crafted around, and nothing before that. */
public class FacadeItem extends Item implements IFacadeItem {
    public FacadeItem(Properties properties) {
        super(properties);
    }

    /** Facades that look like the block of the given item. */
    public ItemStack createFacadeForItem(ItemStack block, int count) {
        ItemStack facades = new ItemStack(this, count);
        facades.set(AEItems.FACADE_ITEM.get(), BuiltInRegistries.ITEM.getKey(block.getItem()).toString());
        return facades;
    }

    @Override
    public BlockState getTextureBlockState(ItemStack stack) {
        String id = stack.get(AEItems.FACADE_ITEM.get());
        Item item = id == null ? null : BuiltInRegistries.ITEM.get(ResourceLocation.parse(id));
        return item instanceof BlockItem block ? block.getBlock().defaultBlockState() : Blocks.AIR.defaultBlockState();
    }
}
