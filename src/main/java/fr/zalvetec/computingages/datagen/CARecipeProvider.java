/*
 * Generates this mod's data-pack recipes during data generation. buildRecipes stores the output
 * sink in the out field and then calls eight stage methods, each of which declares recipes through
 * vanilla crafting builders, Create's mechanical crafting, processing and sequenced-assembly
 * builders, and the mod's PrecisionRecipe builders. The private helpers at the bottom wrap those
 * builders so that most declarations need only a name, a machine factory and the ingredients. They
 * also derive every recipe id through id and build tag keys in the common c namespace. Every
 * helper writes to out, so none of them may run before buildRecipes has assigned it.
 */
package fr.zalvetec.computingages.datagen;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllItems;
import com.simibubi.create.api.data.recipe.MechanicalCraftingRecipeBuilder;
import com.simibubi.create.content.processing.recipe.StandardProcessingRecipe;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipeBuilder;

import fr.zalvetec.computingages.ComputingAges;
import fr.zalvetec.computingages.content.machines.base.PrecisionRecipe;
import fr.zalvetec.computingages.content.machines.puller.CrystalPullingRecipe;
import fr.zalvetec.computingages.registry.CABlocks;
import fr.zalvetec.computingages.registry.CAFluids;
import fr.zalvetec.computingages.registry.CAItems;

import java.util.concurrent.CompletableFuture;
import java.util.function.Function;
import java.util.function.UnaryOperator;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.recipes.SimpleCookingRecipeBuilder;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.neoforge.common.Tags;

/**
 * RecipeProvider calls buildRecipes once per data run and writes each recipe under the id passed
 * at save or build time. Vanilla's provider rejects a second recipe with an id already seen, so
 * every name string below must stay unique within its prefix.
 */
public class CARecipeProvider extends RecipeProvider {

    /**
     * The one sink shared by the stage methods and all helpers. It is assigned at the start of
     * buildRecipes, because none of the private methods take the output as a parameter.
     */
    private RecipeOutput out;

    /**
     * Passes the pack output and the pending registry lookup straight to RecipeProvider, which
     * waits for the lookup before it calls buildRecipes.
     */
    public CARecipeProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries) { super(output, registries); }

    /**
     * Called by RecipeProvider with the sink for this run. Everything below reaches that sink
     * through the field rather than a parameter.
     */
    @Override
    protected void buildRecipes(RecipeOutput output) {
        // This assignment must come before any stage call, because every builder's build or save
        // reads out.
        this.out = output;
        // The stages share no state beyond out, and each recipe names its inputs by item or tag
        // rather than by reference to another recipe, so reordering these calls changes only the
        // emission order, not the generated files.
        mechanicalAge();
        electromechanicalAge();
        vacuumTubeAge();
        transistorAge();
        integratedCircuitAge();
        microprocessorAge();
        modernAge();
        // Device and peripheral recipes come last but draw on parts from every stage. The
        // smartphone, for example, needs the multicore processor from modernAge and the speaker
        // block defined in this same method.
        computersAndPeripherals();
    }

    // ==================== COMPUTERS AND PERIPHERALS

    private void computersAndPeripherals() {
        // The shaped helper takes the result, output count, unlock item, three pattern rows, then
        // alternating char and ingredient pairs. The planks tag sends P through the tag branch, so
        // any plank fills that row. The unlock item, the blank card, does not have to appear in
        // the pattern.
        shaped(CABlocks.CARD_PUNCH.get(), 1, CAItems.BLANK_PUNCH_CARD.get(),
                new String[]{"BBB", "GCG", "PPP"},
                'B', Items.STONE_BUTTON,
                'G', CAItems.PRECISION_GEAR.get(),
                'C', AllBlocks.ANDESITE_CASING.get(),
                'P', net.minecraft.tags.ItemTags.PLANKS);
        // plates("brass") yields a TagKey for c:plates/brass, so the helper defines P as a tag
        // ingredient and any item carrying that tag is accepted in the four corner slots.
        shaped(CABlocks.CARD_READER.get(), 1, CAItems.PRECISION_GEAR.get(),
                new String[]{"PGP", "RCR", "PSP"},
                'P', plates("brass"),
                'G', CAItems.PRECISION_GEAR.get(),
                'R', Tags.Items.DUSTS_REDSTONE,
                'C', AllBlocks.ANDESITE_CASING.get(),
                'S', AllBlocks.SHAFT.get());

        // Mechanical crafting recipes skip the shaped helper and call build(out, id) directly.
        // Their ids therefore take the mechanical_crafting/ prefix instead of crafting/, and no
        // unlock criterion is requested. The relay key is a block, accepted because blocks are
        // ItemLike.
        MechanicalCraftingRecipeBuilder.shapedRecipe(CABlocks.TUBE_COMPUTER.get())
                .patternLine("TTT").patternLine("MBM").patternLine("RCR")
                .key('T', CAItems.TUBE_LOGIC_MODULE.get())
                .key('M', CAItems.CORE_MEMORY_PLANE.get())
                .key('B', AllBlocks.BRASS_CASING.get())
                .key('R', CABlocks.RELAY.get())
                .key('C', CAItems.CALCULATING_MECHANISM.get())
                .build(out, id("mechanical_crafting/tube_computer"));

        // Yields one speaker, unlocked by holding a vacuum tube. The same tube also fills the
        // bottom-centre slot, so the unlock item and an ingredient coincide here.
        shaped(CABlocks.SPEAKER.get(), 1, CAItems.VACUUM_TUBE.get(),
                new String[]{"WPW", "WEW", "WTW"},
                'W', ItemTags.PLANKS,
                'P', Items.PAPER,
                'E', CAItems.ELECTROMAGNET.get(),
                'T', CAItems.VACUUM_TUBE.get());

        // The bottom row takes three printed circuit boards, and the top row takes three
        // transistor logic boards. Both items come out of sequenced assemblies declared in
        // transistorAge.
        MechanicalCraftingRecipeBuilder.shapedRecipe(CABlocks.TRANSISTOR_COMPUTER.get())
                .patternLine("LLL").patternLine("MBM").patternLine("PPP")
                .key('L', CAItems.TRANSISTOR_LOGIC_BOARD.get())
                .key('M', CAItems.CORE_MEMORY_PLANE.get())
                .key('B', AllBlocks.BRASS_CASING.get())
                .key('P', CAItems.PRINTED_CIRCUIT_BOARD.get())
                .build(out, id("mechanical_crafting/transistor_computer"));

        // The iron plate tag fills every slot except the centre CRT and the bottom-centre logic
        // board. That makes seven P slots, so seven plates per monitor.
        shaped(CABlocks.CRT_MONITOR.get(), 1, CAItems.CRT.get(),
                new String[]{"PPP", "PCP", "PLP"},
                'P', plates("iron"),
                'C', CAItems.CRT.get(),
                'L', CAItems.TRANSISTOR_LOGIC_BOARD.get());

        // The count argument 2 is passed straight to ShapedRecipeBuilder.shaped, so one craft
        // yields two loops. K and W alternate in a checkerboard around the centre board.
        shaped(CABlocks.INDUCTIVE_LOOP.get(), 2, CAItems.MAGNET_WIRE.get(),
                new String[]{"KWK", "WLW", "KWK"},
                'K', Items.BLACK_CONCRETE,
                'W', CAItems.MAGNET_WIRE.get(),
                'L', CAItems.TRANSISTOR_LOGIC_BOARD.get());

        // Eight cables per craft from three twisted pairs and six dried kelp. Each twisted pair is
        // wound from two copper wire, and a copper plate cuts into three wire, so one craft costs
        // 3 × 2 = 6 wire, which is two plates.
        shaped(CABlocks.DATA_CABLE.get(), 8, CAItems.TWISTED_PAIR.get(),
                new String[]{"KKK", "TTT", "KKK"},
                'K', Items.DRIED_KELP,
                'T', CAItems.TWISTED_PAIR.get());

        // Middle row reads lens, electron gun, IC board from left to right. The six iron plate
        // slots above and below use the c:plates/iron tag.
        shaped(CABlocks.CAMERA.get(), 1, CAItems.OPTICAL_LENS.get(),
                new String[]{"PPP", "LGI", "PPP"},
                'P', plates("iron"),
                'L', CAItems.OPTICAL_LENS.get(),
                'G', CAItems.ELECTRON_GUN.get(),
                'I', CAItems.IC_BOARD.get());

        MechanicalCraftingRecipeBuilder.shapedRecipe(CABlocks.MINICOMPUTER.get())
                .patternLine("III").patternLine("MBM").patternLine("IPI")
                .key('I', CAItems.IC_BOARD.get())
                .key('M', CAItems.MEMORY_BOARD.get())
                .key('B', AllBlocks.BRASS_CASING.get())
                .key('P', CAItems.PRINTED_CIRCUIT_BOARD.get())
                .build(out, id("mechanical_crafting/minicomputer"));

        // Plastic sheets take the four corners, floppy disks sit either side of the casing, and
        // the LED and motherboard sit in the bottom and top centres.
        MechanicalCraftingRecipeBuilder.shapedRecipe(CABlocks.PERSONAL_COMPUTER.get())
                .patternLine("PMP").patternLine("DBD").patternLine("PLP")
                .key('P', CAItems.PLASTIC_SHEET.get())
                .key('M', CAItems.MOTHERBOARD.get())
                .key('D', CAItems.FLOPPY_DISK.get())
                .key('B', AllBlocks.BRASS_CASING.get())
                .key('L', CAItems.LED.get())
                .build(out, id("mechanical_crafting/personal_computer"));

        // The spaces in the top row leave those crafter slots empty while keeping the row three
        // wide. This matches the other rows, which the builder's pattern needs.
        MechanicalCraftingRecipeBuilder.shapedRecipe(CABlocks.MICROCONTROLLER.get())
                .patternLine(" M ").patternLine("DPD").patternLine("QLQ")
                .key('M', CAItems.MICROPROCESSOR.get())
                .key('D', CAItems.DRAM_CHIP.get())
                .key('P', CAItems.PRINTED_CIRCUIT_BOARD.get())
                .key('Q', CAItems.QUARTZ_OSCILLATOR.get())
                .key('L', CAItems.LED.get())
                .build(out, id("mechanical_crafting/microcontroller"));

        // " A " leaves the top corners empty. An antenna both unlocks the recipe and occupies the
        // top centre, and the two L keys mean two logic ICs per modem.
        shaped(CABlocks.RADIO_MODEM.get(), 1, CAItems.ANTENNA.get(),
                new String[]{" A ", "LQL", "PPP"},
                'A', CAItems.ANTENNA.get(),
                'L', CAItems.LOGIC_IC.get(),
                'Q', CAItems.QUARTZ_OSCILLATOR.get(),
                'P', CAItems.PLASTIC_SHEET.get());

        // Uses two RAM modules, one multicore processor, two plastic sheets, two wifi modules and
        // a motherboard around a brass casing. That is nine keyed slots with no gaps.
        MechanicalCraftingRecipeBuilder.shapedRecipe(CABlocks.MODERN_COMPUTER.get())
                .patternLine("RMR").patternLine("PBP").patternLine("WTW")
                .key('R', CAItems.RAM_MODULE.get())
                .key('M', CAItems.MULTICORE_PROCESSOR.get())
                .key('P', CAItems.PLASTIC_SHEET.get())
                .key('B', AllBlocks.BRASS_CASING.get())
                .key('W', CAItems.WIFI_MODULE.get())
                .key('T', CAItems.MOTHERBOARD.get())
                .build(out, id("mechanical_crafting/modern_computer"));

        // The plastic sheet surrounds the panel on six slots, and an IC board sits in the bottom
        // centre. The TFT LCD panel that unlocks the recipe comes from a sequenced assembly in
        // modernAge.
        shaped(CABlocks.LCD_MONITOR.get(), 1, CAItems.TFT_LCD_PANEL.get(),
                new String[]{"PPP", "PTP", "PIP"},
                'P', CAItems.PLASTIC_SHEET.get(),
                'T', CAItems.TFT_LCD_PANEL.get(),
                'I', CAItems.IC_BOARD.get());

        // "A A" places antennas in the two top corners with an empty top centre. The wifi module
        // sits in the middle surrounded below by five plastic sheets.
        shaped(CABlocks.WIFI_ROUTER.get(), 1, CAItems.WIFI_MODULE.get(),
                new String[]{"A A", "PWP", "PPP"},
                'A', CAItems.ANTENNA.get(),
                'W', CAItems.WIFI_MODULE.get(),
                'P', CAItems.PLASTIC_SHEET.get());

        // precision with surfaceMounting() builds a SurfaceMountingRecipe through
        // PrecisionRecipe.Builder bound to the id smartphone. Each require adds one input, nine
        // here. The speaker is passed as a block, like the relay in other recipes.
        precision("smartphone", surfaceMounting(), b -> b
                .require(CAItems.PRINTED_CIRCUIT_BOARD.get())
                .require(CAItems.MULTICORE_PROCESSOR.get())
                .require(CAItems.RAM_MODULE.get())
                .require(CAItems.FLASH_CHIP.get())
                .require(CABlocks.SPEAKER.get())
                .require(CAItems.WIFI_MODULE.get())
                .require(CAItems.ANTENNA.get())
                .require(CAItems.PLASTIC_SHEET.get())
                .require(CAItems.TFT_LCD_PANEL.get())
                .output(CAItems.SMARTPHONE.get()));
    }

    /**
     * Wraps ShapedRecipeBuilder in the MISC category. keys is read in pairs, a char followed by
     * either an item tag or an ItemLike, so an odd length or another value type fails with an
     * exception while data generation runs. For a result registered at path card_reader, the id
     * becomes crafting/card_reader, and an unlock item at path precision_gear names the criterion
     * has_precision_gear.
     */
    private void shaped(net.minecraft.world.level.ItemLike result, int count, net.minecraft.world.level.ItemLike unlock,
                        String[] pattern, Object... keys) {
        // The builder is created first with the result and count, then filled with rows, keys and
        // the criterion in that order before saving.
        net.minecraft.data.recipes.ShapedRecipeBuilder builder = net.minecraft.data.recipes.ShapedRecipeBuilder
                .shaped(net.minecraft.data.recipes.RecipeCategory.MISC, result, count);
        // Rows are appended in array order. ShapedRecipeBuilder rejects a row whose width differs
        // from the first one, and a pattern symbol left undefined makes saving fail.
        for (String line : pattern) builder.pattern(line);
        // Stepping by two keeps each char next to the ingredient that follows it. The card punch
        // call passes eight values, giving four keys: B, G, C and P.
        for (int i = 0; i < keys.length; i += 2) {
            // Through the Object varargs the char arrives boxed as a Character, so this cast
            // unboxes it. A value of another type in an even position throws here.
            char key = (char) keys[i];
            // Tags are checked first with pattern-matching instanceof. The unchecked cast to an
            // item tag holds for every caller here, since plates, Tags.Items and ItemTags all
            // produce item tag keys.
            if (keys[i + 1] instanceof net.minecraft.tags.TagKey<?> tag) builder.define(key, (net.minecraft.tags.TagKey<net.minecraft.world.item.Item>) tag);
            else builder.define(key, (net.minecraft.world.level.ItemLike) keys[i + 1]);
        }
        // Both the criterion name and the recipe id use only the path of the registry key, so the
        // namespace of the unlock or result item never appears in either string.
        builder.unlockedBy("has_" + net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(unlock.asItem()).getPath(),
                has(unlock)).save(out, id("crafting/" + net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(result.asItem()).getPath()));
    }

    // ==================== MECHANICAL AGE

    private void mechanicalAge() {
        // One brass plate becomes the incomplete gear. Cut, press and deploy an iron nugget,
        // looped twice, make six operations and two nuggets. Weights 100 and 6 are relative, so
        // about 100 / 106 ≈ 94% of finished assemblies give a gear and the rest a brass nugget.
        sequenced("precision_gear", b -> b
                .require(plates("brass"))
                .transitionTo(CAItems.INCOMPLETE_PRECISION_GEAR.get())
                .addOutput(CAItems.PRECISION_GEAR.get(), 100f)
                .addOutput(com.simibubi.create.AllItems.BRASS_NUGGET.get(), 6f)
                .loops(2)
                .addStep(com.simibubi.create.content.kinetics.saw.CuttingRecipe::new, rb -> rb.duration(50))
                .addStep(com.simibubi.create.content.kinetics.press.PressingRecipe::new, rb -> rb)
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(nuggets("iron"))));

        // Starting from Create's precision mechanism, four steps looped three times make twelve
        // operations. Together they consume six precision gears and three brass nuggets. A single
        // output of weight 1 means every completed assembly yields the calculating mechanism.
        sequenced("calculating_mechanism", b -> b
                .require(com.simibubi.create.AllItems.PRECISION_MECHANISM.get())
                .transitionTo(CAItems.INCOMPLETE_CALCULATING_MECHANISM.get())
                .addOutput(CAItems.CALCULATING_MECHANISM.get(), 1f)
                .loops(3)
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.PRECISION_GEAR.get()))
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.PRECISION_GEAR.get()))
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(nuggets("brass")))
                .addStep(com.simibubi.create.content.kinetics.press.PressingRecipe::new, rb -> rb));

        // standard pairs a Create processing factory with a transform over its builder. Here one
        // paper is sawn into two blank cards with duration 50, so the deck below costs four paper.
        standard("blank_punch_card", com.simibubi.create.content.kinetics.saw.CuttingRecipe::new, b -> b
                .require(Items.PAPER).output(CAItems.BLANK_PUNCH_CARD.get(), 2).duration(50));

        // Built directly because the shaped helper only covers shaped recipes.
        // requires(ingredient, 8) adds eight separate card slots, which with the string fills all
        // nine grid slots.
        net.minecraft.data.recipes.ShapelessRecipeBuilder
                .shapeless(net.minecraft.data.recipes.RecipeCategory.MISC, CAItems.PUNCH_CARD_DECK.get())
                .requires(net.minecraft.world.item.crafting.Ingredient.of(new ItemLike[]{CAItems.BLANK_PUNCH_CARD.get()}), 8)
                .requires(Tags.Items.STRINGS)
                .unlockedBy("has_card", has(CAItems.BLANK_PUNCH_CARD.get()))
                .save(out, id("crafting/punch_card_deck"));
    }

    // ==================== ELECTROMECHANICAL AGE

    private void electromechanicalAge() {
        // One copper plate from the c tag is sawn into three wire. Later recipes derive their wire
        // costs from this ratio.
        standard("copper_wire", com.simibubi.create.content.kinetics.saw.CuttingRecipe::new, b -> b
                .require(plates("copper")).output(CAItems.COPPER_WIRE.get(), 3).duration(50));
        // A Create filling recipe: one copper wire plus 25 mB of any fluid in the c:honey fluid
        // tag gives one magnet wire.
        standard("magnet_wire", com.simibubi.create.content.fluids.transfer.FillingRecipe::new, b -> b
                .require(CAItems.COPPER_WIRE.get()).require(Tags.Fluids.HONEY, 25).output(CAItems.MAGNET_WIRE.get()));
        // Pressing one copper plate yields a single foil, which feeds the paper capacitor and the
        // copper-clad board.
        standard("copper_foil", com.simibubi.create.content.kinetics.press.PressingRecipe::new, b -> b
                .require(plates("copper")).output(CAItems.COPPER_FOIL.get()));
        // Iron bars are sawn into one core with duration 50. The core later feeds both the
        // electromagnet and the anode plate.
        standard("iron_core", com.simibubi.create.content.kinetics.saw.CuttingRecipe::new, b -> b
                .require(Items.IRON_BARS).output(CAItems.IRON_CORE.get()).duration(50));

        // winding() supplies the builder factory, so this becomes a WindingRecipe that takes an
        // iron core and a magnet wire in a single operation, unlike the multi-step sequenced
        // recipes.
        precision("electromagnet", winding(), b -> b
                .require(CAItems.IRON_CORE.get()).require(CAItems.MAGNET_WIRE.get()).output(CAItems.ELECTROMAGNET.get()));
        // Same winding machine with paper and copper foil. The output count 2 gives two capacitors
        // per operation.
        precision("paper_capacitor", winding(), b -> b
                .require(Items.PAPER).require(CAItems.COPPER_FOIL.get()).output(CAItems.PAPER_CAPACITOR.get(), 2));

        // The assembly output is the relay block, accepted as an ItemLike. loops(1) runs
        // electromagnet, copper nugget and press exactly once per relay.
        sequenced("relay", b -> b
                .require(plates("iron"))
                .transitionTo(CAItems.INCOMPLETE_RELAY.get())
                .addOutput(CABlocks.RELAY.get(), 1f)
                .loops(1)
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.ELECTROMAGNET.get()))
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(nuggets("copper")))
                .addStep(com.simibubi.create.content.kinetics.press.PressingRecipe::new, rb -> rb));

        // The centre slot takes the card reader block declared in computersAndPeripherals. Since
        // each stage only emits data, that method running later does not matter.
        MechanicalCraftingRecipeBuilder.shapedRecipe(CABlocks.COIL_WINDER.get())
                .patternLine("PCP").patternLine("GBG").patternLine("SIS")
                .key('P', CAItems.PRECISION_GEAR.get())
                .key('C', CAItems.CALCULATING_MECHANISM.get())
                .key('G', AllBlocks.COGWHEEL.get())
                .key('B', CABlocks.CARD_READER.get())
                .key('S', AllBlocks.SHAFT.get())
                .key('I', plates("iron"))
                .build(out, id("mechanical_crafting/coil_winder"));

        // Built directly rather than through shaped so it can sit in the REDSTONE category. Shaped
        // always uses MISC.
        ShapedRecipeBuilder.shaped(net.minecraft.data.recipes.RecipeCategory.REDSTONE, CABlocks.TRAFFIC_LIGHT.get())
                .pattern("SLS").pattern("SRS").pattern("SLS")
                .define('S', plates("iron"))
                .define('L', Items.REDSTONE_LAMP)
                .define('R', CABlocks.RELAY.get())
                .unlockedBy("has_relay", has(CABlocks.RELAY.get()))
                .save(out, id("crafting/traffic_light"));
    }

    // ==================== VACUUM TUBE AGE

    private void vacuumTubeAge() {
        // Any colourless glass pane from the c tag is blasted into one glass envelope with the
        // fixed cooking values in the blasting helper.
        blasting("glass_envelope", net.minecraft.world.item.crafting.Ingredient.of(Tags.Items.GLASS_PANES_COLORLESS), CAItems.GLASS_ENVELOPE.get());
        // Bamboo is blasted into a carbon filament. The recipe id is blasting/carbon_filament,
        // separate from the crafting ids.
        blasting("carbon_filament", net.minecraft.world.item.crafting.Ingredient.of(Items.BAMBOO), CAItems.CARBON_FILAMENT.get());
        // A winding operation combining an iron nugget and a copper wire into one control grid.
        precision("control_grid", winding(), b -> b
                .require(nuggets("iron")).require(CAItems.COPPER_WIRE.get()).output(CAItems.CONTROL_GRID.get()));
        // Pressing reuses the iron core from the electromechanical stage. Each anode plate
        // therefore costs one set of iron bars.
        standard("anode_plate", com.simibubi.create.content.kinetics.press.PressingRecipe::new, b -> b
                .require(CAItems.IRON_CORE.get()).output(CAItems.ANODE_PLATE.get()));

        // Three deployer inserts are followed by a vacuum step with minimum speed 32. Weights 90
        // and 10 mean 90% of finished assemblies give a tube and 10% hand the glass envelope back.
        sequenced("vacuum_tube", b -> b
                .require(CAItems.GLASS_ENVELOPE.get())
                .transitionTo(CAItems.INCOMPLETE_VACUUM_TUBE.get())
                .addOutput(CAItems.VACUUM_TUBE.get(), 90f)
                .addOutput(CAItems.GLASS_ENVELOPE.get(), 10f)
                .loops(1)
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.CARBON_FILAMENT.get()))
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.CONTROL_GRID.get()))
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.ANODE_PLATE.get()))
                .addStep(vacuum(), rb -> rb.minSpeed(32)));

        // Compacting one charcoal and one clay ball yields four resistors. No heat condition is
        // set, so the basin runs unheated.
        standard("carbon_resistor", com.simibubi.create.content.kinetics.mixer.CompactingRecipe::new, b -> b
                .require(Items.CHARCOAL).require(Items.CLAY_BALL)
                .output(CAItems.CARBON_RESISTOR.get(), 4));
        // The two separate nugget requires consume two iron nuggets per batch. HEATED asks for a
        // heated basin, as with a lit blaze burner, and each batch yields eight cores.
        standard("ferrite_core", com.simibubi.create.content.kinetics.mixer.CompactingRecipe::new, b -> b
                .require(nuggets("iron")).require(nuggets("iron")).require(Items.CLAY_BALL)
                .output(CAItems.FERRITE_CORE.get(), 8).requiresHeat(com.simibubi.create.content.processing.recipe.HeatCondition.HEATED));

        // "N N" leaves the centre empty, so the frame uses four copper wire in the corners and
        // four iron nuggets on the edges.
        ShapedRecipeBuilder.shaped(net.minecraft.data.recipes.RecipeCategory.MISC, CAItems.CORE_MEMORY_FRAME.get())
                .pattern("WNW").pattern("N N").pattern("WNW")
                .define('W', CAItems.COPPER_WIRE.get())
                .define('N', nuggets("iron"))
                .unlockedBy("has_wire", has(CAItems.COPPER_WIRE.get()))
                .save(out, id("crafting/core_memory_frame"));

        // Four steps looped four times make sixteen operations: four ferrite cores, eight copper
        // wire and four magnet wire. The three winding steps reuse the winder machine inside the
        // assembly.
        sequenced("core_memory_plane", b -> b
                .require(CAItems.CORE_MEMORY_FRAME.get())
                .transitionTo(CAItems.INCOMPLETE_CORE_MEMORY_PLANE.get())
                .addOutput(CAItems.CORE_MEMORY_PLANE.get(), 1f)
                .loops(4)
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.FERRITE_CORE.get()))
                .addStep(winding(), rb -> rb.require(CAItems.COPPER_WIRE.get()))
                .addStep(winding(), rb -> rb.require(CAItems.COPPER_WIRE.get()))
                .addStep(winding(), rb -> rb.require(CAItems.MAGNET_WIRE.get())));

        // Four deployer steps looped twice consume two each of vacuum tube, carbon resistor, paper
        // capacitor and copper wire, starting from one iron plate.
        sequenced("tube_logic_module", b -> b
                .require(plates("iron"))
                .transitionTo(CAItems.INCOMPLETE_TUBE_LOGIC_MODULE.get())
                .addOutput(CAItems.TUBE_LOGIC_MODULE.get(), 1f)
                .loops(2)
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.VACUUM_TUBE.get()))
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.CARBON_RESISTOR.get()))
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.PAPER_CAPACITOR.get()))
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.COPPER_WIRE.get())));

        // G uses the colourless glass block tag, so any matching glass block fills the top centre.
        // The copper plate tag fills the bottom centre.
        MechanicalCraftingRecipeBuilder.shapedRecipe(CABlocks.VACUUM_CHAMBER.get())
                .patternLine("RGR").patternLine("PBP").patternLine("EIE")
                .key('R', CABlocks.RELAY.get())
                .key('G', Tags.Items.GLASS_BLOCKS_COLORLESS)
                .key('P', AllBlocks.MECHANICAL_PUMP.get())
                .key('B', AllBlocks.COPPER_CASING.get())
                .key('E', CAItems.ELECTROMAGNET.get())
                .key('I', plates("copper"))
                .build(out, id("mechanical_crafting/vacuum_chamber"));
    }

    // ==================== TRANSISTOR AGE

    private void transistorAge() {
        // Two quartz gems and one item from the coals tag are mixed under SUPERHEATED, which needs
        // a superheated basin. The result is one raw silicon.
        standard("raw_silicon", com.simibubi.create.content.kinetics.mixer.MixingRecipe::new, b -> b
                .require(Tags.Items.GEMS_QUARTZ).require(Tags.Items.GEMS_QUARTZ).require(net.minecraft.tags.ItemTags.COALS)
                .output(CAItems.RAW_SILICON.get()).requiresHeat(com.simibubi.create.content.processing.recipe.HeatCondition.SUPERHEATED));
        // Crushing always returns two dust and adds a third with chance 0.25, so on average 2.25
        // dust per raw silicon, with duration 150.
        standard("silicon_dust", com.simibubi.create.content.kinetics.crusher.CrushingRecipe::new, b -> b
                .require(CAItems.RAW_SILICON.get()).output(CAItems.SILICON_DUST.get(), 2)
                .output(0.25f, CAItems.SILICON_DUST.get(), 1).duration(150));
        // Splashing is Create's fan washing: one silicon dust passed through water becomes one
        // purified dust.
        standard("purified_silicon_dust", com.simibubi.create.content.kinetics.fan.processing.SplashingRecipe::new, b -> b
                .require(CAItems.SILICON_DUST.get()).output(CAItems.PURIFIED_SILICON_DUST.get()));
        // Two purified dust become 250 mB of molten silicon. getSource() takes the still source
        // fluid from the registered fluid holder, because a fluid output needs a concrete Fluid.
        standard("molten_silicon", com.simibubi.create.content.kinetics.mixer.MixingRecipe::new, b -> b
                .require(CAItems.PURIFIED_SILICON_DUST.get()).require(CAItems.PURIFIED_SILICON_DUST.get())
                .output(CAFluids.MOLTEN_SILICON.get().getSource(), 250)
                .requiresHeat(com.simibubi.create.content.processing.recipe.HeatCondition.SUPERHEATED));
        // CrystalPullingRecipe has the same factory shape as Create's processing recipes, so
        // standard can build it. 1000 mB of molten silicon is four 250 mB batches, or eight
        // purified dust, plus one redstone dust per boule.
        standard("silicon_boule", CrystalPullingRecipe::new, b -> b
                .require(CAFluids.MOLTEN_SILICON.get(), 1000).require(Tags.Items.DUSTS_REDSTONE)
                .output(CAItems.SILICON_BOULE.get()).duration(600)
                .requiresHeat(com.simibubi.create.content.processing.recipe.HeatCondition.SUPERHEATED));

        // Six raw wafers per boule with duration 200. Every wafer recipe downstream starts from
        // this count.
        standard("raw_wafer", com.simibubi.create.content.kinetics.saw.CuttingRecipe::new, b -> b
                .require(CAItems.SILICON_BOULE.get()).output(CAItems.RAW_WAFER.get(), 6).duration(200));
        // Sandpaper polishing turns each raw wafer into one silicon wafer.
        standard("silicon_wafer", com.simibubi.create.content.equipment.sandPaper.SandPaperPolishingRecipe::new, b -> b
                .require(CAItems.RAW_WAFER.get()).output(CAItems.SILICON_WAFER.get()));
        // Twelve dies per wafer, so one boule gives 6 × 12 = 72 silicon dies for transistors,
        // diodes and LEDs.
        standard("silicon_die", com.simibubi.create.content.kinetics.saw.CuttingRecipe::new, b -> b
                .require(CAItems.SILICON_WAFER.get()).output(CAItems.SILICON_DIE.get(), 12).duration(100));

        // Three bone meal and one coal-tag item under HEATED yield two phosphorus dust.
        standard("phosphorus_dust", com.simibubi.create.content.kinetics.mixer.MixingRecipe::new, b -> b
                .require(Items.BONE_MEAL).require(Items.BONE_MEAL).require(Items.BONE_MEAL).require(net.minecraft.tags.ItemTags.COALS)
                .output(CAItems.PHOSPHORUS_DUST.get(), 2)
                .requiresHeat(com.simibubi.create.content.processing.recipe.HeatCondition.HEATED));

        // One gold plate gives four gold wire. Chip packaging, transistors, LEDs and flash chips
        // each consume gold wire.
        standard("gold_wire", com.simibubi.create.content.kinetics.saw.CuttingRecipe::new, b -> b
                .require(plates("gold")).output(CAItems.GOLD_WIRE.get(), 4).duration(50));
        // One zinc ingot from c:ingots/zinc is sawn into nine transistor cans.
        standard("transistor_can", com.simibubi.create.content.kinetics.saw.CuttingRecipe::new, b -> b
                .require(ingots("zinc")).output(CAItems.TRANSISTOR_CAN.get(), 9).duration(50));

        // Five steps run once per transistor: phosphorus dust, redstone dust from the c tag, gold
        // wire and can are deployed in that order, then pressed.
        sequenced("transistor", b -> b
                .require(CAItems.SILICON_DIE.get())
                .transitionTo(CAItems.INCOMPLETE_TRANSISTOR.get())
                .addOutput(CAItems.TRANSISTOR.get(), 1f)
                .loops(1)
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.PHOSPHORUS_DUST.get()))
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(Tags.Items.DUSTS_REDSTONE))
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.GOLD_WIRE.get()))
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.TRANSISTOR_CAN.get()))
                .addStep(com.simibubi.create.content.kinetics.press.PressingRecipe::new, rb -> rb));

        // addOutput with an ItemStack of two makes every completed assembly yield two diodes,
        // where the plain ItemLike overload used elsewhere yields one.
        sequenced("diode", b -> b
                .require(CAItems.SILICON_DIE.get())
                .transitionTo(CAItems.INCOMPLETE_DIODE.get())
                .addOutput(new ItemStack(CAItems.DIODE.get(), 2), 1f)
                .loops(1)
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.COPPER_WIRE.get()))
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.PHOSPHORUS_DUST.get()))
                .addStep(com.simibubi.create.content.kinetics.press.PressingRecipe::new, rb -> rb));

        // One coal, one charcoal and 250 mB of water make 250 mB of resin under HEATED. Coal here
        // is the exact item, not the coals tag.
        standard("phenolic_resin", com.simibubi.create.content.kinetics.mixer.MixingRecipe::new, b -> b
                .require(Items.COAL).require(Items.CHARCOAL).require(Fluids.WATER, 250)
                .output(CAFluids.PHENOLIC_RESIN.get().getSource(), 250)
                .requiresHeat(com.simibubi.create.content.processing.recipe.HeatCondition.HEATED));
        // Two paper and 100 mB of resin make one board, so a 250 mB resin batch covers two boards
        // with 50 mB left over.
        standard("phenolic_board", com.simibubi.create.content.kinetics.mixer.CompactingRecipe::new, b -> b
                .require(Items.PAPER).require(Items.PAPER).require(CAFluids.PHENOLIC_RESIN.get(), 100)
                .output(CAItems.PHENOLIC_BOARD.get())
                .requiresHeat(com.simibubi.create.content.processing.recipe.HeatCondition.HEATED));

        // A single pass deploys one copper foil onto the phenolic board and presses it.
        sequenced("copper_clad_board", b -> b
                .require(CAItems.PHENOLIC_BOARD.get())
                .transitionTo(CAItems.INCOMPLETE_COPPER_CLAD_BOARD.get())
                .addOutput(CAItems.COPPER_CLAD_BOARD.get(), 1f)
                .loops(1)
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.COPPER_FOIL.get()))
                .addStep(com.simibubi.create.content.kinetics.press.PressingRecipe::new, rb -> rb));

        // No heat condition is set. Two iron nuggets, one gunpowder from the c tag and 250 mB of
        // water give 250 mB of etchant.
        standard("etchant", com.simibubi.create.content.kinetics.mixer.MixingRecipe::new, b -> b
                .require(nuggets("iron")).require(nuggets("iron")).require(Tags.Items.GUNPOWDERS)
                .require(Fluids.WATER, 250)
                .output(CAFluids.ETCHANT.get().getSource(), 250));

        // Sequenced steps run in the order listed, so the water fill always follows the etchant
        // fill, and the press comes last. Each board uses 50 mB of etchant, five boards per batch.
        sequenced("printed_circuit_board", b -> b
                .require(CAItems.COPPER_CLAD_BOARD.get())
                .transitionTo(CAItems.INCOMPLETE_PCB.get())
                .addOutput(CAItems.PRINTED_CIRCUIT_BOARD.get(), 1f)
                .loops(1)
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(Items.INK_SAC))
                .addStep(com.simibubi.create.content.fluids.transfer.FillingRecipe::new,
                        rb -> rb.require(CAFluids.ETCHANT.get(), 50))
                .addStep(com.simibubi.create.content.fluids.transfer.FillingRecipe::new,
                        rb -> rb.require(Fluids.WATER, 50))
                .addStep(com.simibubi.create.content.kinetics.press.PressingRecipe::new, rb -> rb));

        // Two loops of four deployer steps consume two transistors, two diodes, two carbon
        // resistors and two paper capacitors per logic board.
        sequenced("transistor_logic_board", b -> b
                .require(CAItems.PRINTED_CIRCUIT_BOARD.get())
                .transitionTo(CAItems.INCOMPLETE_TRANSISTOR_LOGIC_BOARD.get())
                .addOutput(CAItems.TRANSISTOR_LOGIC_BOARD.get(), 1f)
                .loops(2)
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.TRANSISTOR.get()))
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.DIODE.get()))
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.CARBON_RESISTOR.get()))
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.PAPER_CAPACITOR.get())));

        // Glowstone dust, a zinc nugget and 250 mB of water yield 250 mB of slurry, enough for two
        // and a half CRTs at 100 mB each.
        standard("phosphor_slurry", com.simibubi.create.content.kinetics.mixer.MixingRecipe::new, b -> b
                .require(Tags.Items.DUSTS_GLOWSTONE).require(nuggets("zinc")).require(Fluids.WATER, 250)
                .output(CAFluids.PHOSPHOR_SLURRY.get().getSource(), 250));

        // Plain glass blocks, not the tag, are blasted into the funnel.
        blasting("glass_funnel", net.minecraft.world.item.crafting.Ingredient.of(Items.GLASS), CAItems.GLASS_FUNNEL.get());
        // A one-column pattern. Vanilla lets a pattern narrower than the grid sit in any column,
        // so the three parts only need to be stacked top to bottom.
        ShapedRecipeBuilder.shaped(net.minecraft.data.recipes.RecipeCategory.MISC, CAItems.ELECTRON_GUN.get())
                .pattern("A").pattern("G").pattern("F")
                .define('A', CAItems.ANODE_PLATE.get())
                .define('G', CAItems.CONTROL_GRID.get())
                .define('F', CAItems.CARBON_FILAMENT.get())
                .unlockedBy("has_grid", has(CAItems.CONTROL_GRID.get()))
                .save(out, id("crafting/electron_gun"));

        // 100 mB of phosphor slurry is filled first, then the electron gun is deployed, magnet
        // wire is wound and a vacuum step with minimum speed 64 finishes the tube.
        sequenced("crt", b -> b
                .require(CAItems.GLASS_FUNNEL.get())
                .transitionTo(CAItems.INCOMPLETE_CRT.get())
                .addOutput(CAItems.CRT.get(), 1f)
                .loops(1)
                .addStep(com.simibubi.create.content.fluids.transfer.FillingRecipe::new,
                        rb -> rb.require(CAFluids.PHOSPHOR_SLURRY.get(), 100))
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.ELECTRON_GUN.get()))
                .addStep(winding(), rb -> rb.require(CAItems.MAGNET_WIRE.get()))
                .addStep(vacuum(), rb -> rb.minSpeed(64)));

        // Washing one iron nugget with a fan splash yields one iron oxide.
        standard("iron_oxide", com.simibubi.create.content.kinetics.fan.processing.SplashingRecipe::new, b -> b
                .require(nuggets("iron")).output(CAItems.IRON_OXIDE.get()));
        // Two iron oxide, a slime ball from the c tag and 250 mB of water make 250 mB of coating,
        // enough for five tapes or floppy disks at 50 mB each.
        standard("magnetic_coating", com.simibubi.create.content.kinetics.mixer.MixingRecipe::new, b -> b
                .require(CAItems.IRON_OXIDE.get()).require(CAItems.IRON_OXIDE.get()).require(Tags.Items.SLIME_BALLS)
                .require(Fluids.WATER, 250)
                .output(CAFluids.MAGNETIC_COATING.get().getSource(), 250));

        // The paper is coated with 50 mB, pressed, then cut with duration 50. The cutting step
        // comes last because steps run in list order.
        sequenced("magnetic_tape", b -> b
                .require(Items.PAPER)
                .transitionTo(CAItems.INCOMPLETE_MAGNETIC_TAPE.get())
                .addOutput(CAItems.MAGNETIC_TAPE.get(), 1f)
                .loops(1)
                .addStep(com.simibubi.create.content.fluids.transfer.FillingRecipe::new,
                        rb -> rb.require(CAFluids.MAGNETIC_COATING.get(), 50))
                .addStep(com.simibubi.create.content.kinetics.press.PressingRecipe::new, rb -> rb)
                .addStep(com.simibubi.create.content.kinetics.saw.CuttingRecipe::new, rb -> rb.duration(50)));

        // The centre takes a tube computer block, so the crystal puller needs the whole
        // vacuum-tube chain before silicon boules can be made.
        MechanicalCraftingRecipeBuilder.shapedRecipe(CABlocks.CRYSTAL_PULLER.get())
                .patternLine("LCL").patternLine("VBV").patternLine("IHI")
                .key('L', CAItems.TUBE_LOGIC_MODULE.get())
                .key('C', AllBlocks.COGWHEEL.get())
                .key('V', CAItems.VACUUM_TUBE.get())
                .key('B', CABlocks.TUBE_COMPUTER.get())
                .key('I', plates("iron"))
                .key('H', Items.CAULDRON)
                .build(out, id("mechanical_crafting/crystal_puller"));
    }

    // ==================== INTEGRATED CIRCUIT AGE

    private void integratedCircuitAge() {
        // Sandpaper polishing of any colourless glass pane gives one optical lens.
        standard("optical_lens", com.simibubi.create.content.equipment.sandPaper.SandPaperPolishingRecipe::new, b -> b
                .require(Tags.Items.GLASS_PANES_COLORLESS).output(CAItems.OPTICAL_LENS.get()));

        // Amethyst gem from the c tag, then an anode plate, then a vacuum step at minimum speed
        // 64, all in one loop on a glass envelope.
        sequenced("uv_lamp", b -> b
                .require(CAItems.GLASS_ENVELOPE.get())
                .transitionTo(CAItems.INCOMPLETE_UV_LAMP.get())
                .addOutput(CAItems.UV_LAMP.get(), 1f)
                .loops(1)
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(Tags.Items.GEMS_AMETHYST))
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.ANODE_PLATE.get()))
                .addStep(vacuum(), rb -> rb.minSpeed(64)));

        // One colourless glass block is cut into two plates with duration 50.
        standard("glass_plate", com.simibubi.create.content.kinetics.saw.CuttingRecipe::new, b -> b
                .require(Tags.Items.GLASS_BLOCKS_COLORLESS).output(CAItems.GLASS_PLATE.get(), 2).duration(50));

        // precision with vacuum() takes the glass plate and iron nugget in one VacuumRecipe rather
        // than as sequenced steps. minSpeed 64 is set on that single recipe.
        precision("blank_photomask", vacuum(), b -> b
                .require(CAItems.GLASS_PLATE.get()).require(nuggets("iron"))
                .output(CAItems.BLANK_PHOTOMASK.get()).minSpeed(64));

        // Yields two films per paper and red dye. The unlock is the blank photomask, which is not
        // an ingredient.
        net.minecraft.data.recipes.ShapelessRecipeBuilder
                .shapeless(net.minecraft.data.recipes.RecipeCategory.MISC, CAItems.RUBYLITH_FILM.get(), 2)
                .requires(Items.PAPER).requires(Tags.Items.DYES_RED)
                .unlockedBy("has_photomask", has(CAItems.BLANK_PHOTOMASK.get()))
                .save(out, id("crafting/rubylith_film"));

        // One reference item and one loop give 1 + 3 = 4 operations per mask. See photomask for
        // the fixed steps appended after the references.
        photomask("logic_photomask", CAItems.LOGIC_PHOTOMASK.get(), 1, CAItems.TRANSISTOR_LOGIC_BOARD.get());
        // Same four-operation shape as the logic mask, with the core memory plane as the reference
        // instead of the logic board.
        photomask("memory_photomask", CAItems.MEMORY_PHOTOMASK.get(), 1, CAItems.CORE_MEMORY_PLANE.get());

        // Slime ball, glowstone dust and 250 mB of water give 250 mB of photoresist. Each coated
        // wafer takes 100 mB, and each wafer loop takes another 50 mB.
        standard("photoresist", com.simibubi.create.content.kinetics.mixer.MixingRecipe::new, b -> b
                .require(Tags.Items.SLIME_BALLS).require(Tags.Items.DUSTS_GLOWSTONE).require(Fluids.WATER, 250)
                .output(CAFluids.PHOTORESIST.get().getSource(), 250));

        // A filling recipe: 100 mB of photoresist onto one silicon wafer makes a coated wafer, the
        // start item for most wafer assemblies below.
        standard("coated_wafer", com.simibubi.create.content.fluids.transfer.FillingRecipe::new, b -> b
                .require(CAItems.SILICON_WAFER.get()).require(CAFluids.PHOTORESIST.get(), 100)
                .output(CAItems.COATED_WAFER.get()));

        // Five steps over three loops make fifteen operations per wafer. The exposure tier is read
        // from the mask item.
        sequenced("logic_wafer", b -> b
                .require(CAItems.COATED_WAFER.get())
                .transitionTo(CAItems.PROCESSING_WAFER.get())
                .addOutput(CAItems.LOGIC_WAFER.get(), 1f)
                .loops(3)
                .addStep(exposing(), rb -> rb.require(CAItems.LOGIC_PHOTOMASK.get()).tier(CAItems.LOGIC_PHOTOMASK.get().getLightTier()))
                .addStep(com.simibubi.create.content.fluids.transfer.FillingRecipe::new,
                        rb -> rb.require(Fluids.WATER, 50))
                .addStep(com.simibubi.create.content.fluids.transfer.FillingRecipe::new,
                        rb -> rb.require(CAFluids.ETCHANT.get(), 50))
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.PHOSPHORUS_DUST.get()))
                .addStep(com.simibubi.create.content.fluids.transfer.FillingRecipe::new,
                        rb -> rb.require(CAFluids.PHOTORESIST.get(), 50)));

        // Same layout as the logic wafer, except the fourth step is a vacuum deposit of a copper
        // nugget at minimum speed 64 instead of a phosphorus deploy. Three loops consume three
        // copper nuggets and 150 mB each of water, etchant and photoresist.
        sequenced("memory_wafer", b -> b
                .require(CAItems.COATED_WAFER.get())
                .transitionTo(CAItems.PROCESSING_WAFER.get())
                .addOutput(CAItems.MEMORY_WAFER.get(), 1f)
                .loops(3)
                .addStep(exposing(), rb -> rb.require(CAItems.MEMORY_PHOTOMASK.get()).tier(CAItems.MEMORY_PHOTOMASK.get().getLightTier()))
                .addStep(com.simibubi.create.content.fluids.transfer.FillingRecipe::new,
                        rb -> rb.require(Fluids.WATER, 50))
                .addStep(com.simibubi.create.content.fluids.transfer.FillingRecipe::new,
                        rb -> rb.require(CAFluids.ETCHANT.get(), 50))
                .addStep(vacuum(), rb -> rb.require(nuggets("copper")).minSpeed(64))
                .addStep(com.simibubi.create.content.fluids.transfer.FillingRecipe::new,
                        rb -> rb.require(CAFluids.PHOTORESIST.get(), 50)));

        // Each logic wafer is cut into eight dies with duration 100.
        standard("logic_die", com.simibubi.create.content.kinetics.saw.CuttingRecipe::new, b -> b
                .require(CAItems.LOGIC_WAFER.get()).output(CAItems.LOGIC_DIE.get(), 8).duration(100));
        // The memory wafer likewise gives eight dies with duration 100.
        standard("memory_die", com.simibubi.create.content.kinetics.saw.CuttingRecipe::new, b -> b
                .require(CAItems.MEMORY_WAFER.get()).output(CAItems.MEMORY_DIE.get(), 8).duration(100));

        // Two clay balls compacted under HEATED give four ceramic packages, one per chip from the
        // chip helper.
        standard("ceramic_package", com.simibubi.create.content.kinetics.mixer.CompactingRecipe::new, b -> b
                .require(Items.CLAY_BALL).require(Items.CLAY_BALL).output(CAItems.CERAMIC_PACKAGE.get(), 4)
                .requiresHeat(com.simibubi.create.content.processing.recipe.HeatCondition.HEATED));

        // One bond wire gives three steps: ceramic package, one gold wire and a press.
        chip("logic_ic", CAItems.LOGIC_DIE.get(), CAItems.LOGIC_IC.get(), 1);
        // Identical packaging with the memory die. Eight dies per wafer give eight memory ICs.
        chip("memory_ic", CAItems.MEMORY_DIE.get(), CAItems.MEMORY_IC.get(), 1);

        // Two loops of four steps consume four logic ICs, since two of the four steps deploy one,
        // plus two diodes and two paper capacitors per board.
        sequenced("ic_board", b -> b
                .require(CAItems.PRINTED_CIRCUIT_BOARD.get())
                .transitionTo(CAItems.INCOMPLETE_BOARD.get())
                .addOutput(CAItems.IC_BOARD.get(), 1f)
                .loops(2)
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.LOGIC_IC.get()))
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.LOGIC_IC.get()))
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.DIODE.get()))
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.PAPER_CAPACITOR.get())));

        // A single step looped four times deploys four memory ICs onto one printed circuit board.
        sequenced("memory_board", b -> b
                .require(CAItems.PRINTED_CIRCUIT_BOARD.get())
                .transitionTo(CAItems.INCOMPLETE_BOARD.get())
                .addOutput(CAItems.MEMORY_BOARD.get(), 1f)
                .loops(4)
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.MEMORY_IC.get())));

        // The two separate copper wire requires consume two wire per twisted pair, consistent with
        // the data cable cost worked out above.
        precision("twisted_pair", winding(), b -> b
                .require(CAItems.COPPER_WIRE.get()).require(CAItems.COPPER_WIRE.get())
                .output(CAItems.TWISTED_PAIR.get()));

        // The centre needs a transistor computer block, and the bottom row mixes Create's
        // precision mechanism with a CRT.
        MechanicalCraftingRecipeBuilder.shapedRecipe(CABlocks.LITHOGRAPHY_MACHINE.get())
                .patternLine("OOO").patternLine("LBL").patternLine("PCP")
                .key('O', CAItems.OPTICAL_LENS.get())
                .key('L', CAItems.TRANSISTOR_LOGIC_BOARD.get())
                .key('B', CABlocks.TRANSISTOR_COMPUTER.get())
                .key('P', AllItems.PRECISION_MECHANISM.get())
                .key('C', CAItems.CRT.get())
                .build(out, id("mechanical_crafting/lithography_machine"));
    }

    // ==================== MICROPROCESSOR AGE

    private void microprocessorAge() {
        // Two loops of a winding step and a press turn one electromagnet into a transformer,
        // consuming two magnet wire.
        sequenced("transformer", b -> b
                .require(CAItems.ELECTROMAGNET.get())
                .transitionTo(CAItems.INCOMPLETE_TRANSFORMER.get())
                .addOutput(CAItems.TRANSFORMER.get(), 1f)
                .loops(2)
                .addStep(winding(), rb -> rb.require(CAItems.MAGNET_WIRE.get()))
                .addStep(com.simibubi.create.content.kinetics.press.PressingRecipe::new, rb -> rb));

        // One reference with two loops gives (1 + 3) × 2 = 8 operations, consuming two logic ICs
        // and two rubylith films per CPU mask.
        photomask("cpu_photomask", CAItems.CPU_PHOTOMASK.get(), 2, CAItems.LOGIC_IC.get());

        // Six steps looped four times give 24 operations. The implanting step sets minimum speed
        // 128 and the vacuum copper step 64, with 200 mB each of water, etchant and photoresist.
        sequenced("cpu_wafer", b -> b
                .require(CAItems.COATED_WAFER.get())
                .transitionTo(CAItems.PROCESSING_WAFER.get())
                .addOutput(CAItems.CPU_WAFER.get(), 1f)
                .loops(4)
                .addStep(exposing(), rb -> rb.require(CAItems.CPU_PHOTOMASK.get()).tier(CAItems.CPU_PHOTOMASK.get().getLightTier()))
                .addStep(com.simibubi.create.content.fluids.transfer.FillingRecipe::new,
                        rb -> rb.require(Fluids.WATER, 50))
                .addStep(com.simibubi.create.content.fluids.transfer.FillingRecipe::new,
                        rb -> rb.require(CAFluids.ETCHANT.get(), 50))
                .addStep(implanting(), rb -> rb.require(CAItems.PHOSPHORUS_DUST.get()).minSpeed(128))
                .addStep(vacuum(), rb -> rb.require(nuggets("copper")).minSpeed(64))
                .addStep(com.simibubi.create.content.fluids.transfer.FillingRecipe::new,
                        rb -> rb.require(CAFluids.PHOTORESIST.get(), 50)));

        // Starts from an already processed memory wafer rather than a coated one. Five steps
        // looped twice give ten operations, with implanting first and exposure third.
        sequenced("dram_wafer", b -> b
                .require(CAItems.MEMORY_WAFER.get())
                .transitionTo(CAItems.PROCESSING_WAFER.get())
                .addOutput(CAItems.DRAM_WAFER.get(), 1f)
                .loops(2)
                .addStep(implanting(), rb -> rb.require(Tags.Items.DUSTS_REDSTONE).minSpeed(128))
                .addStep(com.simibubi.create.content.fluids.transfer.FillingRecipe::new,
                        rb -> rb.require(CAFluids.PHOTORESIST.get(), 50))
                .addStep(exposing(), rb -> rb.require(CAItems.MEMORY_PHOTOMASK.get()).tier(CAItems.MEMORY_PHOTOMASK.get().getLightTier()))
                .addStep(com.simibubi.create.content.fluids.transfer.FillingRecipe::new,
                        rb -> rb.require(CAFluids.ETCHANT.get(), 50))
                .addStep(vacuum(), rb -> rb.require(nuggets("copper")).minSpeed(64)));

        // Four CPU dies per wafer with duration 100, against six DRAM dies from a DRAM wafer.
        standard("cpu_die", com.simibubi.create.content.kinetics.saw.CuttingRecipe::new, b -> b
                .require(CAItems.CPU_WAFER.get()).output(CAItems.CPU_DIE.get(), 4).duration(100));
        // Six dies per DRAM wafer with duration 100.
        standard("dram_die", com.simibubi.create.content.kinetics.saw.CuttingRecipe::new, b -> b
                .require(CAItems.DRAM_WAFER.get()).output(CAItems.DRAM_DIE.get(), 6).duration(100));

        // Two bond wires make the microprocessor four steps: package, gold wire, gold wire and
        // press.
        chip("microprocessor", CAItems.CPU_DIE.get(), CAItems.MICROPROCESSOR.get(), 2);
        // One bond wire, so the same three steps as the logic and memory ICs.
        chip("dram_chip", CAItems.DRAM_DIE.get(), CAItems.DRAM_CHIP.get(), 1);

        // One coals-tag item, two dried kelp and 250 mB of water under HEATED give 250 mB of
        // polymer resin.
        standard("polymer_resin", com.simibubi.create.content.kinetics.mixer.MixingRecipe::new, b -> b
                .require(net.minecraft.tags.ItemTags.COALS).require(Items.DRIED_KELP).require(Items.DRIED_KELP)
                .require(Fluids.WATER, 250)
                .output(CAFluids.POLYMER_RESIN.get().getSource(), 250)
                .requiresHeat(com.simibubi.create.content.processing.recipe.HeatCondition.HEATED));
        // Compacting uses the full 250 mB batch for one sheet, with no item inputs and no heat
        // condition.
        standard("plastic_sheet", com.simibubi.create.content.kinetics.mixer.CompactingRecipe::new, b -> b
                .require(CAFluids.POLYMER_RESIN.get(), 250).output(CAItems.PLASTIC_SHEET.get()));

        // 50 mB of magnetic coating onto a plastic sheet, then cut, iron nugget deployed and
        // pressed, each once.
        sequenced("floppy_disk", b -> b
                .require(CAItems.PLASTIC_SHEET.get())
                .transitionTo(CAItems.INCOMPLETE_FLOPPY_DISK.get())
                .addOutput(CAItems.FLOPPY_DISK.get(), 1f)
                .loops(1)
                .addStep(com.simibubi.create.content.fluids.transfer.FillingRecipe::new,
                        rb -> rb.require(CAFluids.MAGNETIC_COATING.get(), 50))
                .addStep(com.simibubi.create.content.kinetics.saw.CuttingRecipe::new, rb -> rb.duration(50))
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(nuggets("iron")))
                .addStep(com.simibubi.create.content.kinetics.press.PressingRecipe::new, rb -> rb));

        // Two loops of four deploys consume two microprocessors, two DRAM chips, two logic ICs and
        // two quartz oscillators on one printed circuit board.
        sequenced("motherboard", b -> b
                .require(CAItems.PRINTED_CIRCUIT_BOARD.get())
                .transitionTo(CAItems.INCOMPLETE_BOARD.get())
                .addOutput(CAItems.MOTHERBOARD.get(), 1f)
                .loops(2)
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.MICROPROCESSOR.get()))
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.DRAM_CHIP.get()))
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.LOGIC_IC.get()))
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.QUARTZ_OSCILLATOR.get())));

        // Two carrots, one sugar and 250 mB of water make only 100 mB of liquid crystal, so the
        // 250 mB input is not conserved. Two LCD panels use the whole batch.
        standard("liquid_crystal", com.simibubi.create.content.kinetics.mixer.MixingRecipe::new, b -> b
                .require(Items.CARROT).require(Items.CARROT).require(Items.SUGAR).require(Fluids.WATER, 250)
                .output(CAFluids.LIQUID_CRYSTAL.get().getSource(), 100)
                .requiresHeat(com.simibubi.create.content.processing.recipe.HeatCondition.HEATED));
        // Pressing one plastic sheet gives one polarizing film.
        standard("polarizing_film", com.simibubi.create.content.kinetics.press.PressingRecipe::new, b -> b
                .require(CAItems.PLASTIC_SHEET.get()).output(CAItems.POLARIZING_FILM.get()));

        // One glass plate receives film, 50 mB of liquid crystal, a second glass plate and a
        // second film, then a press. Each panel therefore uses two plates and two films.
        sequenced("lcd_panel", b -> b
                .require(CAItems.GLASS_PLATE.get())
                .transitionTo(CAItems.INCOMPLETE_LCD_PANEL.get())
                .addOutput(CAItems.LCD_PANEL.get(), 1f)
                .loops(1)
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.POLARIZING_FILM.get()))
                .addStep(com.simibubi.create.content.fluids.transfer.FillingRecipe::new,
                        rb -> rb.require(CAFluids.LIQUID_CRYSTAL.get(), 50))
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.GLASS_PLATE.get()))
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.POLARIZING_FILM.get()))
                .addStep(com.simibubi.create.content.kinetics.press.PressingRecipe::new, rb -> rb));

        // Reuses the crystal puller's recipe type with four quartz gems and 250 mB of water under
        // HEATED, duration 400.
        standard("synthetic_quartz", CrystalPullingRecipe::new, b -> b
                .require(Tags.Items.GEMS_QUARTZ).require(Tags.Items.GEMS_QUARTZ).require(Tags.Items.GEMS_QUARTZ)
                .require(Tags.Items.GEMS_QUARTZ).require(Fluids.WATER, 250)
                .output(CAItems.SYNTHETIC_QUARTZ.get()).duration(400)
                .requiresHeat(com.simibubi.create.content.processing.recipe.HeatCondition.HEATED));
        // Eight oscillators per synthetic quartz with duration 100.
        standard("quartz_oscillator", com.simibubi.create.content.kinetics.saw.CuttingRecipe::new, b -> b
                .require(CAItems.SYNTHETIC_QUARTZ.get()).output(CAItems.QUARTZ_OSCILLATOR.get(), 8).duration(100));

        // The ItemStack output of four gives four LEDs per assembly from one silicon die. The
        // final fill takes 25 mB of phenolic resin.
        sequenced("led", b -> b
                .require(CAItems.SILICON_DIE.get())
                .transitionTo(CAItems.INCOMPLETE_LED.get())
                .addOutput(new ItemStack(CAItems.LED.get(), 4), 1f)
                .loops(1)
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(Tags.Items.DUSTS_GLOWSTONE))
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.GOLD_WIRE.get()))
                .addStep(com.simibubi.create.content.fluids.transfer.FillingRecipe::new,
                        rb -> rb.require(CAFluids.PHENOLIC_RESIN.get(), 25)));

        // Pressing a single copper wire yields one antenna.
        standard("antenna", com.simibubi.create.content.kinetics.press.PressingRecipe::new, b -> b
                .require(CAItems.COPPER_WIRE.get()).output(CAItems.ANTENNA.get()));

        MechanicalCraftingRecipeBuilder.shapedRecipe(CABlocks.ION_IMPLANTER.get())
                .patternLine("TET").patternLine("IBI").patternLine("IVI")
                .key('T', CAItems.TRANSFORMER.get())
                .key('E', CAItems.ELECTROMAGNET.get())
                .key('I', CAItems.IC_BOARD.get())
                .key('B', CABlocks.MINICOMPUTER.get())
                .key('V', CABlocks.VACUUM_CHAMBER.get())
                .build(out, id("mechanical_crafting/ion_implanter"));
    }

    // ==================== MODERN AGE

    private void modernAge() {
        // Starts from a transformer. Four steps looped twice consume two synthetic quartz, two
        // lenses and two microprocessors, with a vacuum step at minimum speed 128 ending each
        // loop.
        sequenced("excimer_laser", b -> b
                .require(CAItems.TRANSFORMER.get())
                .transitionTo(CAItems.INCOMPLETE_LIGHT_SOURCE.get())
                .addOutput(CAItems.EXCIMER_LASER.get(), 1f)
                .loops(2)
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.SYNTHETIC_QUARTZ.get()))
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.OPTICAL_LENS.get()))
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.MICROPROCESSOR.get()))
                .addStep(vacuum(), rb -> rb.minSpeed(128)));

        // Two vacuum steps looped eight times give sixteen operations on one silicon wafer, using
        // eight iron nuggets and eight purified silicon dust, each at minimum speed 128.
        sequenced("multilayer_mirror", b -> b
                .require(CAItems.SILICON_WAFER.get())
                .transitionTo(CAItems.PROCESSING_WAFER.get())
                .addOutput(CAItems.MULTILAYER_MIRROR.get(), 1f)
                .loops(8)
                .addStep(vacuum(), rb -> rb.require(nuggets("iron")).minSpeed(128))
                .addStep(vacuum(), rb -> rb.require(CAItems.PURIFIED_SILICON_DUST.get()).minSpeed(128)));

        // Built on a finished excimer laser. Two loops consume four multilayer mirrors and two
        // zinc nuggets, and the vacuum step asks for minimum speed 256, the highest in this class.
        sequenced("euv_source", b -> b
                .require(CAItems.EXCIMER_LASER.get())
                .transitionTo(CAItems.INCOMPLETE_LIGHT_SOURCE.get())
                .addOutput(CAItems.EUV_SOURCE.get(), 1f)
                .loops(2)
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.MULTILAYER_MIRROR.get()))
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.MULTILAYER_MIRROR.get()))
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(nuggets("zinc")))
                .addStep(vacuum(), rb -> rb.minSpeed(256)));

        // Two references deployed in order, DRAM chip then microprocessor, make five steps per
        // loop. Two loops give ten operations.
        photomask("flash_photomask", CAItems.FLASH_PHOTOMASK.get(), 2,
                CAItems.DRAM_CHIP.get(), CAItems.MICROPROCESSOR.get());
        // Motherboard then microprocessor as references, three loops: (2 + 3) × 3 = 15 operations
        // per SoC mask.
        photomask("soc_photomask", CAItems.SOC_PHOTOMASK.get(), 3,
                CAItems.MOTHERBOARD.get(), CAItems.MICROPROCESSOR.get());
        // Two references with a single loop, so five operations: LCD panel, microprocessor,
        // rubylith film, cut and press.
        photomask("tft_photomask", CAItems.TFT_PHOTOMASK.get(), 1,
                CAItems.LCD_PANEL.get(), CAItems.MICROPROCESSOR.get());

        // One printed circuit board is cut into four BGA substrates with duration 100.
        standard("bga_substrate", com.simibubi.create.content.kinetics.saw.CuttingRecipe::new, b -> b
                .require(CAItems.PRINTED_CIRCUIT_BOARD.get()).output(CAItems.BGA_SUBSTRATE.get(), 4).duration(100));

        // Six steps looped eight times give 48 operations per wafer. Unlike the flash and CPU
        // wafers, the copper vacuum step here also asks for minimum speed 128.
        sequenced("soc_wafer", b -> b
                .require(CAItems.COATED_WAFER.get())
                .transitionTo(CAItems.PROCESSING_WAFER.get())
                .addOutput(CAItems.SOC_WAFER.get(), 1f)
                .loops(8)
                .addStep(exposing(), rb -> rb.require(CAItems.SOC_PHOTOMASK.get()).tier(CAItems.SOC_PHOTOMASK.get().getLightTier()))
                .addStep(com.simibubi.create.content.fluids.transfer.FillingRecipe::new,
                        rb -> rb.require(Fluids.WATER, 50))
                .addStep(com.simibubi.create.content.fluids.transfer.FillingRecipe::new,
                        rb -> rb.require(CAFluids.ETCHANT.get(), 50))
                .addStep(implanting(), rb -> rb.require(CAItems.PHOSPHORUS_DUST.get()).minSpeed(128))
                .addStep(vacuum(), rb -> rb.require(nuggets("copper")).minSpeed(128))
                .addStep(com.simibubi.create.content.fluids.transfer.FillingRecipe::new,
                        rb -> rb.require(CAFluids.PHOTORESIST.get(), 50)));

        // Only two SoC dies per wafer, with duration 150.
        standard("soc_die", com.simibubi.create.content.kinetics.saw.CuttingRecipe::new, b -> b
                .require(CAItems.SOC_WAFER.get()).output(CAItems.SOC_DIE.get(), 2).duration(150));

        // One SoC die, one BGA substrate, a press and 25 mB of polymer resin yield one multicore
        // processor. The transitional item is shared with the chip helper.
        sequenced("multicore_processor", b -> b
                .require(CAItems.SOC_DIE.get())
                .transitionTo(CAItems.INCOMPLETE_CHIP.get())
                .addOutput(CAItems.MULTICORE_PROCESSOR.get(), 1f)
                .loops(1)
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.BGA_SUBSTRATE.get()))
                .addStep(com.simibubi.create.content.kinetics.press.PressingRecipe::new, rb -> rb)
                .addStep(com.simibubi.create.content.fluids.transfer.FillingRecipe::new,
                        rb -> rb.require(CAFluids.POLYMER_RESIN.get(), 25)));

        // Six steps looped six times give 36 operations. The layout matches the CPU wafer, with
        // implanting at 128 and the copper vacuum step at 64.
        sequenced("flash_wafer", b -> b
                .require(CAItems.COATED_WAFER.get())
                .transitionTo(CAItems.PROCESSING_WAFER.get())
                .addOutput(CAItems.FLASH_WAFER.get(), 1f)
                .loops(6)
                .addStep(exposing(), rb -> rb.require(CAItems.FLASH_PHOTOMASK.get()).tier(CAItems.FLASH_PHOTOMASK.get().getLightTier()))
                .addStep(com.simibubi.create.content.fluids.transfer.FillingRecipe::new,
                        rb -> rb.require(Fluids.WATER, 50))
                .addStep(com.simibubi.create.content.fluids.transfer.FillingRecipe::new,
                        rb -> rb.require(CAFluids.ETCHANT.get(), 50))
                .addStep(implanting(), rb -> rb.require(CAItems.PHOSPHORUS_DUST.get()).minSpeed(128))
                .addStep(vacuum(), rb -> rb.require(nuggets("copper")).minSpeed(64))
                .addStep(com.simibubi.create.content.fluids.transfer.FillingRecipe::new,
                        rb -> rb.require(CAFluids.PHOTORESIST.get(), 50)));

        // Six flash dies per wafer with duration 100.
        standard("flash_die", com.simibubi.create.content.kinetics.saw.CuttingRecipe::new, b -> b
                .require(CAItems.FLASH_WAFER.get()).output(CAItems.FLASH_DIE.get(), 6).duration(100));

        // Plastic sheet, gold wire, then a press, each once per flash die.
        sequenced("flash_chip", b -> b
                .require(CAItems.FLASH_DIE.get())
                .transitionTo(CAItems.INCOMPLETE_CHIP.get())
                .addOutput(CAItems.FLASH_CHIP.get(), 1f)
                .loops(1)
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.PLASTIC_SHEET.get()))
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.GOLD_WIRE.get()))
                .addStep(com.simibubi.create.content.kinetics.press.PressingRecipe::new, rb -> rb));

        // Starts from a glass plate and reuses the LCD panel's transitional item. Six steps looped
        // twice fill 100 mB each of photoresist, etchant and liquid crystal and deploy two
        // polarizing films.
        sequenced("tft_lcd_panel", b -> b
                .require(CAItems.GLASS_PLATE.get())
                .transitionTo(CAItems.INCOMPLETE_LCD_PANEL.get())
                .addOutput(CAItems.TFT_LCD_PANEL.get(), 1f)
                .loops(2)
                .addStep(com.simibubi.create.content.fluids.transfer.FillingRecipe::new,
                        rb -> rb.require(CAFluids.PHOTORESIST.get(), 50))
                .addStep(exposing(), rb -> rb.require(CAItems.TFT_PHOTOMASK.get()).tier(CAItems.TFT_PHOTOMASK.get().getLightTier()))
                .addStep(com.simibubi.create.content.fluids.transfer.FillingRecipe::new,
                        rb -> rb.require(CAFluids.ETCHANT.get(), 50))
                .addStep(vacuum(), rb -> rb.require(nuggets("copper")).minSpeed(64))
                .addStep(com.simibubi.create.content.fluids.transfer.FillingRecipe::new,
                        rb -> rb.require(CAFluids.LIQUID_CRYSTAL.get(), 50))
                .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.POLARIZING_FILM.get())));

        // One printed circuit board plus eight separate DRAM chip requires make nine inputs to one
        // SurfaceMountingRecipe.
        precision("ram_module", surfaceMounting(), b -> b
                .require(CAItems.PRINTED_CIRCUIT_BOARD.get())
                .require(CAItems.DRAM_CHIP.get()).require(CAItems.DRAM_CHIP.get())
                .require(CAItems.DRAM_CHIP.get()).require(CAItems.DRAM_CHIP.get())
                .require(CAItems.DRAM_CHIP.get()).require(CAItems.DRAM_CHIP.get())
                .require(CAItems.DRAM_CHIP.get()).require(CAItems.DRAM_CHIP.get())
                .output(CAItems.RAM_MODULE.get()));

        // Nine inputs: board, four flash chips, a microprocessor, an oscillator and a paper
        // capacitor, combined in one surface-mounting operation.
        precision("ssd", surfaceMounting(), b -> b
                .require(CAItems.PRINTED_CIRCUIT_BOARD.get())
                .require(CAItems.FLASH_CHIP.get()).require(CAItems.FLASH_CHIP.get())
                .require(CAItems.FLASH_CHIP.get()).require(CAItems.FLASH_CHIP.get())
                .require(CAItems.MICROPROCESSOR.get()).require(CAItems.QUARTZ_OSCILLATOR.get())
                .require(CAItems.PAPER_CAPACITOR.get())
                .output(CAItems.SSD.get()));

        // Five inputs in one surface-mounting operation. The antenna is just a pressed copper
        // wire.
        precision("wifi_module", surfaceMounting(), b -> b
                .require(CAItems.PRINTED_CIRCUIT_BOARD.get())
                .require(CAItems.MICROPROCESSOR.get())
                .require(CAItems.LOGIC_IC.get())
                .require(CAItems.QUARTZ_OSCILLATOR.get())
                .require(CAItems.ANTENNA.get())
                .output(CAItems.WIFI_MODULE.get()));

        // M appears in two rows, so two microprocessors are needed along with two LEDs, two
        // mechanical arms and two precision mechanisms around a personal computer block.
        MechanicalCraftingRecipeBuilder.shapedRecipe(CABlocks.PICK_AND_PLACE.get())
                .patternLine("LML").patternLine("AMA").patternLine("PBP")
                .key('L', CAItems.LED.get())
                .key('M', CAItems.MICROPROCESSOR.get())
                .key('A', AllBlocks.MECHANICAL_ARM.get())
                .key('P', AllItems.PRECISION_MECHANISM.get())
                .key('B', CABlocks.PERSONAL_COMPUTER.get())
                .build(out, id("mechanical_crafting/pick_and_place"));
    }

    // ==================== HELPERS

    private void photomask(String name, ItemLike result, int loops, ItemLike... references) {
        // Every mask starts from a blank photomask with the same tail. First one deployer step per
        // reference item in argument order, then rubylith film, a cut with duration 100 and a
        // press. With n references the loop holds n + 3 steps, repeated loops times.
        sequenced(name, b -> {
            // The setup calls return the builder itself, so the chain's result can be dropped and
            // b reused. Steps are added afterwards in the order that the sequence will run.
            b.require(CAItems.BLANK_PHOTOMASK.get())
                    .transitionTo(CAItems.INCOMPLETE_PHOTOMASK.get())
                    .addOutput(result, 1f)
                    .loops(loops);
            // Each iteration of the enhanced for gives ref a fresh effectively final variable, so
            // each lambda captures its own item. A call with no references still yields the three
            // fixed steps.
            for (ItemLike ref : references) {
                b.addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(ref));
            }
            // The transform must return the builder that sequenced then builds, so the last
            // addStep's result is returned.
            return b
                    .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                            rb -> rb.require(CAItems.RUBYLITH_FILM.get()))
                    .addStep(com.simibubi.create.content.kinetics.saw.CuttingRecipe::new, rb -> rb.duration(100))
                    .addStep(com.simibubi.create.content.kinetics.press.PressingRecipe::new, rb -> rb);
        });
    }

    /**
     * Packages a die in one loop: a ceramic package is deployed first, then bondWires deployments
     * of gold wire, then a press. With bondWires = 2 there are four steps, and with 0 only the
     * package and the press remain.
     */
    private void chip(String name, ItemLike die, ItemLike result, int bondWires) {
        sequenced(name, b -> {
            b.require(die)
                    .transitionTo(CAItems.INCOMPLETE_CHIP.get())
                    .addOutput(result, 1f)
                    .loops(1)
                    .addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                            rb -> rb.require(CAItems.CERAMIC_PACKAGE.get()));
            // One deployer step per iteration, so the gold wire consumed per chip equals
            // bondWires. A negative count adds none.
            for (int i = 0; i < bondWires; i++) {
                b.addStep(com.simibubi.create.content.kinetics.deployer.DeployerApplicationRecipe::new,
                        rb -> rb.require(CAItems.GOLD_WIRE.get()));
            }
            // The press is appended after the wires so it always closes the sequence, and the
            // builder is returned for sequenced to build.
            return b.addStep(com.simibubi.create.content.kinetics.press.PressingRecipe::new, rb -> rb);
        });
    }

    /**
     * Generic over the Create processing type R so that the factory, such as CuttingRecipe::new,
     * and the transform agree on the builder type. The transform receives a fresh builder already
     * bound to id(name) and must return the builder to be built.
     */
    private <R extends StandardProcessingRecipe<?>> void standard(String name,
            StandardProcessingRecipe.Factory<R> factory,
            UnaryOperator<StandardProcessingRecipe.Builder<R>> transform) {
        // The recipe is built and written to out immediately, so each standard call emits exactly
        // one recipe.
        transform.apply(new StandardProcessingRecipe.Builder<>(factory, id(name))).build(out);
    }

    /**
     * Same shape as standard for the PrecisionRecipe family. The caller passes a function from id
     * to builder, which is what winding, vacuum, exposing, implanting and surfaceMounting return.
     */
    private <R extends PrecisionRecipe> void precision(String name,
            Function<net.minecraft.resources.ResourceLocation, PrecisionRecipe.Builder<R>> builder,
            UnaryOperator<PrecisionRecipe.Builder<R>> transform) {
        // The builder function is applied to id(name) first. The transform then adds inputs,
        // outputs and options before the single build into out.
        transform.apply(builder.apply(id(name))).build(out);
    }

    /**
     * Sequenced ids carry no folder prefix, unlike crafting/, blasting/ and mechanical_crafting/.
     * They share the bare path space with standard and precision recipes, so those three families
     * must not reuse a name.
     */
    private void sequenced(String name, UnaryOperator<SequencedAssemblyRecipeBuilder> transform) {
        transform.apply(new SequencedAssemblyRecipeBuilder(id(name))).build(out);
    }

    /**
     * A blast-furnace recipe with fixed experience 0.1 and cooking time 100. The unlock criterion
     * is holding plain glass for every input.
     */
    private void blasting(String name, net.minecraft.world.item.crafting.Ingredient input, ItemLike result) {
        SimpleCookingRecipeBuilder.blasting(input, net.minecraft.data.recipes.RecipeCategory.MISC, result, 0.1f, 100)
                .unlockedBy("has_input", has(Items.GLASS))
                .save(out, id("blasting/" + name));
    }

    /**
     * Each of these five returns a function from recipe id to a PrecisionRecipe.Builder bound to
     * one machine's recipe class. precision applies it to id(name), and sequenced steps receive
     * the same function as their step factory.
     */
    private static java.util.function.Function<net.minecraft.resources.ResourceLocation, PrecisionRecipe.Builder<fr.zalvetec.computingages.content.machines.winder.WindingRecipe>> winding() { return id -> new PrecisionRecipe.Builder<>(fr.zalvetec.computingages.content.machines.winder.WindingRecipe::new, id); }
    private static java.util.function.Function<net.minecraft.resources.ResourceLocation, PrecisionRecipe.Builder<fr.zalvetec.computingages.content.machines.vacuum.VacuumRecipe>> vacuum() { return id -> new PrecisionRecipe.Builder<>(fr.zalvetec.computingages.content.machines.vacuum.VacuumRecipe::new, id); }
    /**
     * Every use of exposing in this class requires a photomask and sets its tier from that same
     * mask's getLightTier, so the tier follows whichever mask item is required.
     */
    private static java.util.function.Function<net.minecraft.resources.ResourceLocation, PrecisionRecipe.Builder<fr.zalvetec.computingages.content.machines.lithography.ExposingRecipe>> exposing() { return id -> new PrecisionRecipe.Builder<>(fr.zalvetec.computingages.content.machines.lithography.ExposingRecipe::new, id); }
    private static java.util.function.Function<net.minecraft.resources.ResourceLocation, PrecisionRecipe.Builder<fr.zalvetec.computingages.content.machines.implanter.ImplantingRecipe>> implanting() { return id -> new PrecisionRecipe.Builder<>(fr.zalvetec.computingages.content.machines.implanter.ImplantingRecipe::new, id); }
    private static java.util.function.Function<net.minecraft.resources.ResourceLocation, PrecisionRecipe.Builder<fr.zalvetec.computingages.content.machines.pickplace.SurfaceMountingRecipe>> surfaceMounting() { return id -> new PrecisionRecipe.Builder<>(fr.zalvetec.computingages.content.machines.pickplace.SurfaceMountingRecipe::new, id); }

    /**
     * TagKey.create only builds a key, so the metal string is not checked against any existing tag
     * here. The three metal helpers differ only in the folder prefix.
     */
    private static net.minecraft.tags.TagKey<net.minecraft.world.item.Item> plates(String metal) { return common("plates/" + metal); }
    private static net.minecraft.tags.TagKey<net.minecraft.world.item.Item> ingots(String metal) { return common("ingots/" + metal); }
    private static net.minecraft.tags.TagKey<net.minecraft.world.item.Item> nuggets(String metal) { return common("nuggets/" + metal); }
    /**
     * Tags are placed in the c namespace, the shared convention namespace that NeoForge's own
     * Tags.Items also uses.
     */
    private static net.minecraft.tags.TagKey<net.minecraft.world.item.Item> common(String path) { return net.minecraft.tags.TagKey.create(Registries.ITEM, net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("c", path)); }
    /**
     * Every recipe id passes through here, so the namespace is whatever ComputingAges.asResource
     * applies, and the paths include any folder prefix given by the callers.
     */
    private static net.minecraft.resources.ResourceLocation id(String path) { return ComputingAges.asResource(path); }
}
