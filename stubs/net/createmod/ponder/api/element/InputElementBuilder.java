// Stand-in for Ponder (net.createmod.ponder): a plain version of the members this project calls.
package net.createmod.ponder.api.element;

import net.minecraft.world.item.ItemStack;

/** Options of a control hint shown in a scene; the plain scene keeps none. */
public interface InputElementBuilder {
    default InputElementBuilder withItem(ItemStack stack) {
        return this;
    }

    default InputElementBuilder rightClick() {
        return this;
    }
}
