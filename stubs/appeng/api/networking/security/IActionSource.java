// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.api.networking.security;

/** Who moves something through a grid. */
public interface IActionSource {
    Object machine();

    static IActionSource ofMachine(Object machine) {
        return () -> machine;
    }
}
