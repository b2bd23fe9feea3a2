// Stand-in for Registrate (com.tterrag.registrate): a plain version of the members this project calls.
package com.tterrag.registrate.providers;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.client.model.generators.BlockModelProvider;
import net.neoforged.neoforge.client.model.generators.ConfiguredModel;
import net.neoforged.neoforge.client.model.generators.ModelFile;
import net.neoforged.neoforge.client.model.generators.MultiPartBlockStateBuilder;
import net.neoforged.neoforge.client.model.generators.VariantBlockStateBuilder;
import net.neoforged.neoforge.common.data.ExistingFileHelper;

/**
 * Blockstate generator handed to blockstate callbacks; it writes each block's blockstate file to
 * assets/MODID/blockstates/ and the block models it generated to assets/MODID/models/.
 */
public class RegistrateBlockstateProvider implements RegistrateProvider {
    private final String modid;
    private final PackOutput output;
    private final BlockModelProvider models;
    private final Map<Block, VariantBlockStateBuilder> variants = new LinkedHashMap<>();
    private final Map<Block, MultiPartBlockStateBuilder> multiparts = new LinkedHashMap<>();

    public RegistrateBlockstateProvider(String modid, PackOutput output, ExistingFileHelper existingFileHelper) {
        this.modid = modid;
        this.output = output;
        this.models = new BlockModelProvider(modid, existingFileHelper);
    }

    public ResourceLocation modLoc(String path) {
        return ResourceLocation.fromNamespaceAndPath(modid, path);
    }

    public BlockModelProvider models() {
        return models;
    }

    public VariantBlockStateBuilder getVariantBuilder(Block block) {
        return variants.computeIfAbsent(block, VariantBlockStateBuilder::new);
    }

    /**
     * Variant and multipart builders are kept in separate maps, so one block can have both and
     * each is written to the same file; NeoForge refuses a block a builder of the other kind.
     */
    public MultiPartBlockStateBuilder getMultipartBuilder(Block block) {
        return multiparts.computeIfAbsent(block, MultiPartBlockStateBuilder::new);
    }

    public void simpleBlock(Block block, ModelFile model) {
        getVariantBuilder(block).forAllStates(state -> ConfiguredModel.builder().modelFile(model).build());
    }

    public void horizontalBlock(Block block, ModelFile model) {
        horizontalBlock(block, state -> model);
    }

    /** The model turned to the block's facing, a north-facing model turned half round for south. */
    public void horizontalBlock(Block block, Function<BlockState, ModelFile> modelFunc) {
        getVariantBuilder(block).forAllStates(state -> ConfiguredModel.builder()
                .modelFile(modelFunc.apply(state))
                .rotationY(((int) state.getValue(BlockStateProperties.HORIZONTAL_FACING).toYRot() + 180) % 360)
                .build());
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        // The write futures from saveStable are dropped and an already finished future is
        // returned, whereas NeoForge's BlockStateProvider waits for all of its writes.
        PackOutput.PathProvider path = output.createPathProvider(PackOutput.Target.RESOURCE_PACK, "blockstates");
        variants.forEach((block, states) ->
                DataProvider.saveStable(cache, states.toJson(), path.json(BuiltInRegistries.BLOCK.getKey(block))));
        multiparts.forEach((block, parts) ->
                DataProvider.saveStable(cache, parts.toJson(), path.json(BuiltInRegistries.BLOCK.getKey(block))));
        models.save(cache, output);
        return CompletableFuture.completedFuture(null);
    }

    @Override
    public String getName() {
        return "Blockstates";
    }
}
