// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.api.config;

/** Whether a move is only tried or done. */
public enum Actionable {
    MODULATE,
    SIMULATE
}
