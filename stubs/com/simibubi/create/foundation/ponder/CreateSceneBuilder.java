// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.foundation.ponder;

import java.util.function.Consumer;
import java.util.function.UnaryOperator;


import net.createmod.ponder.api.scene.OverlayInstructions;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.Selection;
import net.createmod.ponder.foundation.PonderScene;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** A scene builder with Create's kinetic and belt instructions. */
public class CreateSceneBuilder implements SceneBuilder {
    private final SceneBuilder base;
    private final WorldInstructions world = new WorldInstructions();
    private final EffectInstructions effects = new EffectInstructions();

    public CreateSceneBuilder(SceneBuilder base) {
        this.base = base;
    }

    @Override
    public void title(String sceneId, String title) {
        base.title(sceneId, title);
    }

    @Override
    public void configureBasePlate(int xOffset, int zOffset, int basePlateSize) {
        base.configureBasePlate(xOffset, zOffset, basePlateSize);
    }

    @Override
    public void idle(int ticks) {
        base.idle(ticks);
    }

    @Override
    public OverlayInstructions overlay() {
        return base.overlay();
    }

    @Override
    public void addInstruction(Consumer<PonderScene> callback) {
        base.addInstruction(callback);
    }

    public WorldInstructions world() {
        return world;
    }

    public EffectInstructions effects() {
        return effects;
    }

    /**
     * Changes to the scene's blocks, which leave air as it is; the scene keeps no block entities, so the
     * kinetic, block entity and belt steps find none to change.
     */
    public class WorldInstructions {
        public void showSection(Selection selection, Direction fadeInDirection) {
        }

        public void setKineticSpeed(Selection selection, float speed) {
        }

        public void modifyBlock(BlockPos pos, UnaryOperator<BlockState> stateFunc, boolean addParticles) {
            addInstruction(scene -> {
                if (!scene.getBlockState(pos).isAir()) scene.setBlock(pos, stateFunc.apply(scene.getBlockState(pos)));
            });
        }

        public void cycleBlockProperty(BlockPos pos, Property<?> property) {
            modifyBlock(pos, state -> state.hasProperty(property) ? state.cycle(property) : state, false);
        }

        public <T extends BlockEntity> void modifyBlockEntity(BlockPos pos, Class<T> beType, Consumer<T> action) {
        }

        public void createItemOnBeltLike(BlockPos location, Direction insertionSide, ItemStack stack) {
        }

        public void removeItemsFromBelt(BlockPos beltLocation) {
        }
    }

    /** Visual effects of the scene; the plain scene shows nothing. */
    public class EffectInstructions {
        public void indicateRedstone(BlockPos pos) {
        }

        public void indicateSuccess(BlockPos pos) {
        }
    }
}
