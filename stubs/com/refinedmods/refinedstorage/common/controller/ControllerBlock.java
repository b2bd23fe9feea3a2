// Stand-in for Refined Storage 2 (com.refinedmods.refinedstorage): a plain version of the members this project calls.
package com.refinedmods.refinedstorage.common.controller;

import com.refinedmods.refinedstorage.neoforge.ModInitializer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A controller block, a creative one or not, its block entity ticking on the server. */
public class ControllerBlock extends Block implements EntityBlock {
    private final boolean creative;

    public ControllerBlock(Properties properties, boolean creative) {
        super(properties);
        this.creative = creative;
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return (creative ? ModInitializer.CREATIVE_CONTROLLER : ModInitializer.CONTROLLER).get().create(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return level.isClientSide ? null : (tickLevel, pos, tickState, be) -> ((ControllerBlockEntity) be).serverTick();
    }
}
