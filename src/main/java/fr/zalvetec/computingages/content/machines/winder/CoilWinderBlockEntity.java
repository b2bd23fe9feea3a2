/*
 * Adapts the precision-machine base to the coil winder, with WINDING recipes, no item filter, a
 * fixed head rest depth and a loom sound per step. Unlike the vacuum chamber it keeps the base's
 * slowness and cycle length. getSpool lets outside code read slot 0 of the base inventory.
 */
package fr.zalvetec.computingages.content.machines.winder;

import fr.zalvetec.computingages.content.machines.base.PrecisionMachineBlockEntity;
import fr.zalvetec.computingages.registry.CARecipeTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class CoilWinderBlockEntity extends PrecisionMachineBlockEntity
{
	/**
	 * Shallower than the vacuum chamber's 0.4375.
	 */
	private static final float REST_DEPTH = 0.1875f;

	public CoilWinderBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state)
	{
		super(type, pos, state, 1);
	}

	@Override
	protected CARecipeTypes getRecipeType()
	{
		return CARecipeTypes.WINDING;
	}

	/** Anything may go in. */
	@Override
	public boolean isItemValid(int slot, ItemStack stack)
	{
		return true;
	}

	@Override
	public float getHeadRestDepth()
	{
		return REST_DEPTH;
	}

	/** The item in the winder's only slot. */
	public ItemStack getSpool()
	{
		return inventory.getStackInSlot(0);
	}

	@Override
	protected SoundEvent getStepSound()
	{
		return SoundEvents.UI_LOOM_TAKE_RESULT;
	}
}
