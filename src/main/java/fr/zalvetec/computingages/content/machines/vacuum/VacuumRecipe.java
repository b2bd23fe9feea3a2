/*
 * Binds the shared precision recipe to the VACUUM type and the vacuum chamber block, and names its
 * assembly by how many ingredients it has.
 */
package fr.zalvetec.computingages.content.machines.vacuum;

import fr.zalvetec.computingages.content.machines.base.PrecisionRecipe;
import fr.zalvetec.computingages.content.machines.base.PrecisionRecipeParams;
import fr.zalvetec.computingages.registry.CABlocks;
import fr.zalvetec.computingages.registry.CARecipeTypes;

import net.minecraft.world.level.ItemLike;

/** A run in the vacuum chamber. Multiple inputs make it a deposition. */
public class VacuumRecipe extends PrecisionRecipe
{
	public VacuumRecipe(PrecisionRecipeParams params)
	{
		super(CARecipeTypes.VACUUM, params);
	}

	@Override
	public ItemLike getMachine()
	{
		return CABlocks.VACUUM_CHAMBER.get();
	}

	@Override
	protected String getAssemblyKey()
	{
		// One ingredient, or none, gives "vacuum"; two or more give "deposition".
		return ingredients.size() > 1 ? "deposition" : "vacuum";
	}
}
