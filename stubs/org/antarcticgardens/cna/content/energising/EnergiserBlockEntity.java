// Stand-in for Create: New Age (org.antarcticgardens.cna): a plain version of the members this project calls.
package org.antarcticgardens.cna.content.energising;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;

import org.antarcticgardens.cna.content.electricity.CNAEnergyStorage;

/**
 * An energiser: from the energy it is given, it charges what stands under it through NeoForge's
 * energy capability, up to its tier's rate a tick.
 */
public class EnergiserBlockEntity extends SmartBlockEntity {
    protected final int tier;
    public final CNAEnergyStorage energy;
    protected final EnergisingBehaviour energisingBehaviour = new EnergisingBehaviour();
    /** The energy it put in its last tick. */
    protected int lastCharged;

    public EnergiserBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int tier) {
        super(type, pos, state);
        this.tier = tier;
        this.energy = new CNAEnergyStorage(tier * 10000);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    @Override
    public void tick() {
        super.tick();
        if (level.isClientSide) return;
        IEnergyStorage below = level.getCapability(Capabilities.EnergyStorage.BLOCK, worldPosition.below(), null);
        int moved = 0;
        if (below != null) {
            moved = below.receiveEnergy(Math.min(tier * 100, energy.getStoredEnergy()), false);
            energy.consume(moved);
        }
        lastCharged = moved;
        boolean charging = below != null && below.getEnergyStored() < below.getMaxEnergyStored();
        energisingBehaviour.needed = charging ? below.getMaxEnergyStored() : 0;
        energisingBehaviour.charged = charging ? below.getEnergyStored() : 0;
    }

    public CNAEnergyStorage getEnergyStorage() {
        return energy;
    }
}
