// Stand-in for Minecraft 1.21.1 (net.minecraft.client): a plain version of the members this project calls.
package net.minecraft.client.renderer.block;

import javax.annotation.Nullable;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;

/** No models are baked, so no state has one. */
public class BlockRenderDispatcher {
    @Nullable
    public BakedModel getBlockModel(BlockState state) {
        return null;
    }
}
