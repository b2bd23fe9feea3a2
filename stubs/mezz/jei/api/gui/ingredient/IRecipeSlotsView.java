// Stand-in for JEI (mezz.jei): a plain version of the members this project calls.
package mezz.jei.api.gui.ingredient;

/** The slots of a recipe being drawn. */
public interface IRecipeSlotsView {
}
