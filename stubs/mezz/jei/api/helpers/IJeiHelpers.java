// Stand-in for JEI (mezz.jei): a plain version of the members this project calls.
package mezz.jei.api.helpers;

import mezz.jei.api.recipe.IFocusFactory;

/** Helpers JEI hands to plugins. */
public interface IJeiHelpers {
    IFocusFactory getFocusFactory();
}
