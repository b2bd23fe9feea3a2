package fr.zalvetec.computingages.content.network;

import fr.zalvetec.computingages.compat.Ae2Facades;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;
import net.neoforged.neoforge.client.model.data.ModelProperty;

import org.jetbrains.annotations.Nullable;

/**
 * The cable's memory: which facade sits on which face, and what it looks like.
 */
public class DataCableBlockEntity extends BlockEntity
{
	/** The facades' textures, carried to the client so the cable's model can show them. */
	public static final ModelProperty<BlockState[]> FACADES = new ModelProperty<>();

	/** The item each facade was made from, so breaking it hands that item back. */
	private final ItemStack[] items = new ItemStack[6];
	/** What each facade looks like — the only thing the client needs. */
	private final BlockState[] textures = new BlockState[6];

	public DataCableBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state)
	{
		super(type, pos, state);
		// Items start as EMPTY because the other methods call isEmpty on every entry. Textures
		// stay null where there is no facade.
		Arrays.fill(items, ItemStack.EMPTY);
	}

	public boolean hasFacade(Direction side)
	{
		return !items[side.ordinal()].isEmpty();
	}

	/** One bit per face that carries a facade. */
	public int facadeMask()
	{
		// Bit i is the face with ordinal i: DOWN 0, UP 1, NORTH 2, SOUTH 3, WEST 4, EAST 5.
		// Facades on UP and NORTH give 0b110 = 6.
		int mask = 0;
		for (int i = 0; i < 6; i++)
			if (!items[i].isEmpty())
				mask |= 1 << i;
		return mask;
	}

	@Nullable
	public BlockState facade(Direction side)
	{
		// Null where there is no facade.
		return textures[side.ordinal()];
	}

	/** Empty where there is none. */
	public ItemStack facadeItem(Direction side)
	{
		// The held stack itself, not a copy.
		return items[side.ordinal()];
	}

	/** What to give back if the cable is broken. */
	public List<ItemStack> facadeItems()
	{
		List<ItemStack> list = new ArrayList<>();
		for (ItemStack item : items)
			if (!item.isEmpty())
				list.add(item.copy());
		return list;
	}

	public void setFacade(Direction side, ItemStack item, BlockState texture)
	{
		// Only one item is kept whatever the count passed in. Shrinking the source stack is the
		// caller's job.
		items[side.ordinal()] = item.copyWithCount(1);
		textures[side.ordinal()] = texture;
		changed();
	}

	public ItemStack removeFacade(Direction side)
	{
		// Handed back as held, not copied. An empty face gives EMPTY.
		ItemStack item = items[side.ordinal()];
		items[side.ordinal()] = ItemStack.EMPTY;
		textures[side.ordinal()] = null;
		changed();
		return item;
	}

	private void changed()
	{
		setChanged();
		// Level is null before the entity is placed in a world.
		if (level != null)
			level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
	}

	@Override
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries)
	{
		super.saveAdditional(tag, registries);
		CompoundTag facades = new CompoundTag();
		for (Direction side : Direction.values())
			if (hasFacade(side))
				facades.put(side.getSerializedName(), items[side.ordinal()].save(registries));
		// With no facades the key is left out entirely.
		if (!facades.isEmpty())
			tag.put("Facades", facades);
	}

	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries)
	{
		super.loadAdditional(tag, registries);
		// A missing key gives an empty compound, so every face below parses to EMPTY and is reset.
		// This lets an update without a face clear it on the client.
		CompoundTag facades = tag.getCompound("Facades");
		for (Direction side : Direction.values())
		{
			ItemStack item = ItemStack.parseOptional(registries, facades.getCompound(side.getSerializedName()));
			items[side.ordinal()] = item;
			// Textures are never saved; they are rebuilt from the item on each load.
			textures[side.ordinal()] = item.isEmpty() ? null : Ae2Facades.texture(item);
		}
	}

	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider registries)
	{
		// Full save so the client receives the same Facades tag a load reads.
		return saveWithoutMetadata(registries);
	}

	@Override
	public Packet<ClientGamePacketListener> getUpdatePacket()
	{
		return ClientboundBlockEntityDataPacket.create(this);
	}

	@Override
	public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet, HolderLookup.Provider registries)
	{
		loadWithComponents(packet.getTag(), registries);
		// After loading, so the model picks up the new textures.
		refreshModel();
	}

	@Override
	public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries)
	{
		super.handleUpdateTag(tag, registries);
		refreshModel();
	}

	/** So the model requests the cable's facade data, and so the terrain section is rebuilt with it. */
	private void refreshModel()
	{
		requestModelDataUpdate();
		if (level != null && level.isClientSide)
			level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_IMMEDIATE);
	}

	@Override
	public ModelData getModelData()
	{
		boolean any = false;
		for (BlockState texture : textures)
			any |= texture != null;
		// The clone keeps the model's snapshot apart from later edits to this array.
		return any ? ModelData.of(FACADES, textures.clone()) : ModelData.EMPTY;
	}
}
