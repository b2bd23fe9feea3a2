// Stand-in for Flywheel (dev.engine_room.flywheel): a plain version of the members this project calls.
package dev.engine_room.flywheel.api.visual;

/** A visual updated every frame. */
public interface DynamicVisual extends Visual {
    void beginFrame(Context ctx);

    /** What the frame being drawn is. */
    interface Context {
        float partialTick();
    }
}
