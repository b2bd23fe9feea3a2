// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.api.networking.crafting;

import appeng.api.stacks.GenericStack;

/** What a crafting CPU crafts, and how many of its items it has made. */
public record CraftingJobStatus(GenericStack crafting, long totalItems, long progress, long elapsedTimeNanos) {
}
