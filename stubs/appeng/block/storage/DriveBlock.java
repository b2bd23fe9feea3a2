// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.block.storage;

import appeng.block.AEBaseEntityBlock;
import appeng.blockentity.grid.AENetworkInvBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.items.ItemHandlerHelper;

/** A drive's or an ME chest's block: a storage cell used on it goes into its first free bay. */
public class DriveBlock extends AEBaseEntityBlock {
    public DriveBlock(Properties properties, Supplier<? extends BlockEntityType<?>> type) {
        super(properties, type);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        if (!(level.getBlockEntity(pos) instanceof AENetworkInvBlockEntity host)
                || ItemHandlerHelper.insertItem(host.getInternalInventory(), stack, true).getCount() == stack.getCount())
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        if (!level.isClientSide) player.setItemInHand(hand, ItemHandlerHelper.insertItem(host.getInternalInventory(), stack.copy(), false));
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }
}
