/*
 * Stores one SSID string for a router block, keeps it to at most 32 characters, saves it under
 * "Ssid" and mirrors it to clients. setSsid marks the entity dirty and sends a block update. Both
 * getUpdateTag and getUpdatePacket carry the full saved tag, so clients see the same SSID the
 * server stores.
 */
package fr.zalvetec.computingages.content.network;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The router's memory: the SSID it broadcasts.
 */
public class WifiRouterBlockEntity extends BlockEntity
{
	/**
	 * A save without "Ssid" also loads as empty.
	 */
	private String ssid = "";

	public WifiRouterBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state)
	{
		super(type, pos, state);
	}

	public String getSsid()
	{
		return ssid;
	}

	/** Cut to at most 32 characters. */
	public void setSsid(String ssid)
	{
		// Example: a 40-character name keeps its first 32 characters; a null argument throws here.
		this.ssid = ssid.length() > 32 ? ssid.substring(0, 32) : ssid;
		setChanged();
		// Before the entity has a level, the value is stored but no update is sent.
		if (level != null)
			level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_ALL);
	}

	@Override
	protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries)
	{
		super.saveAdditional(tag, registries);
		tag.putString("Ssid", ssid);
	}

	@Override
	protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries)
	{
		super.loadAdditional(tag, registries);
		ssid = tag.getString("Ssid");
	}

	@Override
	public CompoundTag getUpdateTag(HolderLookup.Provider registries)
	{
		return saveWithoutMetadata(registries);
	}

	@Override
	public Packet<ClientGamePacketListener> getUpdatePacket()
	{
		return ClientboundBlockEntityDataPacket.create(this);
	}
}
