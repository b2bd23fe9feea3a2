// Stand-in for Create Simulated (dev.simulated_team.simulated): a plain version of the members this project calls.
package dev.simulated_team.simulated.content.blocks.portable_engine;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The portable engine: the fuel it burns, given by a player (coal or charcoal), and the way it turns. */
public class PortableEngineBlockEntity extends KineticBlockEntity {
    /** How long one piece of coal burns, in ticks. */
    public static final int COAL_BURN_TIME = 1600;
    private int currentBurnTime;
    private int totalBurnTime;
    public ScrollValueBehaviour movementDirection;

    public PortableEngineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        movementDirection = new ScrollValueBehaviour(this);
        behaviours.add(movementDirection);
    }

    public int getCurrentBurnTime() {
        return currentBurnTime;
    }

    public int getTotalBurnTime() {
        return totalBurnTime;
    }

    public boolean isSuperHeated() {
        return false;
    }

    public boolean isTotalFuelInfinite() {
        return false;
    }

    /** Burns one more piece of fuel. */
    public void addFuel(int ticks) {
        currentBurnTime += ticks;
        totalBurnTime = currentBurnTime;
        setChanged();
    }

    @Override
    public void tick() {
        super.tick();
        if (currentBurnTime > 0) currentBurnTime--;
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putInt("BurnTime", currentBurnTime);
        tag.putInt("TotalBurnTime", totalBurnTime);
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        currentBurnTime = tag.getInt("BurnTime");
        totalBurnTime = tag.getInt("TotalBurnTime");
        super.read(tag, registries, clientPacket);
    }
}
