// Stand-in for JEI (mezz.jei): a plain version of the members this project calls.
package mezz.jei.api.runtime;

import mezz.jei.api.helpers.IJeiHelpers;

/** JEI once it is running. */
public interface IJeiRuntime {
    IJeiHelpers getJeiHelpers();

    IRecipesGui getRecipesGui();
}
