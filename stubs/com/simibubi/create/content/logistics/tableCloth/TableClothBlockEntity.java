// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.logistics.tableCloth;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.content.logistics.redstoneRequester.AutoRequestData;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.filtering.FilteringBehaviour;

import net.minecraft.core.BlockPos;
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

    public boolean isShop() {
        return !requestData.encodedRequest().stacks().isEmpty();
    }

    public void notifyShopUpdate() {
        notifyUpdate();
    }
}
