// Stand-in for Create Simulated (dev.simulated_team.simulated): a plain version of the members this project calls.
package dev.simulated_team.simulated.content.blocks.redstone.redstone_accumulator;

import dev.simulated_team.simulated.content.blocks.redstone.DelayedSignalBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The redstone accumulator: each pulse it gets counts one more, up to 15, once its delay has passed; it gives the count, or 15 less it when inverted. */
public class RedstoneAccumulatorBlockEntity extends DelayedSignalBlockEntity {
    private boolean powered;
    private int waiting = -1;

    public RedstoneAccumulatorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public void setOutputSignal(int signal) {
        outputSignal = Math.max(0, Math.min(15, signal));
        setChanged();
        level.updateNeighborsAt(worldPosition, getBlockState().getBlock());
    }

    @Override
    public void tick() {
        super.tick();
        boolean now = level.hasNeighborSignal(worldPosition);
        if (now && !powered) waiting = Math.max(2, inputDelay.getValue());
        powered = now;
        if (waiting > 0 && --waiting == 0) setOutputSignal(outputSignal + 1);
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putInt("Count", outputSignal);
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        outputSignal = tag.getInt("Count");
        super.read(tag, registries, clientPacket);
    }
}
