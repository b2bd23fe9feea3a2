// Stand-in for Create: Enchantment Industry (plus.dragons.createenchantmentindustry): a plain version of the members this project calls.
package plus.dragons.createenchantmentindustry.common.processing.forger;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;

/** The forger's slots: two inputs, then two outputs, and the result last worked out from the inputs. */
public class ForgerInventory extends ItemStackHandler {
    private ForgingResult lastResult;

    public ForgerInventory() {
        super(4);
    }

    /** The last result, or null while none was worked out. */
    public ForgingResult getLastResult() {
        return lastResult;
    }

    /** Something forged still waits in an output slot. */
    public boolean hasRemainingOutput() {
        return !getStackInSlot(2).isEmpty() || !getStackInSlot(3).isEmpty();
    }

    /** What forging the inputs gives and costs. */
    public record ForgingResult(Status status, ItemStack primaryOutput, ItemStack secondaryOutput, int experienceCost,
            int levelCost) {
        public enum Status { READY, INCOMPLETE_INPUT, INVALID }

        public boolean valid() {
            return status == Status.READY;
        }
    }
}
