// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.api.stacks;

/** An amount of a key. */
public record GenericStack(AEKey what, long amount) {
}
