// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.redstone.displayLink.target;

import java.util.List;
import java.util.Map;

import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.nixieTube.NixieTubeBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;

/** What a display link writes onto: a sign or a row of nixie tubes. */
public abstract class DisplayTarget {
    private static final Map<Class<? extends BlockEntity>, DisplayTarget> BY_BLOCK_ENTITY = Map.of(
            SignBlockEntity.class, new SignDisplayTarget(),
            NixieTubeBlockEntity.class, new NixieTubeDisplayTarget());

    /** Writes the lines onto the target, the first on the given line. */
    public abstract void acceptText(int line, List<MutableComponent> text, DisplayLinkContext context);

    public abstract DisplayTargetStats provideStats(DisplayLinkContext context);

    /** The target for the block entity at the position, or null. */
    public static DisplayTarget get(Level level, BlockPos pos) {
        BlockEntity be = level.getBlockEntity(pos);
        return be == null ? null : BY_BLOCK_ENTITY.get(be.getClass());
    }
}
