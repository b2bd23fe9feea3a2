// Stand-in for Ponder (net.createmod.ponder): a plain version of the members this project calls.
package net.createmod.ponder.api.registration;

import net.createmod.ponder.api.scene.PonderStoryBoard;

/** Adds scenes shared by several components. */
public interface MultiSceneBuilder {
    MultiSceneBuilder addStoryBoard(String schematicLocation, PonderStoryBoard storyBoard);
}
