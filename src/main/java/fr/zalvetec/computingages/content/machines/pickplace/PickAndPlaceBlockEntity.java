/*
 * Block entity of the pick-and-place machine, a precision machine with eight feeder slots that
 * runs surface-mounting recipes. It accepts any item in every feeder and plays the item-frame add
 * sound on each step.
 */
package fr.zalvetec.computingages.content.machines.pickplace;

import fr.zalvetec.computingages.content.machines.base.PrecisionMachineBlockEntity;
import fr.zalvetec.computingages.registry.CARecipeTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class PickAndPlaceBlockEntity extends PrecisionMachineBlockEntity {

    /**
     * The feeder count sizes this inventory and also caps SurfaceMountingRecipe inputs at FEEDERS
     * + 1, so changing it changes both.
     */
    public static final int FEEDERS = 8;

    public PickAndPlaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, FEEDERS);
    }

    @Override
    protected CARecipeTypes getRecipeType() {
        return CARecipeTypes.SURFACE_MOUNTING;
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return true;
    }

    @Override
    public float getHeadRestDepth() { return 0.125F; }

    @Override
    protected SoundEvent getStepSound() {
        return SoundEvents.ITEM_FRAME_ADD_ITEM;
    }
}
