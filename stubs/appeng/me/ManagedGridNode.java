// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.me;

import appeng.blockentity.grid.AENetworkedBlockEntity;

/** A block's place in a grid: the grid it is in, and whether that grid runs. */
public final class ManagedGridNode {
    private final AENetworkedBlockEntity owner;
    private Grid grid;

    public ManagedGridNode(AENetworkedBlockEntity owner) {
        this.owner = owner;
    }

    public AENetworkedBlockEntity getOwner() {
        return owner;
    }

    public Grid getGrid() {
        return grid;
    }

    public void setGrid(Grid grid) {
        this.grid = grid;
    }

    /** A grid runs with a controller and the power for what its blocks draw. */
    public boolean isActive() {
        return grid != null && grid.isPowered();
    }

    public ManagedGridNode getNode() {
        return this;
    }
}
