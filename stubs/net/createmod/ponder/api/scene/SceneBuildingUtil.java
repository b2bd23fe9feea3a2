// Stand-in for Ponder (net.createmod.ponder): a plain version of the members this project calls.
package net.createmod.ponder.api.scene;

/** Helpers for positions, selections and points of a scene. */
public interface SceneBuildingUtil {
    default PositionUtil grid() {
        return new PositionUtil() {
        };
    }

    default SelectionUtil select() {
        return new SelectionUtil() {
        };
    }

    default VectorUtil vector() {
        return new VectorUtil() {
        };
    }
}
