// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.logistics.crate;

import java.util.List;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.filtering.FilteringBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;

/** A creative crate, giving its filter item without end and voiding what is put in. */
public class CreativeCrateBlockEntity extends SmartBlockEntity {
    protected FilteringBehaviour filtering;

    /** One endless slot of the filter item. */
    public final IItemHandler inventory = new IItemHandler() {
        @Override
        public int getSlots() {
            return 1;
        }

        @Override
        public ItemStack getStackInSlot(int slot) {
            // This stub shows 64 of the filter item, and extraction gives exactly the amount asked
            // for, whatever the item's stack size; Create's endless handler caps both at the
            // item's maximum stack size.
            return filtering.getFilter().copyWithCount(64);
        }

        @Override
        public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
            return ItemStack.EMPTY;
        }

        @Override
        public ItemStack extractItem(int slot, int amount, boolean simulate) {
            return filtering.getFilter().isEmpty() ? ItemStack.EMPTY : filtering.getFilter().copyWithCount(amount);
        }

        @Override
        public int getSlotLimit(int slot) {
            return 64;
        }

        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return true;
        }
    };

    public CreativeCrateBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        filtering = new FilteringBehaviour(this);
        behaviours.add(filtering);
    }

    @Override
    protected void write(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        if (!filtering.getFilter().isEmpty()) {
            compound.put("Filter", filtering.getFilter().save(registries));
        }
        super.write(compound, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        ItemStack filter = ItemStack.parseOptional(registries, compound.getCompound("Filter"));
        if (!ItemStack.isSameItemSameComponents(filter, filtering.getFilter())) {
            filtering.setFilter(filter);
        }
        super.read(compound, registries, clientPacket);
    }
}
