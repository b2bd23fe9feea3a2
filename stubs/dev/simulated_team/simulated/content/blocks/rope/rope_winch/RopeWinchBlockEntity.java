// Stand-in for Create Simulated (dev.simulated_team.simulated): a plain version of the members this project calls.
package dev.simulated_team.simulated.content.blocks.rope.rope_winch;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The rope winch: turned, it lets its rope out (or reels it in) at a speed that follows its rotation, up to its longest. */
public class RopeWinchBlockEntity extends KineticBlockEntity {
    private static final int MAX_LENGTH = 40;
    protected boolean stretched;
    private double extension;

    public RopeWinchBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public int getMaxValue() {
        return MAX_LENGTH;
    }

    /** Blocks a tick; out when positive. */
    public float getMovementSpeed() {
        return getSpeed() / 512f;
    }

    public RopeHolder getRopeHolder() {
        return new RopeHolder();
    }

    @Override
    public void tick() {
        super.tick();
        extension = Math.max(0, Math.min(MAX_LENGTH, extension + getMovementSpeed()));
        stretched = extension == MAX_LENGTH && getMovementSpeed() > 0;
    }

    /** What holds the rope: a strand is attached while any rope is out. */
    public class RopeHolder {
        public boolean isAttached() {
            return extension > 0;
        }

        public RopeStrand getAttachedStrand() {
            return isAttached() ? new RopeStrand() : null;
        }
    }

    /** The rope that is out. */
    public class RopeStrand {
        public double getCurrentExtension() {
            return extension;
        }
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putFloat("Extension", (float) extension);
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        extension = tag.getFloat("Extension");
        super.read(tag, registries, clientPacket);
    }
}
