// Stand-in for Ponder (net.createmod.ponder): a plain version of the members this project calls.
package net.createmod.ponder.api.scene;

/** Writes the steps of one scene. */
@FunctionalInterface
public interface PonderStoryBoard {
    void program(SceneBuilder scene, SceneBuildingUtil util);
}
