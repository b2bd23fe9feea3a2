// Stand-in for JEI (mezz.jei): a plain version of the members this project calls.
package mezz.jei.api.registration;

import mezz.jei.api.recipe.category.IRecipeCategory;

/** Where plugins add their recipe categories. */
public interface IRecipeCategoryRegistration {
    void addRecipeCategories(IRecipeCategory<?>... recipeCategories);
}
