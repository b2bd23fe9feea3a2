// Stand-in for Create: Enchantment Industry (plus.dragons.createenchantmentindustry): a plain version of the members this project calls.
package plus.dragons.createenchantmentindustry.common.processing.enchanter;

import com.simibubi.create.foundation.block.IBE;
import com.simibubi.create.foundation.fluid.SmartFluidTank;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import plus.dragons.createenchantmentindustry.CEIBlockEntityTypes;
import plus.dragons.createenchantmentindustry.CEIFluids;

/** The blaze enchanter block: a bucket of experience or super experience used on it is poured in. */
public class BlazeEnchanterBlock extends Block implements IBE<BlazeEnchanterBlockEntity> {
    public BlazeEnchanterBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        BlazeEnchanterBlockEntity enchanter = getBlockEntity(level, pos);
        FluidStack poured = stack.getItem() instanceof BucketItem bucket ? CEIFluids.ofBucket(bucket) : FluidStack.EMPTY;
        SmartFluidTank tank = enchanter == null || poured.isEmpty() ? null : enchanter.tankFor(poured.getFluid());
        if (tank == null) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        if (tank.fill(poured, IFluidHandler.FluidAction.SIMULATE) < poured.getAmount()) return ItemInteractionResult.FAIL;
        if (!level.isClientSide) {
            tank.fill(poured, IFluidHandler.FluidAction.EXECUTE);
            player.setItemInHand(hand, new ItemStack(Items.BUCKET));
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public Class<BlazeEnchanterBlockEntity> getBlockEntityClass() {
        return BlazeEnchanterBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends BlazeEnchanterBlockEntity> getBlockEntityType() {
        return CEIBlockEntityTypes.BLAZE_ENCHANTER.get();
    }
}
