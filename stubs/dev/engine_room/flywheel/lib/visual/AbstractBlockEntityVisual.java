// Stand-in for Flywheel (dev.engine_room.flywheel): a plain version of the members this project calls.
package dev.engine_room.flywheel.lib.visual;

import java.util.function.Consumer;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.instance.InstancerProvider;
import dev.engine_room.flywheel.api.visual.BlockEntityVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.FlatLit;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The base of block entity visuals: the block entity, its state and its position. */
public abstract class AbstractBlockEntityVisual<T extends BlockEntity> implements BlockEntityVisual<T> {
    protected final VisualizationContext visualizationContext;
    protected final T blockEntity;
    protected final BlockState blockState;
    protected final BlockPos pos;
    protected final BlockPos visualPos;
    protected final Level level;
    private boolean deleted;

    public AbstractBlockEntityVisual(VisualizationContext context, T blockEntity, float partialTick) {
        this.visualizationContext = context;
        this.blockEntity = blockEntity;
        this.blockState = blockEntity.getBlockState();
        this.pos = blockEntity.getBlockPos();
        // Equal to pos in this stub; Flywheel subtracts the render origin.
        this.visualPos = pos;
        this.level = blockEntity.getLevel();
    }

    protected InstancerProvider instancerProvider() {
        return visualizationContext.instancerProvider();
    }

    public BlockPos getVisualPosition() {
        return visualPos;
    }

    /**
     * Ignores lightPos and gives each non-null instance light 0, unlike Flywheel, which uses the
     * level's light there.
     */
    protected void relight(BlockPos lightPos, FlatLit... instances) {
        for (FlatLit instance : instances) {
            if (instance != null) {
                instance.light(0);
                instance.setChanged();
            }
        }
    }

    protected void relight(FlatLit... instances) {
        relight(pos, instances);
    }

    public abstract void collectCrumblingInstances(Consumer<Instance> consumer);

    protected abstract void _delete();

    @Override
    public final void delete() {
        if (!deleted) {
            deleted = true;
            _delete();
        }
    }
}
