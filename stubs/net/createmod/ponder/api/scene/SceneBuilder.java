// Stand-in for Ponder (net.createmod.ponder): a plain version of the members this project calls.
package net.createmod.ponder.api.scene;

/** Records the steps of a ponder scene. */
public interface SceneBuilder {
    default void title(String sceneId, String title) {
    }

    default void configureBasePlate(int xOffset, int zOffset, int basePlateSize) {
    }

    default void idle(int ticks) {
    }

    default OverlayInstructions overlay() {
        return new OverlayInstructions() {
        };
    }
}
