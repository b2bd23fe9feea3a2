// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.block.networking;

import appeng.block.AEBaseEntityBlock;
import appeng.blockentity.networking.CableBusBlockEntity;
import appeng.core.definitions.AEBlockEntities;
import appeng.core.definitions.AEItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** A cable's block: an interface part used on one of its sides goes there. */
public class CableBusBlock extends AEBaseEntityBlock {
    public CableBusBlock(Properties properties) {
        super(properties, () -> AEBlockEntities.CABLE_BUS.get());
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        // This stub places only cable interfaces, one per side, while AE2's cables take many kinds
        // of parts.
        if (!stack.is(AEItems.CABLE_INTERFACE.get()) || !(level.getBlockEntity(pos) instanceof CableBusBlockEntity cable))
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        if (cable.getPart(hit.getDirection()) != null) return ItemInteractionResult.FAIL;
        if (!level.isClientSide && cable.addInterface(hit.getDirection())) stack.shrink(1);
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }
}
