// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.foundation.data;

import java.util.function.Function;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.foundation.item.TooltipModifier;
import com.tterrag.registrate.AbstractRegistrate;
import com.tterrag.registrate.builders.FluidBuilder;
import com.tterrag.registrate.util.nullness.NonNullSupplier;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.registries.DeferredHolder;

/** The registrate used by Create and its add-ons. */
public class CreateRegistrate extends AbstractRegistrate<CreateRegistrate> {
    private Function<Item, TooltipModifier> tooltipModifierFactory;
    private DeferredHolder<CreativeModeTab, CreativeModeTab> creativeTab;

    protected CreateRegistrate(String modid) {
        super(modid);
    }

    public static CreateRegistrate create(String modid) {
        return new CreateRegistrate(modid);
    }

    public CreateRegistrate setTooltipModifierFactory(Function<Item, TooltipModifier> factory) {
        // In this stub the factory is only stored and never applied, while Create applies it to
        // each item registered afterwards.
        this.tooltipModifierFactory = factory;
        return this;
    }

    /** Later entries go into this tab. */
    public CreateRegistrate setCreativeTab(DeferredHolder<CreativeModeTab, CreativeModeTab> tab) {
        // Entries are never added to this tab in this stub, unlike Create.
        this.creativeTab = tab;
        return this;
    }

    public FluidBuilder<BaseFlowingFluid.Flowing, CreateRegistrate> standardFluid(String name) {
        return new FluidBuilder<>(this, this, name, BaseFlowingFluid.Flowing::new);
    }

    public <T extends DisplaySource> DisplaySourceBuilder<T, CreateRegistrate> displaySource(String name, NonNullSupplier<T> factory) {
        return new DisplaySourceBuilder<>(this, this, name, factory);
    }
}
