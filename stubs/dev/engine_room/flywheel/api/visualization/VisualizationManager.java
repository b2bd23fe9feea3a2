// Stand-in for Flywheel (dev.engine_room.flywheel): a plain version of the members this project calls.
package dev.engine_room.flywheel.api.visualization;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import dev.engine_room.flywheel.api.instance.InstancerProvider;
import dev.engine_room.flywheel.api.visual.BlockEntityVisual;
import dev.engine_room.flywheel.api.visual.DynamicVisual;

import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * The visuals of a client level's block entities, made by their type's visualizer and updated each frame.
 * The backend is on in every client level; its instances keep their state and are drawn nowhere.
 */
public final class VisualizationManager {
    private static final Map<LevelAccessor, VisualizationManager> MANAGERS = new HashMap<>();

    private final VisualizationContext context = () -> new InstancerProvider() {};
    private final Map<BlockEntity, BlockEntityVisual<?>> visuals = new HashMap<>();

    private VisualizationManager() {
    }

    public static boolean supportsVisualization(LevelAccessor level) {
        return level != null && level.isClientSide();
    }

    public static VisualizationManager get(LevelAccessor level) {
        return MANAGERS.computeIfAbsent(level, l -> new VisualizationManager());
    }

    /**
     * Makes the visuals of the block entities new in view, deletes those of the ones gone, and begins the
     * frame of the dynamic ones.
     */
    public void beginFrame(Collection<BlockEntity> inView, float partialTick) {
        for (Iterator<Map.Entry<BlockEntity, BlockEntityVisual<?>>> it = visuals.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<BlockEntity, BlockEntityVisual<?>> visual = it.next();
            if (!inView.contains(visual.getKey()) || visual.getKey().isRemoved()) {
                visual.getValue().delete();
                it.remove();
            }
        }
        for (BlockEntity blockEntity : inView) {
            BlockEntityVisualizer<BlockEntity> visualizer = visualizer(blockEntity);
            if (visualizer == null) continue;
            BlockEntityVisual<?> visual = visuals.computeIfAbsent(blockEntity,
                    be -> visualizer.createVisual(context, be, partialTick));
            if (visual instanceof DynamicVisual dynamic) dynamic.beginFrame(() -> partialTick);
        }
    }

    /** Whether the block entity's renderer still draws it beside its visual. */
    public boolean rendersNormally(BlockEntity blockEntity) {
        BlockEntityVisualizer<BlockEntity> visualizer = visualizer(blockEntity);
        return visualizer == null || !visualizer.skipVanillaRender(blockEntity);
    }

    @SuppressWarnings("unchecked")
    private static BlockEntityVisualizer<BlockEntity> visualizer(BlockEntity blockEntity) {
        return (BlockEntityVisualizer<BlockEntity>) VisualizerRegistry.getVisualizer(blockEntity.getType());
    }
}
