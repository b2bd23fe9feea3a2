// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.processing.burner;

import java.util.List;

import com.simibubi.create.AllItems;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A blaze burner, kindled while its fuel burns (seething on a blaze cake); a creative one keeps its heat without fuel. */
public class BlazeBurnerBlockEntity extends SmartBlockEntity {
    public boolean isCreative;
    private int remainingBurnTime;

    public BlazeBurnerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    /** The ticks the blaze burns the item for (a furnace's, or a blaze cake's); 0 when it is no fuel. */
    public static int burnTime(ItemStack stack) {
        return stack.is(Items.COAL) || stack.is(Items.CHARCOAL) ? 1600 : stack.is(AllItems.BLAZE_CAKE.get()) ? 1000 : 0;
    }

    /** Fuel fed to the blaze: it burns that many more ticks, seething on a blaze cake, else kindled. */
    public void feed(ItemStack fuel) {
        remainingBurnTime += burnTime(fuel);
        level.setBlockAndUpdate(worldPosition, getBlockState().setValue(BlazeBurnerBlock.HEAT_LEVEL,
                fuel.is(AllItems.BLAZE_CAKE.get()) ? BlazeBurnerBlock.HeatLevel.SEETHING : BlazeBurnerBlock.HeatLevel.KINDLED));
        notifyUpdate();
    }

    @Override
    public void tick() {
        super.tick();
        if (level == null || level.isClientSide() || isCreative || remainingBurnTime == 0) {
            return;
        }
        if (--remainingBurnTime == 0) {
            level.setBlockAndUpdate(worldPosition, getBlockState().setValue(BlazeBurnerBlock.HEAT_LEVEL,
                    BlazeBurnerBlock.HeatLevel.SMOULDERING));
        }
    }

    @Override
    protected void write(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(compound, registries, clientPacket);
        compound.putBoolean("isCreative", isCreative);
        compound.putInt("burnTimeRemaining", remainingBurnTime);
    }

    @Override
    protected void read(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(compound, registries, clientPacket);
        isCreative = compound.getBoolean("isCreative");
        remainingBurnTime = compound.getInt("burnTimeRemaining");
    }
}
