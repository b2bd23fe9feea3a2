// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.parts.misc;

import appeng.blockentity.networking.CableBusBlockEntity;
import appeng.me.ManagedGridNode;

/** An interface on one side of a cable: it reaches the grid of its cable. */
public class InterfacePart {
    private final CableBusBlockEntity host;

    public InterfacePart(CableBusBlockEntity host) {
        this.host = host;
    }

    public ManagedGridNode getMainNode() {
        return host.getMainNode();
    }
}
