// Stand-in for JEI (mezz.jei): a plain version of the members this project calls.
package mezz.jei.api.recipe;

import mezz.jei.api.ingredients.IIngredientType;

/** An ingredient looked up in a role. */
public record IFocus<V>(RecipeIngredientRole role, IIngredientType<V> type, V ingredient) {
}
