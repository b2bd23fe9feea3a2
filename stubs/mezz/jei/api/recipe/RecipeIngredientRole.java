// Stand-in for JEI (mezz.jei): a plain version of the members this project calls.
package mezz.jei.api.recipe;

/** What an ingredient is to a recipe. */
public enum RecipeIngredientRole {
    INPUT,
    OUTPUT,
    CATALYST,
    RENDER_ONLY
}
