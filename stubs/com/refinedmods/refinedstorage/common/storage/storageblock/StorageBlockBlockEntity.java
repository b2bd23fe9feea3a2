// Stand-in for Refined Storage 2 (com.refinedmods.refinedstorage): a plain version of the members this project calls.
package com.refinedmods.refinedstorage.common.storage.storageblock;

import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.network.impl.node.AbstractStorageContainerNetworkNode;
import com.refinedmods.refinedstorage.api.network.node.NetworkNode;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.api.storage.Actor;
import com.refinedmods.refinedstorage.api.storage.StorageImpl;
import com.refinedmods.refinedstorage.common.support.network.AbstractNetworkNodeContainerBlockEntity;
import com.refinedmods.refinedstorage.common.support.resource.ItemResource;
import com.refinedmods.refinedstorage.neoforge.ModInitializer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** A storage block in a network: the network stores in it. The stand-in saves the items it holds, not fluids. */
public class StorageBlockBlockEntity extends AbstractNetworkNodeContainerBlockEntity {
    private final StorageImpl storage;
    private final AbstractStorageContainerNetworkNode node;

    public StorageBlockBlockEntity(BlockPos pos, BlockState state) {
        super(ModInitializer.STORAGE_BLOCK.get(), pos, state, 2);
        StorageBlock block = (StorageBlock) state.getBlock();
        storage = new StorageImpl(block.getCapacity(), block.getType(), this::setChanged);
        node = new AbstractStorageContainerNetworkNode(mainNetworkNode, storage) {
        };
    }

    @Override
    public NetworkNode getNode() {
        return node;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        // Contents are written into this block entity's own tag, whereas Refined Storage 2 keeps a
        // storage block's contents in a world-level storage repository under an id, so they stay
        // with the item when the block is broken.
        ListTag items = new ListTag();
        for (ResourceAmount amount : storage.getAll()) {
            if (!(amount.resource() instanceof ItemResource item)) continue;
            CompoundTag saved = (CompoundTag) item.toItemStack().save(registries);
            saved.putInt("Amount", (int) Math.min(Integer.MAX_VALUE, amount.amount()));
            items.add(saved);
        }
        tag.put("Items", items);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag items = tag.getList("Items", Tag.TAG_COMPOUND);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag saved = items.getCompound(i);
            storage.insert(ItemResource.ofItemStack(ItemStack.parseOptional(registries, saved)), saved.getInt("Amount"),
                    Action.EXECUTE, Actor.EMPTY);
        }
    }
}
