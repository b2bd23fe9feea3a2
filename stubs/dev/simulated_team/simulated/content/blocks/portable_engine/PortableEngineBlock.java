// Stand-in for Create Simulated (dev.simulated_team.simulated): a plain version of the members this project calls.
package dev.simulated_team.simulated.content.blocks.portable_engine;

import dev.simulated_team.simulated.content.blocks.FacingEntityBlock;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** A portable engine, fed coal or charcoal by hand. */
public class PortableEngineBlock extends FacingEntityBlock<PortableEngineBlockEntity> {
    public PortableEngineBlock(Properties properties,
            Supplier<? extends BlockEntityType<? extends PortableEngineBlockEntity>> entityType) {
        super(properties, PortableEngineBlockEntity.class, entityType);
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        PortableEngineBlockEntity engine = getBlockEntity(level, pos);
        if (engine == null || !stack.is(Items.COAL) && !stack.is(Items.CHARCOAL))
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        if (!level.isClientSide) {
            stack.shrink(1);
            engine.addFuel(PortableEngineBlockEntity.COAL_BURN_TIME);
        }
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }
}
