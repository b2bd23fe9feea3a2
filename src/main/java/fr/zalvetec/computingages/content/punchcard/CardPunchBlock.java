package fr.zalvetec.computingages.content.punchcard;

import com.mojang.serialization.MapCodec;

import fr.zalvetec.computingages.client.ClientScreens;
import fr.zalvetec.computingages.foundation.CAWrenchable;
import fr.zalvetec.computingages.registry.CAItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A keypunch desk. Right-clicking it with a blank or punched card opens the card on the client;
 * the edit comes back as a {@link PunchCardEditPacket}, which the server checks against this block.
 */
public class CardPunchBlock extends HorizontalDirectionalBlock implements CAWrenchable
{
	public static final MapCodec<CardPunchBlock> CODEC = simpleCodec(CardPunchBlock::new);

	public CardPunchBlock(BlockBehaviour.Properties properties)
	{
		super(properties);
		registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
	}

	@Override
	protected MapCodec<? extends HorizontalDirectionalBlock> codec()
	{
		return CODEC;
	}

	@Override
	protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder)
	{
		builder.add(FACING);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context)
	{
		// The desk faces the player who placed it.
		return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
	}

	/** A blank card or a punched one: what the punch can edit. */
	public static boolean isCard(ItemStack stack)
	{
		return stack.is(CAItems.BLANK_PUNCH_CARD.get()) || stack.is(CAItems.PUNCH_CARD.get());
	}

	@Override
	protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
		Player player, InteractionHand hand, BlockHitResult hit)
	{
		ItemInteractionResult wrench = CAWrenchable.passWrench(stack);
		if (wrench != null)
			return wrench;
		if (!isCard(stack))
			return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
		// The screen exists only on the client, so ClientScreens is never loaded on a server.
		if (level.isClientSide)
			ClientScreens.openPunchCard(pos, hand, stack);
		return ItemInteractionResult.sidedSuccess(level.isClientSide);
	}
}
