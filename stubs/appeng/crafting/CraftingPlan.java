// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.crafting;

import appeng.api.stacks.GenericStack;
import appeng.api.stacks.KeyCounter;

/** A worked-out crafting job: what it makes, the crafts of its pattern, and, when simulated, what the grid lacks. */
public record CraftingPlan(GenericStack finalOutput, EncodedCraftingPattern pattern, long crafts, boolean simulation, KeyCounter missingItems) {
}
