// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.logistics.tableCloth;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.content.logistics.redstoneRequester.AutoRequestData;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.filtering.FilteringBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** Items laid on a table cloth, or the wares and price of a shop. */
public class TableClothBlockEntity extends SmartBlockEntity {
    public AutoRequestData requestData = new AutoRequestData();
    public List<ItemStack> manuallyAddedItems = new ArrayList<>();
    public FilteringBehaviour priceTag;

    public TableClothBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        priceTag = new FilteringBehaviour(this);
        behaviours.add(priceTag);
    }

    /**
     * Only the laid items are saved; requestData, the order and address that make the cloth a
     * shop, is never written, unlike Create, whose shops keep them through a reload.
     */
    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        ListTag items = new ListTag();
        manuallyAddedItems.forEach(stack -> items.add(stack.save(registries)));
        tag.put("Items", items);
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        manuallyAddedItems.clear();
        ListTag items = tag.getList("Items", Tag.TAG_COMPOUND);
        for (int i = 0; i < items.size(); i++) {
            manuallyAddedItems.add(ItemStack.parseOptional(registries, items.getCompound(i)));
        }
        super.read(tag, registries, clientPacket);
    }

    public boolean isShop() {
        return !requestData.encodedRequest().stacks().isEmpty();
    }

    public void notifyShopUpdate() {
        notifyUpdate();
    }
}
