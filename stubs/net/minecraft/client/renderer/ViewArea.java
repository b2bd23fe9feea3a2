// Stand-in for Minecraft 1.21.1 (net.minecraft.client): a plain version of the members this project calls.
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.chunk.SectionRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

/** The sections around the camera, a slot for each, laid out z, then y, then x. */
public class ViewArea {
    public SectionRenderDispatcher.RenderSection[] sections = new SectionRenderDispatcher.RenderSection[0];
    private final Level level;
    private final int viewDistance;

    public ViewArea(Level level, int viewDistance) {
        this.level = level;
        this.viewDistance = viewDistance;
        int span = viewDistance * 2 + 1;
        sections = new SectionRenderDispatcher.RenderSection[span * level.getSectionsCount() * span];
    }

    public int getViewDistance() {
        return viewDistance;
    }

    /** Gives each slot the section nearest the camera that falls in it. */
    public void repositionCamera(double x, double z) {
        int span = viewDistance * 2 + 1;
        int levels = level.getSectionsCount();
        int cameraX = (int) Math.floor(x) >> 4;
        int cameraZ = (int) Math.floor(z) >> 4;
        for (int sectionX = cameraX - viewDistance; sectionX <= cameraX + viewDistance; sectionX++)
            for (int sectionZ = cameraZ - viewDistance; sectionZ <= cameraZ + viewDistance; sectionZ++)
                for (int y = 0; y < levels; y++) {
                    int index = (Math.floorMod(sectionZ, span) * levels + y) * span + Math.floorMod(sectionX, span);
                    BlockPos origin = new BlockPos(sectionX << 4, (y + level.getMinSection()) << 4, sectionZ << 4);
                    if (sections[index] == null || !sections[index].getOrigin().equals(origin))
                        sections[index] = new SectionRenderDispatcher.RenderSection(origin);
                }
    }
}
