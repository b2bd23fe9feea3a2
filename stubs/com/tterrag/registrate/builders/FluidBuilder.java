// Stand-in for Registrate (com.tterrag.registrate): a plain version of the members this project calls.
package com.tterrag.registrate.builders;

import java.util.ArrayList;
import java.util.List;

import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.util.entry.FluidEntry;
import com.tterrag.registrate.util.entry.RegistryEntry;
import com.tterrag.registrate.util.nullness.NonNullConsumer;
import com.tterrag.registrate.util.nullness.NonNullFunction;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;

/**
 * Declares a flowing fluid with its type, its source, its block and its bucket; the source is
 * registered under the name, the flowing fluid under flowing_NAME.
 */
public class FluidBuilder<T extends BaseFlowingFluid, P> {
    private final AbstractRegistrate<?> owner;
    private final P parent;
    private final ResourceLocation id;
    private final NonNullFunction<BaseFlowingFluid.Properties, T> flowingFactory;
    private final List<NonNullConsumer<FluidType.Properties>> typeProperties = new ArrayList<>();
    private final List<NonNullConsumer<BaseFlowingFluid.Properties>> fluidProperties = new ArrayList<>();
    private final FluidEntry<T> entry;
    private final RegistryEntry<Fluid, Fluid> sourceEntry;
    private NonNullFunction<BaseFlowingFluid.Properties, ? extends BaseFlowingFluid> sourceFactory = BaseFlowingFluid.Source::new;
    private BaseFlowingFluid source;
    private T flowing;

    public FluidBuilder(AbstractRegistrate<?> owner, P parent, String name,
            NonNullFunction<BaseFlowingFluid.Properties, T> flowingFactory) {
        this.owner = owner;
        this.parent = parent;
        this.id = ResourceLocation.fromNamespaceAndPath(owner.getModid(), name);
        this.flowingFactory = flowingFactory;
        this.entry = new FluidEntry<>(ResourceLocation.fromNamespaceAndPath(id.getNamespace(), "flowing_" + name), this::createFluids);
        this.sourceEntry = new RegistryEntry<>(Registries.FLUID, id, () -> entry.create().getSource());
    }

    /** Creates the fluid type, the source and the flowing fluid together; returns the flowing one. */
    private T createFluids() {
        FluidType.Properties typeProps = FluidType.Properties.create();
        typeProperties.forEach(change -> change.accept(typeProps));
        // Registrate registers the fluid type as a registry entry of its own, but this stub
        // creates it here and never registers it.
        FluidType type = new FluidType(typeProps);
        BaseFlowingFluid.Properties props = new BaseFlowingFluid.Properties(() -> type, () -> source, () -> flowing);
        fluidProperties.forEach(change -> change.accept(props));
        source = sourceFactory.apply(props);
        flowing = flowingFactory.apply(props);
        return flowing;
    }

    public FluidBuilder<T, P> lang(String name) {
        owner.addRawLang("fluid_type." + id.getNamespace() + "." + id.getPath(), name);
        return this;
    }

    public FluidBuilder<T, P> properties(NonNullConsumer<FluidType.Properties> change) {
        typeProperties.add(change);
        return this;
    }

    public FluidBuilder<T, P> fluidProperties(NonNullConsumer<BaseFlowingFluid.Properties> change) {
        fluidProperties.add(change);
        return this;
    }

    public FluidBuilder<T, P> source(NonNullFunction<BaseFlowingFluid.Properties, ? extends BaseFlowingFluid> factory) {
        this.sourceFactory = factory;
        return this;
    }

    /**
     * Registrate's fluid block is a LiquidBlock holding the source fluid, but this stub builds a
     * plain Block with no link to the fluid.
     */
    public BlockBuilder<Block, FluidBuilder<T, P>> block() {
        // The block's model shows only the still fluid's texture, as its particle.
        return new BlockBuilder<>(owner, this, id.getPath(), Block::new).blockstate((c, p) -> p.simpleBlock(c.getEntry(),
                p.models().getBuilder(c.getName()).texture("particle", p.modLoc("fluid/" + c.getName() + "_still"))));
    }

    public ItemBuilder<BucketItem, FluidBuilder<T, P>> bucket() {
        return new ItemBuilder<>(owner, this, id.getPath() + "_bucket", p -> new BucketItem(entry.get().getSource(), p));
    }

    public FluidEntry<T> register() {
        owner.addEntry(sourceEntry);
        owner.addEntry(entry);
        return entry;
    }
}
