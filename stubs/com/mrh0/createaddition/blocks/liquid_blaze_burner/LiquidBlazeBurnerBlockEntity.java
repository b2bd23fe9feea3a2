// Stand-in for Create Crafts & Additions (com.mrh0.createaddition): a plain version of the members this project calls.
package com.mrh0.createaddition.blocks.liquid_blaze_burner;

import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The liquid blaze burner: it burns down the time it was fed, kindled while that lasts and smouldering after. */
public class LiquidBlazeBurnerBlockEntity extends SmartBlockEntity {
    /**
     * This stub has no tank and takes no fuel, so burn time comes only from saved data and the
     * heat level only moves between kindled and smouldering, while the real burner is fed liquid
     * fuel.
     */
    protected int remainingBurnTime;

    public LiquidBlazeBurnerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public BlazeBurnerBlock.HeatLevel getHeatLevelFromBlock() {
        return getBlockState().getValue(BlazeBurnerBlock.HEAT_LEVEL);
    }

    public int getRemainingBurnTime() {
        return remainingBurnTime;
    }

    @Override
    public void tick() {
        super.tick();
        if (level.isClientSide) return;
        if (remainingBurnTime > 0) remainingBurnTime--;
        BlazeBurnerBlock.HeatLevel heat = remainingBurnTime > 0 ? BlazeBurnerBlock.HeatLevel.KINDLED : BlazeBurnerBlock.HeatLevel.SMOULDERING;
        if (getHeatLevelFromBlock() != heat) level.setBlockAndUpdate(worldPosition, getBlockState().setValue(BlazeBurnerBlock.HEAT_LEVEL, heat));
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putInt("BurnTime", remainingBurnTime);
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        remainingBurnTime = tag.getInt("BurnTime");
        super.read(tag, registries, clientPacket);
    }
}
