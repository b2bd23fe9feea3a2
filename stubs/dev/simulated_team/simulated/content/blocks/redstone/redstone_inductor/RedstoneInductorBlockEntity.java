// Stand-in for Create Simulated (dev.simulated_team.simulated): a plain version of the members this project calls.
package dev.simulated_team.simulated.content.blocks.redstone.redstone_inductor;

import dev.simulated_team.simulated.content.blocks.redstone.DelayedSignalBlockEntity;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The redstone inductor: it gives the signal it got its delay ago, or 15 less it when inverted. */
public class RedstoneInductorBlockEntity extends DelayedSignalBlockEntity {
    private final Deque<Integer> received = new ArrayDeque<>();

    public RedstoneInductorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void tick() {
        super.tick();
        received.add(level.getBestNeighborSignal(worldPosition));
        int signal = outputSignal;
        while (received.size() > inputDelay.getValue()) signal = received.poll();
        if (signal != outputSignal) {
            outputSignal = signal;
            level.updateNeighborsAt(worldPosition, getBlockState().getBlock());
        }
    }
}
