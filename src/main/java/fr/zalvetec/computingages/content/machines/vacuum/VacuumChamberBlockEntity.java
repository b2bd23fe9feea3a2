/*
 * Adapts the shared precision-machine base to the vacuum chamber. Each override returns a
 * constant: it binds the machine to VACUUM recipes, accepts any item in any slot, and fixes the
 * head rest depth, slowness, cycle length and step sound that the base reads.
 */
package fr.zalvetec.computingages.content.machines.vacuum;

import fr.zalvetec.computingages.content.machines.base.PrecisionMachineBlockEntity;
import fr.zalvetec.computingages.registry.CARecipeTypes;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class VacuumChamberBlockEntity extends PrecisionMachineBlockEntity
{
	/**
	 * Deeper than the coil winder's 0.1875 rest depth.
	 */
	private static final float CLOSE_DEPTH = 0.4375f;

	public VacuumChamberBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state)
	{
		super(type, pos, state, 1);
	}

	@Override
	protected CARecipeTypes getRecipeType()
	{
		return CARecipeTypes.VACUUM;
	}

	@Override
	public boolean isItemValid(int slot, ItemStack stack)
	{
		return true;
	}

	@Override
	public float getHeadRestDepth()
	{
		return CLOSE_DEPTH;
	}

	@Override
	protected float getSlowness()
	{
		return 2f;
	}

	@Override
	public int getCycleLength()
	{
		return 320;
	}

	@Override
	protected SoundEvent getStepSound()
	{
		return SoundEvents.FIRE_EXTINGUISH;
	}
}
