// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.api.networking.crafting;

/** Why a crafting job was not started. */
public enum CraftingSubmitErrorCode {
    INCOMPLETE_PLAN,
    NO_CPU_FOUND,
    CPU_BUSY
}
