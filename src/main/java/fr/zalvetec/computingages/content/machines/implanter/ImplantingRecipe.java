/*
 * Implanting recipe for the ion implanter. It hands its parameters to the precision recipe base
 * under the implanting type, names the ion implanter block as its machine and reports "implanting"
 * as its assembly key.
 */
package fr.zalvetec.computingages.content.machines.implanter;

import fr.zalvetec.computingages.content.machines.base.PrecisionRecipe;
import fr.zalvetec.computingages.content.machines.base.PrecisionRecipeParams;
import fr.zalvetec.computingages.registry.CABlocks;
import fr.zalvetec.computingages.registry.CARecipeTypes;

import net.minecraft.world.level.ItemLike;

public class ImplantingRecipe extends PrecisionRecipe {

    public ImplantingRecipe(PrecisionRecipeParams params) {
        super(CARecipeTypes.IMPLANTING, params);
    }

    @Override
    public ItemLike getMachine() {
        return CABlocks.ION_IMPLANTER.get();
    }

    @Override
    protected String getAssemblyKey() {
        return "implanting";
    }
}
