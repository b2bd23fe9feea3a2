/*
 * Registers the mod's eight process fluids through one helper, each getting source and flowing
 * variants, a placeable fluid block and a bucket with a generated model. A static block sets the
 * creative tab on the shared Registrate before the field initialisers run, and calling the empty
 * register() loads the class and runs those initialisers.
 */
package fr.zalvetec.computingages.registry;

import com.tterrag.registrate.util.entry.FluidEntry;

import fr.zalvetec.computingages.ComputingAges;

import net.minecraft.world.level.material.MapColor;
import net.neoforged.neoforge.client.model.generators.ModelFile;
import net.neoforged.neoforge.client.model.generators.loaders.DynamicFluidContainerModelBuilder;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;

/**
 * Process fluids.
 */
public class CAFluids {

    static {
        // Static initialisers run in textual order, so this tab setting precedes every fluid field
        // below; placing it after them would register the fluids and buckets without this tab.
        ComputingAges.REGISTRATE.setCreativeTab(CACreativeTabs.MAIN);
    }

    /**
     * Arguments after the names are viscosity, density, light level and map colour; this fluid's
     * light level of 15 is the highest block light value, while the other fluids range from 0 to
     * 7.
     */
    public static final FluidEntry<BaseFlowingFluid.Flowing> MOLTEN_SILICON =
            fluid("molten_silicon", "Molten Silicon", 3000, 3000, 15, MapColor.COLOR_ORANGE);

    public static final FluidEntry<BaseFlowingFluid.Flowing> PHENOLIC_RESIN =
            fluid("phenolic_resin", "Phenolic Resin", 2000, 1300, 0, MapColor.TERRACOTTA_BROWN);

    public static final FluidEntry<BaseFlowingFluid.Flowing> ETCHANT =
            fluid("etchant", "Ferric Chloride Etchant", 1100, 1400, 0, MapColor.TERRACOTTA_ORANGE);

    public static final FluidEntry<BaseFlowingFluid.Flowing> PHOSPHOR_SLURRY =
            fluid("phosphor_slurry", "Phosphor Slurry", 1200, 1200, 7, MapColor.COLOR_LIGHT_GREEN);

    public static final FluidEntry<BaseFlowingFluid.Flowing> MAGNETIC_COATING =
            fluid("magnetic_coating", "Magnetic Coating", 1800, 1600, 0, MapColor.COLOR_BROWN);

    public static final FluidEntry<BaseFlowingFluid.Flowing> PHOTORESIST =
            fluid("photoresist", "Photoresist", 1500, 1100, 0, MapColor.TERRACOTTA_RED);

    public static final FluidEntry<BaseFlowingFluid.Flowing> POLYMER_RESIN =
            fluid("polymer_resin", "Polymer Resin", 2500, 1000, 0, MapColor.TERRACOTTA_WHITE);

    public static final FluidEntry<BaseFlowingFluid.Flowing> LIQUID_CRYSTAL =
            fluid("liquid_crystal", "Liquid Crystal", 1300, 1000, 3, MapColor.COLOR_LIGHT_BLUE);

    /**
     * A standard fluid with its block and a bucket whose item model uses
     * NeoForge's dynamic fluid container loader on the builtin bucket parent.
     */
    private static FluidEntry<BaseFlowingFluid.Flowing> fluid(
            String name, String englishName, int viscosity, int density, int lightLevel, MapColor color) {

        // The flowing fluid loses 2 levels per block, so it reaches about half as far as with a
        // drop of 1, and tickRate(20) spreads it once every 20 game ticks, about one second at the
        // normal rate; the bucket's item model parents the NeoForge bucket model and uses the
        // dynamic fluid container loader to draw this entry's fluid inside it.
        return ComputingAges.REGISTRATE.standardFluid(name)
                .lang(englishName)

                .properties(p -> p
                        .viscosity(viscosity)
                        .density(density)
                        .lightLevel(lightLevel))

                .fluidProperties(p -> p
                        .levelDecreasePerBlock(2)
                        .tickRate(20)
                        .slopeFindDistance(3)
                        .explosionResistance(100F))

                .source(BaseFlowingFluid.Source::new)

                .block()
                    .properties(p -> p.mapColor(color))
                    .build()

                .bucket()
                    .model((ctx, prov) -> prov.getBuilder(ctx.getName())
                            .parent(new ModelFile.UncheckedModelFile("neoforge:item/bucket"))
                            .customLoader(DynamicFluidContainerModelBuilder::begin)
                            .fluid(ctx.get().content)
                            .end())
                    .build()

                .register();
    }

    public static void register() {}
}
