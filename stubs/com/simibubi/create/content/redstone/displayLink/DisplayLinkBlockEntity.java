// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.redstone.displayLink;

import java.util.List;

import com.simibubi.create.AllDataComponents;
import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTarget;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A display link: it reads its source block and writes onto its target, each time the source asks to
 * be refreshed.
 */
public class DisplayLinkBlockEntity extends SmartBlockEntity {
    public DisplaySource activeSource;
    public DisplayTarget activeTarget;
    protected BlockPos targetOffset = BlockPos.ZERO;
    protected CompoundTag sourceConfig = new CompoundTag();
    protected List<MutableComponent> lastText = List.of();
    private int refreshTicks;

    public DisplayLinkBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public CompoundTag getSourceConfig() {
        return sourceConfig;
    }

    /** The block the link is attached to. */
    public BlockPos getSourcePosition() {
        BlockState state = getBlockState();
        Direction facing = state.hasProperty(DisplayLinkBlock.FACING) ? state.getValue(DisplayLinkBlock.FACING) : Direction.UP;
        return worldPosition.relative(facing.getOpposite());
    }

    public BlockPos getTargetPosition() {
        return worldPosition.offset(targetOffset);
    }

    @Override
    public void tick() {
        super.tick();
        if (level.isClientSide || ++refreshTicks < (activeSource == null ? 1 : activeSource.getPassiveRefreshTicks())) {
            return;
        }
        refreshTicks = 0;
        tickSource();
    }

    /** The target selected with the item it was placed from. */
    @Override
    protected void applyImplicitComponents(DataComponentInput input) {
        BlockPos selected = input.get(AllDataComponents.DISPLAY_LINK_SELECTED_POS);
        if (selected != null) {
            target(selected);
        }
    }

    public void target(BlockPos targetPosition) {
        targetOffset = targetPosition.subtract(worldPosition);
        setChanged();
    }

    /** Looks up the source at the attached block, keeping the current one if it still applies, and the target. */
    public void updateGatheredData() {
        if (level == null) {
            return;
        }
        List<DisplaySource> sources = DisplaySource.getAll(level, getSourcePosition());
        if (activeSource == null || !sources.contains(activeSource)) {
            activeSource = sources.isEmpty() ? null : sources.getFirst();
        }
        activeTarget = DisplayTarget.get(level, getTargetPosition());
    }

    /** Reads the source's text and writes it on the target. */
    public void tickSource() {
        updateGatheredData();
        // Create's display link skips the update while its block is powered by redstone; this stub
        // never checks power, so it updates on every refresh.
        if (activeSource == null || activeTarget == null || level == null) {
            return;
        }
        DisplayLinkContext context = new DisplayLinkContext(level, this);
        DisplayTargetStats stats = activeTarget.provideStats(context);
        lastText = activeSource.provideText(context, stats);
        activeTarget.acceptText(0, lastText, context);
    }

    @Override
    protected void write(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(compound, registries, clientPacket);
        compound.putIntArray("TargetOffset", new int[] {targetOffset.getX(), targetOffset.getY(), targetOffset.getZ()});
        compound.put("Source", sourceConfig.copy());
    }

    @Override
    protected void read(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(compound, registries, clientPacket);
        int[] offset = compound.getIntArray("TargetOffset");
        targetOffset = offset.length == 3 ? new BlockPos(offset[0], offset[1], offset[2]) : BlockPos.ZERO;
        sourceConfig = compound.getCompound("Source");
    }
}
