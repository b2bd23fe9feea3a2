// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.logistics.chute;

import java.util.List;

import com.simibubi.create.content.kinetics.belt.behaviour.DirectBeltInputBehaviour;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * A chute, holding what falls through it: empty, it takes one item from the inventory above (a
 * crate, a depot); holding some, it hands them on to the block below, or drops them into open air.
 */
public class ChuteBlockEntity extends SmartBlockEntity {
    protected ItemStack item = ItemStack.EMPTY;

    public ChuteBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        behaviours.add(new DirectBeltInputBehaviour(this, (stack, side, simulate) -> {
            if (!item.isEmpty()) {
                return stack;
            }
            if (!simulate) {
                setItem(stack.copy());
            }
            return ItemStack.EMPTY;
        }));
    }

    public ItemStack getItem() {
        return item;
    }

    private void setItem(ItemStack stack) {
        item = stack;
        notifyUpdate();
    }

    @Override
    public void tick() {
        super.tick();
        if (level == null || level.isClientSide) {
            return;
        }
        if (item.isEmpty()) {
            IItemHandler above = level.getCapability(Capabilities.ItemHandler.BLOCK, worldPosition.above(), Direction.DOWN);
            for (int slot = 0; above != null && slot < above.getSlots() && item.isEmpty(); slot++) {
                ItemStack taken = above.extractItem(slot, 1, false);
                if (!taken.isEmpty()) {
                    setItem(taken);
                }
            }
            return;
        }
        // What it dropped into open air must have gone before it drops more.
        if (!level.getEntitiesOfClass(ItemEntity.class, new AABB(worldPosition.below())).isEmpty()) {
            return;
        }
        // This stub hands the item on the first tick that finds it in the chute; in Create an item
        // travels down through the chute over several ticks before it leaves.
        ItemStack rest = DirectBeltInputBehaviour.handOn(level, worldPosition.below(), Direction.UP, item, false);
        if (rest.getCount() != item.getCount()) {
            setItem(rest);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        Block.popResource(level, worldPosition, item);
    }

    @Override
    protected void write(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        if (!item.isEmpty()) {
            compound.put("Item", item.save(registries));
        }
        super.write(compound, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        item = ItemStack.parseOptional(registries, compound.getCompound("Item"));
        super.read(compound, registries, clientPacket);
    }
}
