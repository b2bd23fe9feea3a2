/*
 * Defines the card reader block: a horizontal kinetic block that turns about the vertical axis,
 * takes shaft power only from below, and drives redstone on its four horizontal sides. Signal
 * queries are answered from the block entity's per-side outputs. Redstone power coming from the
 * block directly above holds the reader in reset. Clicking with a punch card loads one, and
 * clicking empty-handed returns the most recently loaded card; both run a simulated check on the
 * client and the real change on the server.
 */
package fr.zalvetec.computingages.content.punchcard;

import com.simibubi.create.content.kinetics.base.HorizontalKineticBlock;
import com.simibubi.create.foundation.block.IBE;

import fr.zalvetec.computingages.foundation.CAWrenchable;
import fr.zalvetec.computingages.registry.CABlockEntities;
import fr.zalvetec.computingages.registry.CAItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class CardReaderBlock extends HorizontalKineticBlock implements IBE<CardReaderBlockEntity>, CAWrenchable
{
	public CardReaderBlock(BlockBehaviour.Properties properties)
	{
		super(properties);
	}

	@Override
	public BlockState getStateForPlacement(BlockPlaceContext context)
	{
		// The front faces back toward the player who placed it.
		return defaultBlockState().setValue(HORIZONTAL_FACING, context.getHorizontalDirection().getOpposite());
	}

	@Override
	public Direction.Axis getRotationAxis(BlockState state)
	{
		return Direction.Axis.Y;
	}

	/** Driven from below only. */
	@Override
	public boolean hasShaftTowards(LevelReader level, BlockPos pos, BlockState state, Direction face)
	{
		return face == Direction.DOWN;
	}

	@Override
	protected boolean isSignalSource(BlockState state)
	{
		return true;
	}

	@Override
	protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction)
	{
		// The top and bottom never emit.
		if (direction.getAxis() == Direction.Axis.Y)
			return 0;
		CardReaderBlockEntity be = getBlockEntity(level, pos);
		// The query names the way from receiver to reader, so it is flipped: a receiver west of
		// the reader asks with EAST and gets the west output.
		return be == null ? 0 : be.getOutput(direction.getOpposite());
	}

	@Override
	protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction)
	{
		// The block touched is strongly powered, so it carries the output on.
		return getSignal(state, level, pos, direction);
	}

	@Override
	public boolean canConnectRedstone(BlockState state, BlockGetter level, BlockPos pos, Direction direction)
	{
		// Null and vertical directions get no connection, matching the sides getSignal drives.
		return direction != null && direction.getAxis().isHorizontal();
	}

	@Override
	protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block,
		BlockPos fromPos, boolean moving)
	{
		if (level.isClientSide)
			return;
		// Recomputed on every neighbour change; setResetHeld ignores calls that repeat the current
		// state.
		withBlockEntityDo(level, pos, be -> be.setResetHeld(level.hasSignal(pos.above(), Direction.UP)));
	}

	@Override
	protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
		Player player, InteractionHand hand, BlockHitResult hit)
	{
		// A non-null result from passWrench ends the interaction before any card handling.
		ItemInteractionResult wrench = CAWrenchable.passWrench(stack);
		if (wrench != null)
			return wrench;
		if (!stack.is(CAItems.PUNCH_CARD.get()))
			return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;

		return onBlockEntityUseItemOn(level, pos, be -> {
			// On the client insertCard only checks for room, so both sides agree on FAIL or
			// success while only the server changes the inventory.
			if (!be.insertCard(stack, level.isClientSide))
				return ItemInteractionResult.FAIL;
			if (!level.isClientSide)
			{
				// One card leaves the held stack, matching the single copy insertCard stores.
				stack.shrink(1);
				level.playSound(null, pos, SoundEvents.BOOK_PAGE_TURN, SoundSource.BLOCKS, 0.8f, 1f);
			}
			return ItemInteractionResult.sidedSuccess(level.isClientSide);
		});
	}

	@Override
	protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
		Player player, BlockHitResult hit)
	{
		return onBlockEntityUse(level, pos, be -> {
			// The client only peeks; the server removes the top card.
			ItemStack card = be.takeLastCard(level.isClientSide);
			if (card.isEmpty())
				return InteractionResult.PASS;
			if (!level.isClientSide)
				player.getInventory().placeItemBackInInventory(card);
			return InteractionResult.sidedSuccess(level.isClientSide);
		});
	}

	@Override
	public Class<CardReaderBlockEntity> getBlockEntityClass()
	{
		return CardReaderBlockEntity.class;
	}

	@Override
	public BlockEntityType<? extends CardReaderBlockEntity> getBlockEntityType()
	{
		return CABlockEntities.CARD_READER.get();
	}
}
