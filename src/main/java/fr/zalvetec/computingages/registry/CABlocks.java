/*
 * Registers the mod's blocks with the shared Registrate instance. Each entry sets base properties,
 * tool tags, a generated blockstate, a render layer where needed, a translated name and an item.
 * Kinetic machines also get a stress impact that is read from server config. Static initialisers
 * run in the order they appear when the class loads, so the creative tab set in the static block
 * applies to every block built after it. The computer, monitor and radio helpers each build a
 * family of blocks that differ by one argument. Calling the empty register() loads the class,
 * which runs all of these registrations.
 */
package fr.zalvetec.computingages.registry;

import com.simibubi.create.api.stress.BlockStressValues;
import com.simibubi.create.content.processing.AssemblyOperatorBlockItem;
import com.simibubi.create.foundation.data.AssetLookup;
import com.simibubi.create.foundation.data.BlockStateGen;
import com.simibubi.create.foundation.data.ModelGen;
import com.simibubi.create.foundation.data.SharedProperties;
import com.simibubi.create.foundation.data.TagGen;
import com.tterrag.registrate.builders.BlockBuilder;
import com.tterrag.registrate.providers.RegistrateBlockstateProvider;
import com.tterrag.registrate.util.entry.BlockEntry;
import com.tterrag.registrate.util.nullness.NonNullUnaryOperator;

import fr.zalvetec.computingages.ComputingAges;
import fr.zalvetec.computingages.config.CAConfig;
import fr.zalvetec.computingages.content.computer.ComputerBlock;
import fr.zalvetec.computingages.content.computer.ComputerTier;
import fr.zalvetec.computingages.content.computer.camera.CameraBlock;
import fr.zalvetec.computingages.content.computer.monitor.MonitorBlock;
import fr.zalvetec.computingages.content.computer.sound.SpeakerBlock;
import fr.zalvetec.computingages.content.machines.base.PrecisionMachineBlock;
import fr.zalvetec.computingages.content.machines.implanter.IonImplanterBlockEntity;
import fr.zalvetec.computingages.content.machines.lithography.LithographyMachineBlockEntity;
import fr.zalvetec.computingages.content.machines.pickplace.PickAndPlaceBlockEntity;
import fr.zalvetec.computingages.content.machines.puller.CrystalPullerBlock;
import fr.zalvetec.computingages.content.machines.vacuum.VacuumChamberBlockEntity;
import fr.zalvetec.computingages.content.machines.winder.CoilWinderBlockEntity;
import fr.zalvetec.computingages.content.network.DataCableBlock;
import fr.zalvetec.computingages.content.network.RadioBlock;
import fr.zalvetec.computingages.content.punchcard.CardPunchBlock;
import fr.zalvetec.computingages.content.punchcard.CardReaderBlock;
import fr.zalvetec.computingages.content.redstone.InductiveLoopBlock;
import fr.zalvetec.computingages.content.redstone.RelayBlock;
import fr.zalvetec.computingages.content.redstone.TrafficLightBlock;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootItem;
import net.minecraft.world.level.storage.loot.functions.CopyComponentsFunction;
import net.minecraft.world.level.storage.loot.predicates.ExplosionCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.neoforged.neoforge.client.model.generators.ConfiguredModel;
import net.neoforged.neoforge.client.model.generators.ModelFile;

public class CABlocks {
    static {
        // This static block comes before every field, so it runs first; any block registered ahead
        // of this call would not be assigned to this tab.
        ComputingAges.REGISTRATE.setCreativeTab(CACreativeTabs.MAIN);
    }

    /**
     * The block entity type is passed as a lambda, so CABlockEntities.COIL_WINDER is only read
     * when the block calls the supplier, not while this field is being built. Unlike the other
     * precision machines, this one can be broken with an axe or a pickaxe.
     */
    public static final BlockEntry<PrecisionMachineBlock<CoilWinderBlockEntity>> COIL_WINDER = ComputingAges.REGISTRATE
        .block("coil_winder",
            p -> new PrecisionMachineBlock<>(p, CoilWinderBlockEntity.class, () -> CABlockEntities.COIL_WINDER.get()))
        .initialProperties(SharedProperties::stone)
        .properties(p -> p.noOcclusion()
            .mapColor(MapColor.TERRACOTTA_ORANGE))
        .transform(TagGen.axeOrPickaxe())
        .blockstate(BlockStateGen.horizontalBlockProvider(true))
        .addLayer(() -> RenderType::cutoutMipped)
        .transform(stress("coil_winder"))
        .lang("Coil Winder")
        .item(AssemblyOperatorBlockItem::new)
        .transform(ModelGen.customItemModel())
        .register();

    /**
     * This is the only precision machine on the translucent render layer; the others use
     * cutoutMipped.
     */
    public static final BlockEntry<PrecisionMachineBlock<VacuumChamberBlockEntity>> VACUUM_CHAMBER = ComputingAges.REGISTRATE
        .block("vacuum_chamber",
            p -> new PrecisionMachineBlock<>(p, VacuumChamberBlockEntity.class,
                () -> CABlockEntities.VACUUM_CHAMBER.get()))
        .initialProperties(SharedProperties::stone)
        .properties(p -> p.noOcclusion()
            .mapColor(MapColor.METAL))
        .transform(TagGen.pickaxeOnly())
        .blockstate(BlockStateGen.horizontalBlockProvider(true))
        .addLayer(() -> RenderType::translucent)
        .transform(stress("vacuum_chamber"))
        .lang("Vacuum Chamber")
        .item(AssemblyOperatorBlockItem::new)
        .transform(ModelGen.customItemModel())
        .register();

    /**
     * It is built with a plain constructor reference instead of a block entity supplier. Its
     * blockstate is a single unrotated model taken from the partial base model lookup, so it has
     * no facing variants.
     */
    public static final BlockEntry<CrystalPullerBlock> CRYSTAL_PULLER = ComputingAges.REGISTRATE
        .block("crystal_puller", CrystalPullerBlock::new)
        .initialProperties(SharedProperties::stone)
        .properties(p -> p.noOcclusion()
            .mapColor(MapColor.SNOW))
        .transform(TagGen.pickaxeOnly())
        .blockstate((c, p) -> p.simpleBlock(c.getEntry(), AssetLookup.partialBaseModel(c, p)))
        .addLayer(() -> RenderType::cutoutMipped)
        .transform(stress("crystal_puller"))
        .lang("Crystal Puller")
        .item(AssemblyOperatorBlockItem::new)
        .transform(ModelGen.customItemModel())
        .register();

    /**
     * The lang name here, "Photolithography Machine", differs from the block id.
     */
    public static final BlockEntry<PrecisionMachineBlock<LithographyMachineBlockEntity>> LITHOGRAPHY_MACHINE = ComputingAges.REGISTRATE
        .block("lithography_machine",
            p -> new PrecisionMachineBlock<>(p, LithographyMachineBlockEntity.class,
                () -> CABlockEntities.LITHOGRAPHY_MACHINE.get()))
        .initialProperties(SharedProperties::stone)
        .properties(p -> p.noOcclusion()
            .mapColor(MapColor.SNOW))
        .transform(TagGen.pickaxeOnly())
        .blockstate(BlockStateGen.horizontalBlockProvider(true))
        .addLayer(() -> RenderType::cutoutMipped)
        .transform(stress("lithography_machine"))
        .lang("Photolithography Machine")
        .item(AssemblyOperatorBlockItem::new)
        .transform(ModelGen.customItemModel())
        .register();

    public static final BlockEntry<PrecisionMachineBlock<IonImplanterBlockEntity>> ION_IMPLANTER = ComputingAges.REGISTRATE
        .block("ion_implanter",
            p -> new PrecisionMachineBlock<>(p, IonImplanterBlockEntity.class,
                () -> CABlockEntities.ION_IMPLANTER.get()))
        .initialProperties(SharedProperties::stone)
        .properties(p -> p.noOcclusion()
            .mapColor(MapColor.COLOR_GRAY))
        .transform(TagGen.pickaxeOnly())
        .blockstate(BlockStateGen.horizontalBlockProvider(true))
        .addLayer(() -> RenderType::cutoutMipped)
        .transform(stress("ion_implanter"))
        .lang("Ion Implanter")
        .item(AssemblyOperatorBlockItem::new)
        .transform(ModelGen.customItemModel())
        .register();

    /**
     * This follows the same precision machine pattern as the entries above, with its own block
     * entity class and quartz map colour.
     */
    public static final BlockEntry<PrecisionMachineBlock<PickAndPlaceBlockEntity>> PICK_AND_PLACE = ComputingAges.REGISTRATE
        .block("pick_and_place",
            p -> new PrecisionMachineBlock<>(p, PickAndPlaceBlockEntity.class,
                () -> CABlockEntities.PICK_AND_PLACE.get()))
        .initialProperties(SharedProperties::stone)
        .properties(p -> p.noOcclusion()
            .mapColor(MapColor.QUARTZ))
        .transform(TagGen.pickaxeOnly())
        .blockstate(BlockStateGen.horizontalBlockProvider(true))
        .addLayer(() -> RenderType::cutoutMipped)
        .transform(stress("pick_and_place"))
        .lang("Pick-and-Place Machine")
        .item(AssemblyOperatorBlockItem::new)
        .transform(ModelGen.customItemModel())
        .register();

    /**
     * Wooden base properties and no stress transform, so no stress impact is registered for this
     * block.
     */
    public static final BlockEntry<CardPunchBlock> CARD_PUNCH = ComputingAges.REGISTRATE
        .block("card_punch", CardPunchBlock::new)
        .initialProperties(SharedProperties::wooden)
        .properties(p -> p.noOcclusion()
            .mapColor(MapColor.COLOR_GREEN))
        .transform(TagGen.axeOrPickaxe())
        .blockstate((c, p) -> p.horizontalBlock(c.get(), existing(p, "card_punch")))
        .lang("Card Punch")
        .simpleItem()
        .register();

    /**
     * It has no noOcclusion call, unlike most blocks here, but it does register a stress impact
     * under the key "card_reader".
     */
    public static final BlockEntry<CardReaderBlock> CARD_READER = ComputingAges.REGISTRATE
        .block("card_reader", CardReaderBlock::new)
        .initialProperties(SharedProperties::stone)
        .transform(TagGen.axeOrPickaxe())
        .blockstate((c, p) -> p.horizontalBlock(c.get(), existing(p, "card_reader")))
        .transform(stress("card_reader"))
        .lang("Jacquard Card Reader")
        .simpleItem()
        .register();

    /**
     * It copies the repeater's base properties. The model is chosen per state: POWER 0 uses
     * "relay", and any POWER above 0 (for example 3) uses "relay_on".
     */
    public static final BlockEntry<RelayBlock> RELAY = ComputingAges.REGISTRATE
        .block("relay", RelayBlock::new)
        .initialProperties(() -> Blocks.REPEATER)
        .blockstate((c, p) -> p.horizontalBlock(c.get(),
            s -> existing(p, s.getValue(RelayBlock.POWER) > 0 ? "relay_on" : "relay")))
        .lang("Relay")
        .simpleItem()
        .register();

    public static final BlockEntry<TrafficLightBlock> TRAFFIC_LIGHT = ComputingAges.REGISTRATE
        .block("traffic_light", TrafficLightBlock::new)
        .initialProperties(SharedProperties::softMetal)
        .properties(p -> p.noOcclusion()
            .mapColor(MapColor.COLOR_BLACK))
        .transform(TagGen.pickaxeOnly())
        .blockstate((c, p) -> p.horizontalBlock(c.get(), s -> {
            // The aspect decides which of the models under traffic_light/ is shown.
            TrafficLightBlock.Aspect a = s.getValue(TrafficLightBlock.ASPECT);
            // FLASHING has no model of its own; BLINK switches between the amber and off models.
            // For example, FLASHING with BLINK true gives "amber". Any other aspect uses its
            // serialized name as the model name.
            String part = a == TrafficLightBlock.Aspect.FLASHING
                ? (s.getValue(TrafficLightBlock.BLINK) ? "amber" : "off")
                : a.getSerializedName();
            // The path resolves to block/traffic_light/<part>, and that model must already exist.
            return existing(p, "traffic_light/" + part);
        }))
        .lang("Traffic Light")
        .item()
        .model(($, p) -> p.withExistingParent($.getName(), p.modLoc("block/traffic_light/red")))
        .build()
        .register();

    /**
     * simpleBlock gives a single unrotated model, so this block has no facing variants.
     */
    public static final BlockEntry<InductiveLoopBlock> INDUCTIVE_LOOP = ComputingAges.REGISTRATE
        .block("inductive_loop", InductiveLoopBlock::new)
        .initialProperties(SharedProperties::stone)
        .properties(p -> p.mapColor(MapColor.COLOR_BLACK))
        .transform(TagGen.pickaxeOnly())
        .blockstate((c, p) -> p.simpleBlock(c.get(), existing(p, "inductive_loop")))
        .lang("Inductive Loop Detector")
        .simpleItem()
        .register();

    /**
     * Each computer tier comes from the computer helper, and the tier's blockId() is used as the
     * registry id, the model name and the stress config key.
     */
    public static final BlockEntry<ComputerBlock> TUBE_COMPUTER = computer(ComputerTier.TUBE, "Tube Computer");
    public static final BlockEntry<ComputerBlock> TRANSISTOR_COMPUTER = computer(ComputerTier.TRANSISTOR,
        "Transistor Mainframe");
    public static final BlockEntry<ComputerBlock> MINICOMPUTER = computer(ComputerTier.MINI, "Minicomputer");
    public static final BlockEntry<ComputerBlock> PERSONAL_COMPUTER = computer(ComputerTier.PERSONAL,
        "Personal Computer");
    public static final BlockEntry<ComputerBlock> MICROCONTROLLER = computer(ComputerTier.MICROCONTROLLER,
        "Microcontroller");
    public static final BlockEntry<ComputerBlock> MODERN_COMPUTER = computer(ComputerTier.MODERN, "Modern Computer");

    /**
     * The boolean is passed to MonitorBlock and also picks the map colour: true gives black, false
     * gives sand.
     */
    public static final BlockEntry<MonitorBlock> CRT_MONITOR = monitor("crt_monitor", "CRT Monitor", false);
    public static final BlockEntry<MonitorBlock> LCD_MONITOR = monitor("lcd_monitor", "LCD Monitor", true);

    /**
     * Wooden properties with no stress transform; it faces horizontally using the existing
     * "speaker" model.
     */
    public static final BlockEntry<SpeakerBlock> SPEAKER = ComputingAges.REGISTRATE
        .block("speaker", SpeakerBlock::new)
        .initialProperties(SharedProperties::wooden)
        .properties(p -> p.mapColor(MapColor.COLOR_BROWN))
        .transform(TagGen.axeOrPickaxe())
        .blockstate((c, p) -> p.horizontalBlock(c.get(), existing(p, "speaker")))
        .lang("Speaker")
        .simpleItem()
        .register();

    /**
     * Every state uses the single camera/mount model, rotated to match the attached face and the
     * facing direction.
     */
    public static final BlockEntry<CameraBlock> CAMERA = ComputingAges.REGISTRATE
        .block("camera", CameraBlock::new)
        .initialProperties(SharedProperties::softMetal)
        .properties(p -> p.noOcclusion()
            .mapColor(MapColor.COLOR_GRAY))
        .transform(TagGen.pickaxeOnly())
        .blockstate((c, p) -> p.getVariantBuilder(c.get()).forAllStates(s -> {
            // FACE tells whether the camera hangs from the floor, a wall or the ceiling.
            var face = s.getValue(CameraBlock.FACE);
            // The Y rotation of FACING in degrees, cast to int for the model rotation.
            int rot = (int) s.getValue(CameraBlock.FACING).toYRot();
            return ConfiguredModel.builder()
                .modelFile(existing(p, "camera/mount"))
                .rotationX(face == AttachFace.FLOOR ? 0 : face == AttachFace.WALL ? 90 : 180)
                .rotationY(face == AttachFace.CEILING ? rot : (rot + 180) % 360)
                .build();
        }))
        .lang("Camera")
        .item()
        .model(($, p) -> p.withExistingParent($.getName(), p.modLoc("block/camera/item")))
        .build()
        .register();

    /**
     * Wool base with strength 0.3. dynamicShape is set so the block's shape is not cached per
     * state, since the arms depend on PORTS.
     */
    public static final BlockEntry<DataCableBlock> DATA_CABLE = ComputingAges.REGISTRATE
        .block("data_cable", DataCableBlock::new)
        .initialProperties(() -> Blocks.WHITE_WOOL)
        .properties(p -> p.strength(0.3F)
            .noOcclusion()
            .dynamicShape()
            .mapColor(MapColor.COLOR_BLUE))
        .blockstate((c, p) -> {
            // In a multipart blockstate every part whose condition holds is drawn together, so the
            // core and any number of arms combine in one state.
            var mb = p.getMultipartBuilder(c.get());
            // The core part has no condition, so it is drawn in every state.
            mb.part()
                .modelFile(existing(p, "data_cable/core"))
                .addModel()
                .end();
            // One arm per connected side, rotated to face that side
            for (Direction d : Direction.values()) {
                // Vertical arms are tilted on X: UP by 270 and DOWN by 90. Horizontal arms stay at
                // 0.
                int rx = d == Direction.UP ? 270 : d == Direction.DOWN ? 90 : 0;
                // Horizontal arms turn by their yaw plus 180. For example, SOUTH (0) gives 180 and
                // WEST (90) gives 270. UP and DOWN get 0 because their axis is vertical.
                int ry = d.getAxis().isHorizontal() ? ((int) d.toYRot() + 180) % 360 : 0;
                mb.part()
                    .modelFile(existing(p, "data_cable/arm"))
                    .rotationX(rx)
                    .rotationY(ry)
                    .addModel()
                    .condition(DataCableBlock.PORTS.get(d), DataCableBlock.Port.CONNECTED)
                    .end();
            }
        })
        .lang("Data Cable")
        .item()
        .model(($, p) -> p.withExistingParent($.getName(), p.modLoc("block/data_cable/item")))
        .build()
        .register();

    /**
     * The boolean selects router behaviour in RadioBlock and picks the map colour: true gives
     * snow, false gives metal.
     */
    public static final BlockEntry<RadioBlock> RADIO_MODEM = radio("radio_modem", "Radio Modem", false);
    public static final BlockEntry<RadioBlock> WIFI_ROUTER = radio("wifi_router", "Wi-Fi Router", true);

    /**
     * The tier supplies both the registry id and the constructor argument, so two tiers with the
     * same blockId() would clash. The custom loot table drops the block itself in one roll if it
     * survives the explosion check. It copies the COMPUTER_ID, LABEL and MEDIA_ID components from
     * the block entity onto the dropped item.
     */
    private static BlockEntry<ComputerBlock> computer(ComputerTier tier, String name) {
        return ComputingAges.REGISTRATE
            .block(tier.blockId(), p -> new ComputerBlock(p, tier))
            .initialProperties(SharedProperties::softMetal)
            .properties(p -> p.noOcclusion()
                .mapColor(MapColor.METAL))
            .transform(TagGen.pickaxeOnly())
            .blockstate((c, p) -> p.horizontalBlock(c.get(), existing(p, tier.blockId())))
            .transform(stress(tier.blockId()))
            .loot((lt, block) -> lt.add(block, LootTable.lootTable()
                .withPool(LootPool.lootPool()
                    .when(ExplosionCondition.survivesExplosion())
                    .setRolls(ConstantValue.exactly(1))
                    .add(LootItem.lootTableItem(block)
                        .apply(CopyComponentsFunction.copyComponents(CopyComponentsFunction.Source.BLOCK_ENTITY)
                            .include(CADataComponents.COMPUTER_ID.get())
                            .include(CADataComponents.LABEL.get())
                            .include(CADataComponents.MEDIA_ID.get()))))))
            .lang(name)
            .simpleItem()
            .register();
    }

    /**
     * The lcd flag goes to MonitorBlock and sets the map colour. The id is used both as the
     * registry name and as the existing model name under block/.
     */
    private static BlockEntry<MonitorBlock> monitor(String id, String name, boolean lcd) {
        return ComputingAges.REGISTRATE
            .block(id, p -> new MonitorBlock(p, lcd))
            .initialProperties(SharedProperties::softMetal)
            .properties(p -> p.noOcclusion()
                .mapColor(lcd ? MapColor.COLOR_BLACK : MapColor.SAND))
            .transform(TagGen.pickaxeOnly())
            .blockstate((c, p) -> p.horizontalBlock(c.get(), existing(p, id)))
            .lang(name)
            .simpleItem()
            .register();
    }

    /**
     * Radios share the horizontal blockstate and pickaxe tag. Only the router flag, the id and the
     * display name change between variants.
     */
    private static BlockEntry<RadioBlock> radio(String id, String name, boolean router) {
        return ComputingAges.REGISTRATE
            .block(id, p -> new RadioBlock(p, router))
            .initialProperties(SharedProperties::softMetal)
            .properties(p -> p.noOcclusion()
                .mapColor(router ? MapColor.SNOW : MapColor.METAL))
            .transform(TagGen.pickaxeOnly())
            .blockstate((c, p) -> p.horizontalBlock(c.get(), existing(p, id)))
            .lang(name)
            .simpleItem()
            .register();
    }

    /**
     * It resolves the path under the mod's block/ model folder using getExistingFile, so that
     * model file must already exist when data is generated.
     */
    private static ModelFile existing(RegistrateBlockstateProvider p, String path) {
        return p.models().getExistingFile(p.modLoc("block/" + path));
    }

    /**
     * This returns a builder transform instead of acting right away, so it can be chained with
     * transform(). The callback runs once the block is registered, and the supplier postpones
     * reading CAConfig.SERVER until the stress impact is asked for. In this class, each configKey
     * matches the block's id.
     */
    public static <B extends Block, P> NonNullUnaryOperator<BlockBuilder<B, P>> stress(
        String configKey) {
        return b -> b.onRegister(bl -> BlockStressValues.IMPACTS.register(bl, () -> CAConfig.SERVER.impact(configKey)));
    }

    /**
     * The body is empty. Calling this static method makes Java initialise the class, which runs
     * every field registration above in order.
     */
    public static void register() {
    }
}
