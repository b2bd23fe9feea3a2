// Stand-in for JEI (mezz.jei): a plain version of the members this project calls.
package mezz.jei.api.recipe.category;

/** A page of JEI showing recipes of one kind. */
public interface IRecipeCategory<T> {
}
