// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.api.behaviour.display;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.api.registry.SimpleRegistry;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.Block;

/** What a display link reads from the block it points at. */
public abstract class DisplaySource {
    public static final SimpleRegistry.Multi<Block, DisplaySource> BY_BLOCK = SimpleRegistry.Multi.create();
    public static final SimpleRegistry.Multi<BlockEntityType<?>, DisplaySource> BY_BLOCK_ENTITY = SimpleRegistry.Multi.create();

    public static final List<MutableComponent> EMPTY = List.of(Component.empty());

    public abstract List<MutableComponent> provideText(DisplayLinkContext context, DisplayTargetStats stats);

    public int getPassiveRefreshTicks() {
        return 100;
    }

    /** The sources registered for the block at the position and for its block entity. */
    public static List<DisplaySource> getAll(Level level, BlockPos pos) {
        List<DisplaySource> all = new ArrayList<>(BY_BLOCK.get(level.getBlockState(pos).getBlock()));
        BlockEntity be = level.getBlockEntity(pos);
        if (be != null) {
            all.addAll(BY_BLOCK_ENTITY.get(be.getType()));
        }
        return all;
    }
}
