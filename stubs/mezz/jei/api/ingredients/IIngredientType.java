// Stand-in for JEI (mezz.jei): a plain version of the members this project calls.
package mezz.jei.api.ingredients;

/** A kind of ingredient, such as item stacks. */
public interface IIngredientType<T> {
}
