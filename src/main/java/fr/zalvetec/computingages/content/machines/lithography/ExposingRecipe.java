/*
 * Exposing recipe run by the lithography machine, built on the precision recipe base under the
 * exposing type with "exposing" as its assembly key.
 */
package fr.zalvetec.computingages.content.machines.lithography;

import fr.zalvetec.computingages.content.machines.base.PrecisionRecipe;
import fr.zalvetec.computingages.content.machines.base.PrecisionRecipeParams;
import fr.zalvetec.computingages.registry.CABlocks;
import fr.zalvetec.computingages.registry.CARecipeTypes;

import net.minecraft.world.level.ItemLike;

public class ExposingRecipe extends PrecisionRecipe {

    public ExposingRecipe(PrecisionRecipeParams params) {
        super(CARecipeTypes.EXPOSING, params);
    }

    // Items held by the machine are not used up
    @Override
    public boolean consumesMachineIngredients() { return false; }

    /**
     * Ties the recipe to the lithography machine block. Since nothing held there is used up, the
     * same mask and light source serve every exposure.
     */
    @Override
    public ItemLike getMachine() { return CABlocks.LITHOGRAPHY_MACHINE.get(); }

    @Override
    protected String getAssemblyKey() { return "exposing"; }
}
