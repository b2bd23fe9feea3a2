// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.api.stacks;

/** What a grid stores, without an amount: an item or a fluid with its components. */
public abstract class AEKey {
}
