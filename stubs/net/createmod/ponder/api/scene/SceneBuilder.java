// Stand-in for Ponder (net.createmod.ponder): a plain version of the members this project calls.
package net.createmod.ponder.api.scene;

import java.util.function.Consumer;

import net.createmod.ponder.foundation.PonderScene;

/** Records the steps of a ponder scene. */
public interface SceneBuilder {
    void title(String sceneId, String title);

    void configureBasePlate(int xOffset, int zOffset, int basePlateSize);

    void idle(int ticks);

    OverlayInstructions overlay();

    /** A step acting on the scene when it is reached. */
    void addInstruction(Consumer<PonderScene> callback);
}
