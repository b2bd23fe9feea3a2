// Stand-in for Create: Enchantment Industry (plus.dragons.createenchantmentindustry): a plain version of the members this project calls.
package plus.dragons.createenchantmentindustry.common.fluids.printer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.fluids.FluidStack;

/** Printing an item by recipe, paid in the fluid in the printer's tank. */
public class RecipePrintingBehaviour {
    /** Fluid in mB a print takes. */
    private static final int COST = 100;

    /** The fluid a print of the item takes, or 0 with no fluid to print with. */
    public int getRequiredFluidAmount(Level level, ItemStack stack, FluidStack fluid) {
        return fluid.isEmpty() ? 0 : COST;
    }
}
