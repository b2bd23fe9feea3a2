// Stand-in for Flywheel (dev.engine_room.flywheel): a plain version of the members this project calls.
package dev.engine_room.flywheel.api.visualization;

import dev.engine_room.flywheel.api.visual.BlockEntityVisual;

import net.minecraft.world.level.block.entity.BlockEntity;

/** Makes the visuals of a block entity type, and says whether its renderer still draws. */
public interface BlockEntityVisualizer<T extends BlockEntity> {
    BlockEntityVisual<? super T> createVisual(VisualizationContext ctx, T blockEntity, float partialTick);

    boolean skipVanillaRender(T blockEntity);
}
