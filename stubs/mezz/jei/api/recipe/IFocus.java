// Stand-in for JEI (mezz.jei): a plain version of the members this project calls.
package mezz.jei.api.recipe;

/** An ingredient looked up in a role. */
public interface IFocus<V> {
}
