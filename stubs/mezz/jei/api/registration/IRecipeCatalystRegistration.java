// Stand-in for JEI (mezz.jei): a plain version of the members this project calls.
package mezz.jei.api.registration;

/** Where plugins add the catalysts of their categories. */
public interface IRecipeCatalystRegistration {
}
