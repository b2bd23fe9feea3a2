/*
 * Binds the shared precision recipe to the WINDING type and the coil winder block.
 */
package fr.zalvetec.computingages.content.machines.winder;

import fr.zalvetec.computingages.content.machines.base.PrecisionRecipe;
import fr.zalvetec.computingages.content.machines.base.PrecisionRecipeParams;
import fr.zalvetec.computingages.registry.CABlocks;
import fr.zalvetec.computingages.registry.CARecipeTypes;

import net.minecraft.world.level.ItemLike;

/** A run on the coil winder. */
public class WindingRecipe extends PrecisionRecipe
{
	public WindingRecipe(PrecisionRecipeParams params)
	{
		super(CARecipeTypes.WINDING, params);
	}

	@Override
	public ItemLike getMachine()
	{
		return CABlocks.COIL_WINDER.get();
	}

	@Override
	protected String getAssemblyKey()
	{
		// Fixed whatever the ingredient count, unlike the vacuum recipe, which switches to
		// "deposition" for several inputs.
		return "winding";
	}
}
