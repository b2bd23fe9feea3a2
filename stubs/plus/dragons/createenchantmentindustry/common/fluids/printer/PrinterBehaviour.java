// Stand-in for Create: Enchantment Industry (plus.dragons.createenchantmentindustry): a plain version of the members this project calls.
package plus.dragons.createenchantmentindustry.common.fluids.printer;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.filtering.FilteringBehaviour;

/** The printer's template slot, which picks how it prints; the stand-in knows printing by recipe alone. */
public class PrinterBehaviour extends FilteringBehaviour {
    private final RecipePrintingBehaviour recipePrinting = new RecipePrintingBehaviour();

    public PrinterBehaviour(SmartBlockEntity be) {
        super(be);
    }

    public RecipePrintingBehaviour getPrintingBehaviour() {
        return recipePrinting;
    }
}
