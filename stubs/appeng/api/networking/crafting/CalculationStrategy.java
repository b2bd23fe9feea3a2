// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.api.networking.crafting;

/** What a crafting calculation does when the grid lacks ingredients: it reports them. */
public enum CalculationStrategy {
    REPORT_MISSING_ITEMS
}
