/*
 * Block entity of the lithography machine, a two-slot precision machine that runs exposing
 * recipes. Slot 0 takes only photomasks and slot 1 only light sources. The light source also sets
 * the tier reported to the base class, and getMask hands out the current mask stack.
 */
package fr.zalvetec.computingages.content.machines.lithography;

import fr.zalvetec.computingages.content.items.LightSourceItem;
import fr.zalvetec.computingages.content.items.PhotomaskItem;
import fr.zalvetec.computingages.content.machines.base.PrecisionMachineBlockEntity;
import fr.zalvetec.computingages.registry.CARecipeTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class LithographyMachineBlockEntity extends PrecisionMachineBlockEntity {

    public static final int MASK_SLOT  = 0;
    public static final int LIGHT_SLOT = 1;

    public LithographyMachineBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 2);
    }

    @Override
    protected CARecipeTypes getRecipeType() {
        return CARecipeTypes.EXPOSING;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        // Any slot other than MASK_SLOT, including index 1, is checked as a light-source slot.
        return slot == MASK_SLOT
                ? stack.getItem() instanceof PhotomaskItem
                : stack.getItem() instanceof LightSourceItem;
    }

    @Override
    public int getMachineTier() {
        // The tier follows whatever sits in slot 1. With that slot empty, the result is whatever
        // LightSourceItem.tierOf returns for an empty stack.
        return LightSourceItem.tierOf(inventory.getStackInSlot(LIGHT_SLOT));
    }

    public ItemStack getMask() {
        return inventory.getStackInSlot(MASK_SLOT);
    }

    @Override
    protected float getSlowness() { return 2.0F; }

    @Override
    public int getCycleLength() {
        return 280;
    }

    @Override
    protected SoundEvent getStepSound() { return SoundEvents.AMETHYST_BLOCK_CHIME; }
}
