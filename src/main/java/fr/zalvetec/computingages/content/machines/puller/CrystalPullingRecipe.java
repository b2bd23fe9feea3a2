/*
 * Basin recipe of the crystal-pulling type; the crystal puller matches only this type and takes
 * its processing duration as the base pull time.
 */
package fr.zalvetec.computingages.content.machines.puller;

import com.simibubi.create.content.processing.basin.BasinRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeParams;

import fr.zalvetec.computingages.registry.CARecipeTypes;

public class CrystalPullingRecipe extends BasinRecipe {

    public CrystalPullingRecipe(ProcessingRecipeParams params) {
        super(CARecipeTypes.CRYSTAL_PULLING, params);
    }
}
