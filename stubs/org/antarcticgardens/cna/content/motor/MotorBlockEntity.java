// Stand-in for Create: New Age (org.antarcticgardens.cna): a plain version of the members this project calls.
package org.antarcticgardens.cna.content.motor;

import com.simibubi.create.content.kinetics.base.GeneratingKineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.antarcticgardens.cna.content.CNAKineticBlock;
import org.antarcticgardens.cna.content.electricity.CNAEnergyStorage;
import org.antarcticgardens.cna.content.motor.extension.MotorExtensionBlockEntity;

/**
 * An electric motor: while its energy pays for it, it turns what it faces at the speed in its value
 * box; it runs without a redstone signal, or, when it needs power, only with one. An extension behind
 * it multiplies the stress capacity it gives.
 */
public class MotorBlockEntity extends GeneratingKineticBlockEntity {
    protected final MotorVariant variant;
    protected final int tier;
    public final CNAEnergyStorage energy;
    protected ScrollValueBehaviour speedBehavior;
    /** The stress capacity it adds now. */
    protected float actualStress;
    /** The energy it took in its last tick. */
    protected int e;
    protected boolean needsPower;

    public MotorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, MotorVariant variant) {
        super(type, pos, state);
        this.variant = variant;
        this.tier = variant.getTier();
        this.energy = new CNAEnergyStorage(variant.getCapacity());
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        speedBehavior = new ScrollValueBehaviour(this);
        speedBehavior.value = 16;
        behaviours.add(speedBehavior);
    }

    @Override
    public float getGeneratedSpeed() {
        return actualStress > 0 ? speedBehavior.getValue() : 0;
    }

    @Override
    public float calculateAddedStressCapacity() {
        return actualStress > 0 ? variant.getStress() * extensionMultiplier() : 0;
    }

    /** Pays for this tick's turning before its network forms again at the speed it generates. */
    @Override
    public void tick() {
        if (!level.isClientSide) {
            int speed = speedBehavior.getValue();
            boolean allowed = level.hasNeighborSignal(worldPosition) == needsPower;
            int cost = Math.round(Math.abs(speed) * variant.getEnergyPerRpm());
            boolean running = speed != 0 && allowed && energy.consume(cost);
            e = running ? cost : 0;
            float stress = running ? variant.getStress() * Math.abs(speed) * extensionMultiplier() : 0;
            if (stress != actualStress) {
                actualStress = stress;
                setChanged();
            }
        }
        super.tick();
    }

    private float extensionMultiplier() {
        Direction back = getBlockState().getValue(CNAKineticBlock.FACING).getOpposite();
        return level.getBlockEntity(worldPosition.relative(back)) instanceof MotorExtensionBlockEntity extension
                ? extension.getMultiplier() : 1;
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putBoolean("NeedsPower", needsPower);
        tag.putInt("Energy", energy.getStoredEnergy());
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        needsPower = tag.getBoolean("NeedsPower");
        energy.setStoredEnergy(tag.getInt("Energy"));
        super.read(tag, registries, clientPacket);
    }
}
