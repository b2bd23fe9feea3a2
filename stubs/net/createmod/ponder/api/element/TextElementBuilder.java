// Stand-in for Ponder (net.createmod.ponder): a plain version of the members this project calls.
package net.createmod.ponder.api.element;

import net.createmod.ponder.api.PonderPalette;
import net.minecraft.world.phys.Vec3;

/** Options of a text box shown in a scene; the plain scene keeps none. */
public interface TextElementBuilder {
    default TextElementBuilder colored(PonderPalette color) {
        return this;
    }

    default TextElementBuilder pointAt(Vec3 vec) {
        return this;
    }

    default TextElementBuilder placeNearTarget() {
        return this;
    }

    default TextElementBuilder attachKeyFrame() {
        return this;
    }

    default TextElementBuilder text(String defaultText) {
        return this;
    }
}
