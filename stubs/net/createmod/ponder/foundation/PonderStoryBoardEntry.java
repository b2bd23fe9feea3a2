// Stand-in for Ponder (net.createmod.ponder): a plain version of the members this project calls.
package net.createmod.ponder.foundation;

import net.createmod.ponder.api.scene.PonderStoryBoard;
import net.minecraft.resources.ResourceLocation;

/** One scene of a component: the storyboard that writes it and the schematic it is built on. */
public record PonderStoryBoardEntry(PonderStoryBoard board, String namespace, ResourceLocation schematicLocation,
        ResourceLocation component) {
}
