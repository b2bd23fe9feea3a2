// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.api.networking.crafting;

import appeng.api.networking.security.IActionSource;
import appeng.me.ManagedGridNode;

/** Who asks for a crafting calculation. */
public interface ICraftingSimulationRequester {
    IActionSource getActionSource();

    ManagedGridNode getGridNode();
}
