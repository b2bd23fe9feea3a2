// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.redstone.displayLink;

import com.simibubi.create.AllDataComponents;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTarget;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/** A display link's item: used sneaking on a block it can write on, it selects it as the target of the next link placed. */
public class DisplayLinkBlockItem extends BlockItem {
    public DisplayLinkBlockItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        ItemStack stack = context.getItemInHand();
        if (context.getPlayer() != null && context.getPlayer().isShiftKeyDown()) {
            if (DisplayTarget.get(level, context.getClickedPos()) == null) {
                return InteractionResult.FAIL;
            }
            if (!level.isClientSide) {
                stack.set(AllDataComponents.DISPLAY_LINK_SELECTED_POS, context.getClickedPos().immutable());
            }
            return InteractionResult.sidedSuccess(level.isClientSide);
        }
        if (!stack.has(AllDataComponents.DISPLAY_LINK_SELECTED_POS)) {
            return InteractionResult.FAIL;
        }
        return super.useOn(context);
    }
}
