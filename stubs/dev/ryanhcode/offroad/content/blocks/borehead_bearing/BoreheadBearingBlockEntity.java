// Stand-in for Offroad (dev.ryanhcode.offroad): a plain version of the members this project calls.
package dev.ryanhcode.offroad.content.blocks.borehead_bearing;

import com.simibubi.create.content.contraptions.AssemblyException;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The borehead bearing, turned by its network: asked to, it assembles on its next tick and runs, active while powered by redstone; asked to stop, it slows down for a second first. */
public class BoreheadBearingBlockEntity extends KineticBlockEntity {
    private static final int SLOWDOWN_TICKS = 20;
    private boolean running;
    private boolean assembleNextTick;
    private int slowingDown;
    private AssemblyException lastAssemblyException;

    public BoreheadBearingBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isActive() {
        return running && level.hasNeighborSignal(worldPosition);
    }

    /** Stalled when the block it would bore into is bedrock-hard: it never is here. */
    public boolean isStalled() {
        return false;
    }

    public boolean isSlowingDown() {
        return slowingDown > 0;
    }

    public AssemblyException getLastAssemblyException() {
        return lastAssemblyException;
    }

    public void setAssembleNextTick(boolean assemble) {
        assembleNextTick = assemble;
    }

    public void startDisassemblySlowdown() {
        slowingDown = SLOWDOWN_TICKS;
    }

    @Override
    public void tick() {
        super.tick();
        if (assembleNextTick) {
            assembleNextTick = false;
            running = true;
        }
        if (slowingDown > 0 && --slowingDown == 0) running = false;
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putBoolean("Running", running);
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        running = tag.getBoolean("Running");
        super.read(tag, registries, clientPacket);
    }
}
