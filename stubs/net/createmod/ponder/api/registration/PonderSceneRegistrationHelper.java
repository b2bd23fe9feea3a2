// Stand-in for Ponder (net.createmod.ponder): a plain version of the members this project calls.
package net.createmod.ponder.api.registration;

import java.util.function.Function;

import net.createmod.ponder.api.scene.PonderStoryBoard;

/** Registers scenes for components identified by keys of type T. */
public interface PonderSceneRegistrationHelper<T> {
    void addStoryBoard(T component, String schematicLocation, PonderStoryBoard storyBoard);

    MultiSceneBuilder forComponents(T component, T... additional);

    <S> PonderSceneRegistrationHelper<S> withKeyFunction(Function<S, T> keyGen);
}
