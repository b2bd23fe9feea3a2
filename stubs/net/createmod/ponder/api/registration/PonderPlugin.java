// Stand-in for Ponder (net.createmod.ponder): a plain version of the members this project calls.
package net.createmod.ponder.api.registration;

import net.minecraft.resources.ResourceLocation;

/** What a mod adds to ponder. */
public interface PonderPlugin {
    String getModId();

    default void registerScenes(PonderSceneRegistrationHelper<ResourceLocation> helper) {
    }
}
