/*
 * Block entity of the ion implanter, a precision machine with one slot that runs implanting
 * recipes. It sets its own pacing on the base class: slowness 2, a cycle length of 320 and the
 * beacon power-select sound on each step.
 */
package fr.zalvetec.computingages.content.machines.implanter;

import fr.zalvetec.computingages.content.machines.base.PrecisionMachineBlockEntity;
import fr.zalvetec.computingages.registry.CARecipeTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class IonImplanterBlockEntity extends PrecisionMachineBlockEntity {

    public IonImplanterBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        // A single slot, filled by isItemValid below with no filter.
        super(type, pos, state, 1);
    }

    @Override
    protected CARecipeTypes getRecipeType() {
        return CARecipeTypes.IMPLANTING;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        // Any stack fits, unlike the lithography machine, which checks item classes per slot.
        return true;
    }

    @Override
    protected float getSlowness() { return 2.0F; }

    @Override
    public int getCycleLength() {
        return 320;
    }

    @Override
    protected SoundEvent getStepSound() { return SoundEvents.BEACON_POWER_SELECT; }
}
