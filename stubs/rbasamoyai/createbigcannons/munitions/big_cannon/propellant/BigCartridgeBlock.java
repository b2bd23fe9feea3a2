// Stand-in for Create Big Cannons (rbasamoyai.createbigcannons): a plain version of the members this project calls.
package rbasamoyai.createbigcannons.munitions.big_cannon.propellant;

import com.simibubi.create.foundation.block.IBE;

import rbasamoyai.createbigcannons.index.CBCBlockEntities;
import rbasamoyai.createbigcannons.index.CBCItems;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** A big cartridge block: used with a powder charge, it takes it, up to its maximum. */
public class BigCartridgeBlock extends Block implements IBE<BigCartridgeBlockEntity> {
    public BigCartridgeBlock(Properties properties) {
        super(properties);
    }

    public int getMaximumPowerLevels() {
        return 4;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        BigCartridgeBlockEntity cartridge = getBlockEntity(level, pos);
        if (cartridge == null || !stack.is(CBCItems.POWDER_CHARGE.get()) || cartridge.getPower() >= getMaximumPowerLevels())
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        if (!level.isClientSide) {
            cartridge.setPower(cartridge.getPower() + 1);
            stack.shrink(1);
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public Class<BigCartridgeBlockEntity> getBlockEntityClass() {
        return BigCartridgeBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends BigCartridgeBlockEntity> getBlockEntityType() {
        return CBCBlockEntities.BIG_CARTRIDGE.get();
    }
}
