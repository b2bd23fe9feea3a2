// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.processing.sequenced;

/** One step of a sequenced assembly. */
public class SequencedRecipe<T extends com.simibubi.create.content.processing.recipe.ProcessingRecipe<?, ?>> {
    private final T recipe;

    public SequencedRecipe(T recipe) {
        this.recipe = recipe;
    }

    public T getRecipe() {
        return recipe;
    }
}
