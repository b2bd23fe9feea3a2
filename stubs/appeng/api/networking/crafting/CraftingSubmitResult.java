// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.api.networking.crafting;

/** Whether a crafting job started, and if not, why. */
public record CraftingSubmitResult(boolean successful, CraftingSubmitErrorCode errorCode) {
}
