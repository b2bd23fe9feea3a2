// Stand-in for Create Aeronautics (dev.eriksonn.aeronautics): a plain version of the members this project calls.
package dev.eriksonn.aeronautics.content.blocks.hot_air;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block that heats the balloon above it: it gives its set amount of gas times the redstone signal
 * over 15, which fills the balloon a little each tick while a little leaks out.
 */
public abstract class GasSourceBlockEntity extends SmartBlockEntity {
    /** The share of the gas given each tick that stays in the balloon, and the share of the balloon that leaks. */
    private static final double FILL = 0.005;
    private static final double LEAK = 0.001;

    protected ScrollValueBehaviour amount;
    private double filled;

    protected GasSourceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** The smallest amount the box allows. */
    protected abstract int minAmount();

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        amount = new ScrollValueBehaviour(this).between(minAmount(), 1000);
        amount.value = minAmount();
        behaviours.add(amount);
    }

    public int getSignalStrength() {
        return level.getBestNeighborSignal(worldPosition);
    }

    public float getGasOutput() {
        return amount.getValue() * getSignalStrength() / 15f;
    }

    public Balloon getBalloon() {
        return Balloon.above(level, worldPosition, filled);
    }

    @Override
    public void tick() {
        super.tick();
        Balloon balloon = getBalloon();
        filled = balloon == null ? 0
                : Math.max(0, Math.min(balloon.getCapacity(), filled + getGasOutput() * FILL - filled * LEAK));
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putFloat("Filled", (float) filled);
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        filled = tag.getFloat("Filled");
        super.read(tag, registries, clientPacket);
    }
}
