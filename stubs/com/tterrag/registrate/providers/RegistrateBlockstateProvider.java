// Stand-in for Registrate (com.tterrag.registrate): a plain version of the members this project calls.
package com.tterrag.registrate.providers;

import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.generators.BlockModelProvider;
import net.neoforged.neoforge.client.model.generators.ModelFile;
import net.neoforged.neoforge.client.model.generators.MultiPartBlockStateBuilder;
import net.neoforged.neoforge.client.model.generators.VariantBlockStateBuilder;

/** Blockstate generator handed to blockstate callbacks; it writes nothing here. */
public class RegistrateBlockstateProvider implements RegistrateProvider {
    private final String modid;

    public RegistrateBlockstateProvider(String modid) {
        this.modid = modid;
    }

    public ResourceLocation modLoc(String path) {
        return ResourceLocation.fromNamespaceAndPath(modid, path);
    }

    public BlockModelProvider models() {
        return null;
    }

    public VariantBlockStateBuilder getVariantBuilder(Block block) {
        return null;
    }

    public MultiPartBlockStateBuilder getMultipartBuilder(Block block) {
        return null;
    }

    public void simpleBlock(Block block, ModelFile model) {
    }

    public void horizontalBlock(Block block, ModelFile model) {
    }

    public void horizontalBlock(Block block, Function<BlockState, ModelFile> modelFunc) {
    }
}
