// Stand-in for Ponder (net.createmod.ponder): a plain version of the members this project calls.
package net.createmod.ponder.api.scene;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.InputElementBuilder;
import net.createmod.ponder.api.element.TextElementBuilder;
import net.minecraft.world.phys.Vec3;

/** Text, hints and lines drawn over a scene; the hints and lines are drawn nowhere. */
public interface OverlayInstructions {
    TextElementBuilder showText(int duration);

    default InputElementBuilder showControls(Vec3 sceneSpace, Pointing direction, int duration) {
        return new InputElementBuilder() {
        };
    }

    default void showLine(PonderPalette color, Vec3 start, Vec3 end, int duration) {
    }

    default void showBigLine(PonderPalette color, Vec3 start, Vec3 end, int duration) {
    }
}
