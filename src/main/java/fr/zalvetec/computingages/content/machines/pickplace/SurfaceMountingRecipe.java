/*
 * Surface-mounting recipe run by the pick-and-place machine, on the precision recipe base under
 * the surface-mounting type with "surface_mounting" as its assembly key.
 */
package fr.zalvetec.computingages.content.machines.pickplace;

import fr.zalvetec.computingages.content.machines.base.PrecisionRecipe;
import fr.zalvetec.computingages.content.machines.base.PrecisionRecipeParams;
import fr.zalvetec.computingages.registry.CABlocks;
import fr.zalvetec.computingages.registry.CARecipeTypes;

import net.minecraft.world.level.ItemLike;

/**
 * With FEEDERS at 8, the input cap below works out to 9 items per recipe.
 */
public class SurfaceMountingRecipe extends PrecisionRecipe {

    public SurfaceMountingRecipe(PrecisionRecipeParams params) {
        super(CARecipeTypes.SURFACE_MOUNTING, params);
    }

    // One input per feeder, plus one more
    @Override
    protected int getMaxInputCount() { return PickAndPlaceBlockEntity.FEEDERS + 1; }

    @Override
    public ItemLike getMachine() { return CABlocks.PICK_AND_PLACE.get(); }

    @Override
    protected String getAssemblyKey() { return "surface_mounting"; }
}
