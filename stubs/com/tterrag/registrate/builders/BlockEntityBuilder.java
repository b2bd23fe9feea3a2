// Stand-in for Registrate (com.tterrag.registrate): a plain version of the members this project calls.
package com.tterrag.registrate.builders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.util.entry.BlockEntityEntry;
import com.tterrag.registrate.util.nullness.NonNullFunction;
import com.tterrag.registrate.util.nullness.NonNullSupplier;

import dev.engine_room.flywheel.lib.visualization.SimpleBlockEntityVisualizer;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/** Declares a block entity type, its valid blocks, its renderer and its visual. */
public class BlockEntityBuilder<T extends BlockEntity, P> {
    @FunctionalInterface
    public interface BlockEntityFactory<T extends BlockEntity> {
        T create(BlockEntityType<T> type, BlockPos pos, BlockState state);
    }

    private final AbstractRegistrate<?> owner;
    private final P parent;
    private final ResourceLocation id;
    private final BlockEntityFactory<T> factory;
    private final List<NonNullSupplier<? extends Block>> validBlocks = new ArrayList<>();
    private final BlockEntityEntry<T> entry;
    private NonNullSupplier<NonNullFunction<BlockEntityRendererProvider.Context, BlockEntityRenderer<? super T>>> renderer;
    /**
     * Plain Registrate's block entity builder has no visual() method; in Create that belongs to
     * its own builder subclass.
     */
    private NonNullSupplier<SimpleBlockEntityVisualizer.Factory<T>> visual;
    private boolean renderNormally = true;

    public BlockEntityBuilder(AbstractRegistrate<?> owner, P parent, String name, BlockEntityFactory<T> factory) {
        this.owner = owner;
        this.parent = parent;
        this.id = ResourceLocation.fromNamespaceAndPath(owner.getModid(), name);
        this.factory = factory;
        this.entry = new BlockEntityEntry<>(id, this::createType);
    }

    private BlockEntityType<T> createType() {
        List<Block> blocks = new ArrayList<>();
        for (NonNullSupplier<? extends Block> block : validBlocks) {
            blocks.add(block.get());
        }
        return new BlockEntityType<>((pos, state) -> factory.create(entry.get(), pos, state), Collections.unmodifiableList(blocks));
    }

    @SafeVarargs
    public final BlockEntityBuilder<T, P> validBlocks(NonNullSupplier<? extends Block>... blocks) {
        Collections.addAll(validBlocks, blocks);
        return this;
    }

    public BlockEntityBuilder<T, P> renderer(NonNullSupplier<NonNullFunction<BlockEntityRendererProvider.Context, BlockEntityRenderer<? super T>>> renderer) {
        this.renderer = renderer;
        return this;
    }

    public BlockEntityBuilder<T, P> visual(NonNullSupplier<SimpleBlockEntityVisualizer.Factory<T>> visual) {
        return visual(visual, true);
    }

    public BlockEntityBuilder<T, P> visual(NonNullSupplier<SimpleBlockEntityVisualizer.Factory<T>> visual, boolean renderNormally) {
        this.visual = visual;
        this.renderNormally = renderNormally;
        return this;
    }

    public BlockEntityEntry<T> register() {
        owner.addEntry(entry);
        if (renderer != null || visual != null)
            owner.getModEventBus().addListener(EntityRenderersEvent.RegisterRenderers.class, this::registerRenderer);
        return entry;
    }

    /** On the client, the renderer is registered for the type, and the visual made by Flywheel. */
    private void registerRenderer(EntityRenderersEvent.RegisterRenderers event) {
        if (renderer != null)
            event.registerBlockEntityRenderer(entry.get(), context -> renderer.get().apply(context));
        if (visual != null)
            SimpleBlockEntityVisualizer.builder(entry.get()).factory(visual.get())
                    .skipVanillaRender(blockEntity -> !renderNormally).apply();
    }

    public P build() {
        register();
        return parent;
    }
}
