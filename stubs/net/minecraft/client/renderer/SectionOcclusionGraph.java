// Stand-in for Minecraft 1.21.1 (net.minecraft.client): a plain version of the members this project calls.
package net.minecraft.client.renderer;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.chunk.SectionRenderDispatcher;
import net.minecraft.world.level.ChunkPos;

public class SectionOcclusionGraph {
    public void waitAndReset(@Nullable ViewArea viewArea) {
    }

    public void onChunkLoaded(ChunkPos pos) {
    }

    public void onSectionCompiled(SectionRenderDispatcher.RenderSection section) {
    }
}
