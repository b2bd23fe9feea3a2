// Stand-in for JEI (mezz.jei): a plain version of the members this project calls.
package mezz.jei.api.recipe;

/** The ingredients looked up when a recipe is shown. */
public interface IFocusGroup {
}
