// Stand-in for Create Simulated (dev.simulated_team.simulated): a plain version of the members this project calls.
package dev.simulated_team.simulated.content.blocks.throttle_lever;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.simulated_team.simulated.content.blocks.redstone.RedstoneOutput;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The throttle lever: the signal it is set to, which it gives. */
public class ThrottleLeverBlockEntity extends SmartBlockEntity implements RedstoneOutput {
    private int state;

    public ThrottleLeverBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public int getState() {
        return state;
    }

    public void setSignal(int signal) {
        state = Math.max(0, Math.min(15, signal));
        setChanged();
        sendData();
        level.updateNeighborsAt(worldPosition, getBlockState().getBlock());
    }

    @Override
    public int getOutput() {
        return state;
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putInt("State", state);
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        state = tag.getInt("State");
        super.read(tag, registries, clientPacket);
    }
}
