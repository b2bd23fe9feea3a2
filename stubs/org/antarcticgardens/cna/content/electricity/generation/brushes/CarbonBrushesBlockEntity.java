// Stand-in for Create: New Age (org.antarcticgardens.cna): a plain version of the members this project calls.
package org.antarcticgardens.cna.content.electricity.generation.brushes;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.antarcticgardens.cna.content.electricity.CNAEnergyStorage;

/** Carbon brushes: turned, they make a unit of energy a tick at each RPM, buffering a second of it. */
public class CarbonBrushesBlockEntity extends KineticBlockEntity {
    protected final CNAEnergyStorage energy = new CNAEnergyStorage(0);

    public CarbonBrushesBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void tick() {
        super.tick();
        if (level.isClientSide) return;
        int made = (int) Math.abs(getSpeed());
        energy.setCapacity(made * 20);
        energy.receiveEnergy(made, false);
    }

    public CNAEnergyStorage getEnergyStorage() {
        return energy;
    }
}
