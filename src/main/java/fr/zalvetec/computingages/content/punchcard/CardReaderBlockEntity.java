/*
 * Drives the card reader: up to nine punch cards sit in order from slot 0, and axle rotation moves
 * a cursor through twelve rows per card, with each row setting four redstone channels. On each
 * server tick, tick turns the accumulated angle into rows at 90 degrees each. refreshOutputs then
 * reads the current row and notifies only the sides whose level changed, and the block reads these
 * back through getOutput. A held reset rewinds the cursor and silences every channel.
 */
package fr.zalvetec.computingages.content.punchcard;

import com.simibubi.create.content.kinetics.base.HorizontalKineticBlock;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.item.ItemHelper;

import fr.zalvetec.computingages.foundation.CALang;
import fr.zalvetec.computingages.registry.CAItems;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;

public class CardReaderBlockEntity extends KineticBlockEntity
{
	public static final int SLOTS = 9;

	/** Each row is a quarter turn of the axle. */
	private static final float DEGREES_PER_ROW = 90f;

	public final ItemStackHandler cards = new ItemStackHandler(SLOTS)
	{
		@Override
		public boolean isItemValid(int slot, ItemStack stack)
		{
			return stack.is(CAItems.PUNCH_CARD.get());
		}

		@Override
		public int getSlotLimit(int slot)
		{
			return 1;
		}

		@Override
		protected void onContentsChanged(int slot)
		{
			setChanged();
			// Client copies only mark dirty; the cursor, outputs and sync are handled by the
			// server.
			if (level == null || level.isClientSide)
				return;
			// Clamping first keeps refreshOutputs on a loaded card: with three cards and the
			// cursor on the third, taking the last card leaves two, so the cursor returns to card
			// 0, row 0.
			clampPosition();
			refreshOutputs();
			sendData();
		}
	};

	/** Slots 0..{@link #cardCount()} - 1 are filled; the rest are empty. */
	private int card;
	private int row;
	/** Accumulated turn that has not yet crossed a whole row. */
	private float angle;
	private boolean resetHeld;

	/** What each side is currently driving: front, clockwise, back, counter-clockwise relative to the facing. */
	private final int[] outputs = new int[4];

	public CardReaderBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state)
	{
		super(type, pos, state);
	}

	public int cardCount()
	{
		int count = 0;
		// Stops at the first empty slot, so a gap hides every card after it.
		while (count < SLOTS && !cards.getStackInSlot(count).isEmpty())
			count++;
		return count;
	}

	private void clampPosition()
	{
		int count = cardCount();
		if (card >= count)
		{
			card = 0;
			row = 0;
		}
	}

	/** Loads a card into the first free slot; when simulating, only checks that there is room. */
	public boolean insertCard(ItemStack stack, boolean simulate)
	{
		// The first empty slot is where a card is added: with three cards the new one goes to slot
		// 3, and with nine the reader refuses.
		int count = cardCount();
		if (count >= SLOTS)
			return false;
		if (!simulate)
			cards.setStackInSlot(count, stack.copyWithCount(1));
		return true;
	}

	/** The card that went in last is the first out. */
	public ItemStack takeLastCard(boolean simulate)
	{
		int count = cardCount();
		if (count == 0)
			return ItemStack.EMPTY;
		ItemStack stack = cards.getStackInSlot(count - 1).copy();
		if (!simulate)
			cards.setStackInSlot(count - 1, ItemStack.EMPTY);
		return stack;
	}

	public void setResetHeld(boolean held)
	{
		// Repeated calls with the same value do nothing, so neighbour updates that leave the input
		// unchanged cause no resync.
		if (held == resetHeld)
			return;
		resetHeld = held;
		if (held)
		{
			// Engaging reset rewinds to the first row of the first card; releasing resumes from
			// there.
			card = 0;
			row = 0;
			angle = 0;
		}
		// While held this drops every channel to 0; on release it restores the row's levels.
		refreshOutputs();
		notifyUpdate();
	}

	@Override
	public void tick()
	{
		super.tick();
		if (level == null || level.isClientSide || resetHeld || getSpeed() == 0)
			return;
		if (cardCount() == 0)
			return;

		angle += Math.abs(convertToAngular(getSpeed()));
		if (angle < DEGREES_PER_ROW)
			return;

		// Example: 70 degrees left over plus 200 added gives 270, so three rows advance and 0
		// remains; 60 plus 50 gives 110, so one row advances and 20 carries over.
		int steps = (int) (angle / DEGREES_PER_ROW);
		angle -= steps * DEGREES_PER_ROW;
		for (int i = 0; i < steps; i++)
			advance();
		refreshOutputs();
		notifyUpdate();

		// A quiet click, thinned out at high speed.
		if (Math.abs(getSpeed()) <= 64 || level.getGameTime() % 4 == 0)
			level.playSound(null, worldPosition, SoundEvents.WOODEN_BUTTON_CLICK_ON,
				SoundSource.BLOCKS, 0.15f, 1.6f);
	}

	private void advance()
	{
		row++;
		// After row 11 the cursor moves to the next card, wrapping to card 0 past the last loaded
		// one.
		if (row < 12)
			return;
		row = 0;
		card++;
		if (card >= cardCount())
			card = 0;
	}

	private void refreshOutputs()
	{
		if (level == null)
			return;
		ItemStack current = cards.getStackInSlot(card);
		PunchCardData data = current.isEmpty() ? PunchCardData.EMPTY : PunchCardItem.getData(current);

		Direction front = getBlockState().getValue(HorizontalKineticBlock.HORIZONTAL_FACING);
		// Channels are labelled from the front: straight on, then clockwise as seen from above.
		Direction[] sides = { front, front.getClockWise(), front.getOpposite(), front.getCounterClockWise() };

		for (int i = 0; i < 4; i++)
		{
			// Channel i drives sides[i]: 0 front, 1 clockwise, 2 back, 3 counter-clockwise; reset
			// forces 0.
			int strength = resetHeld ? 0 : data.strength(row, i);
			if (outputs[i] == strength)
				continue;
			outputs[i] = strength;
			// Neighbours read the signal from the block they touch, so that is the one to tell.
			BlockPos target = worldPosition.relative(sides[i]);
			level.neighborChanged(target, getBlockState().getBlock(), worldPosition);
			// The second call spreads the change past the touched block, which getDirectSignal
			// strongly powers, while skipping the reader itself.
			level.updateNeighborsAtExceptFromFacing(target, getBlockState().getBlock(), sides[i].getOpposite());
		}
	}

	// region Client-facing state

	public int currentCard()
	{
		return card;
	}

	public int currentRow()
	{
		return row;
	}

	public boolean isResetHeld()
	{
		return resetHeld;
	}

	public int[] outputs()
	{
		return outputs.clone();
	}

	public int getOutput(Direction side)
	{
		Direction front = getBlockState().getValue(HorizontalKineticBlock.HORIZONTAL_FACING);
		if (side == front)
			return outputs[0];
		if (side == front.getClockWise())
			return outputs[1];
		if (side == front.getOpposite())
			return outputs[2];
		if (side == front.getCounterClockWise())
			return outputs[3];
		return 0;
	}

	// endregion
	// region Goggles

	@Override
	public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking)
	{
		super.addToGoggleTooltip(tooltip, isPlayerSneaking);
		int count = cardCount();
		// Shown one-based: with four cards, cursor 2 and row 5 it reads card 3 of 4, row 6 of 12;
		// with no cards the card field shows 0 of 0.
		CALang.translate("card_reader.position", count == 0 ? 0 : card + 1, count, row + 1, 12)
			.style(ChatFormatting.GRAY)
			.forGoggles(tooltip);
		CALang.translate("card_reader.outputs", outputs[0], outputs[1], outputs[2], outputs[3])
			.style(ChatFormatting.GOLD)
			.forGoggles(tooltip);
		if (resetHeld)
			CALang.translate("card_reader.reset").style(ChatFormatting.RED).forGoggles(tooltip);
		return true;
	}

	// endregion
	// region Persistence

	@Override
	protected void write(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket)
	{
		// clientPacket is not checked, so saves and client packets carry the same full state,
		// leftover angle included.
		compound.put("Cards", cards.serializeNBT(registries));
		compound.putInt("Card", card);
		compound.putInt("Row", row);
		compound.putFloat("Angle", angle);
		compound.putBoolean("ResetHeld", resetHeld);
		compound.putIntArray("Outputs", outputs);
		super.write(compound, registries, clientPacket);
	}

	@Override
	protected void read(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket)
	{
		cards.deserializeNBT(registries, compound.getCompound("Cards"));
		card = compound.getInt("Card");
		row = compound.getInt("Row");
		angle = compound.getFloat("Angle");
		resetHeld = compound.getBoolean("ResetHeld");
		int[] saved = compound.getIntArray("Outputs");
		// Copies at most four values, so a short or missing array leaves the remaining outputs as
		// they were.
		System.arraycopy(saved, 0, outputs, 0, Math.min(saved.length, outputs.length));
		super.read(compound, registries, clientPacket);
	}

	@Override
	public void destroy()
	{
		super.destroy();
		ItemHelper.dropContents(level, worldPosition, cards);
	}

	// endregion
}
