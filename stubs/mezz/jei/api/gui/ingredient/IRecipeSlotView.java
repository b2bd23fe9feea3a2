// Stand-in for JEI (mezz.jei): a plain version of the members this project calls.
package mezz.jei.api.gui.ingredient;

/** One slot of a recipe being drawn. */
public interface IRecipeSlotView {
}
