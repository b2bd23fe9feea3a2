/*
 * Scripts the Create Ponder scenes for the machine blocks, building the world step by step and
 * showing text and controls overlays. Each public method wraps the plain SceneBuilder in a
 * CreateSceneBuilder, sets the title, and then moves forward in time with idle calls measured in
 * ticks. Five of them (coil winder, vacuum chamber, lithography, ion implanter, pick-and-place)
 * share the same schematic layout. They first call introBeltMachine, which returns the machine at
 * (2,3,2), and later call process, which drives one cycle over the depot at (2,1,2). The crystal
 * puller and card reader scenes stage their own layouts on the same 5x5 base plate.
 */
package fr.zalvetec.computingages.client.ponder;

import com.simibubi.create.content.processing.basin.BasinBlockEntity;
import com.simibubi.create.foundation.ponder.CreateSceneBuilder;

import fr.zalvetec.computingages.content.machines.base.PrecisionMachineBlockEntity;
import fr.zalvetec.computingages.content.machines.base.PrecisionProcessingBehaviour;
import fr.zalvetec.computingages.content.machines.puller.CrystalPullerBlockEntity;
import fr.zalvetec.computingages.registry.CABlocks;
import fr.zalvetec.computingages.registry.CAItems;

import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.api.scene.Selection;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.RedstoneLampBlock;
import net.minecraft.world.phys.Vec3;

public final class CAPonderScenes {

    /**
     * Static scene methods only; never instantiated.
     */
    private CAPonderScenes() {
    }

    /**
     * Shared opening of the precision-machine scenes: shows the base plate,
     * the depot, the stopped machine above it and its drive shafts, then
     * spins them at 32 RPM.
     *
     * @return the machine position
     */
    private static BlockPos introBeltMachine(CreateSceneBuilder scene, SceneBuildingUtil util) {
        // A 5x5 plate starting at the origin. Layer 0 is the plate the rest of the scene stands
        // on.
        scene.configureBasePlate(0, 0, 5);
        scene.world().showSection(util.select().layer(0), Direction.UP);
        scene.idle(5);

        // The depot sits at y=1 and the machine at y=3, two blocks above it. This is the
        // press-like offset the coil winder text describes.
        scene.world().showSection(util.select().position(2, 1, 2), Direction.DOWN);
        scene.idle(5);

        Selection machine = util.select().position(2, 3, 2);
        // The machine is stopped before it appears, so it only starts turning once its shafts are
        // in place.
        scene.world().setKineticSpeed(machine, 0);
        scene.world().showSection(machine, Direction.DOWN);
        scene.idle(10);

        // The shafts at z=3 and z=4 slide in from the north. The next line then spins all three
        // blocks from z=2 to z=4 at 32 RPM, so the machine and its drive turn as one.
        scene.world().showSection(util.select().fromTo(2, 3, 3, 2, 3, 4), Direction.NORTH);
        scene.world().setKineticSpeed(util.select().fromTo(2, 3, 2, 2, 3, 4), 32);
        scene.idle(15);
        // This is the same position the machine selection used, so callers can aim overlays at it
        // and pass it to process.
        return util.grid().at(2, 3, 2);
    }

    /**
     * Puts the input on the depot, runs one belt-mode cycle of the machine
     * and replaces the input with the output.
     */
    private static void process(CreateSceneBuilder scene, SceneBuildingUtil util, BlockPos machine,
                                net.minecraft.world.item.ItemStack input, net.minecraft.world.item.ItemStack output) {
        // Must match the depot position shown in introBeltMachine, or the item would appear in
        // empty air.
        BlockPos depot = util.grid().at(2, 1, 2);
        Vec3 top = util.vector().topOf(depot);

        scene.world().createItemOnBeltLike(depot, net.minecraft.core.Direction.NORTH, input);
        scene.overlay().showControls(top, net.createmod.catnip.math.Pointing.UP, 30).withItem(input);
        scene.idle(10);

        // The scene triggers the cycle itself by starting BELT mode on the machine's processing
        // behaviour. The 30-tick idle after it gives the work animation time to play before the
        // items are swapped.
        scene.world().modifyBlockEntity(machine, PrecisionMachineBlockEntity.class,
                be -> be.processing.start(PrecisionProcessingBehaviour.Mode.BELT));
        scene.idle(30);

        // The swap is scripted rather than produced by the machine: the input is cleared, then the
        // output is placed. The whole call lasts 10+30+10+50 = 100 ticks.
        scene.world().removeItemsFromBelt(depot);
        scene.world().createItemOnBeltLike(depot, net.minecraft.core.Direction.UP, output);
        scene.idle(10);

        scene.overlay().showControls(top, net.createmod.catnip.math.Pointing.UP, 40).withItem(output);
        scene.idle(50);
    }

    public static void coilWinder(SceneBuilder sceneBuilder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(sceneBuilder);
        scene.title("coil_winder", "Winding Coils with the Coil Winder");

        BlockPos machine = introBeltMachine(scene, util);
        Vec3 side = util.vector().blockSurface(machine, Direction.WEST);
        // Text stays up for 70 ticks and the scene idles 80, leaving a 10-tick gap before the next
        // overlay. The other scenes follow the same rule of idling 10 ticks longer than the text
        // lasts.
        scene.overlay().showText(70).pointAt(side).placeNearTarget().attachKeyFrame()
                .text("The Coil Winder is a precision machine: it works on the item lying on a depot or belt below, like a press");
        scene.idle(80);

        // demonstrates loading the spool with wire by hand
        scene.overlay().showControls(util.vector().topOf(machine), net.createmod.catnip.math.Pointing.DOWN, 40)
                .rightClick().withItem(new net.minecraft.world.item.ItemStack(CAItems.MAGNET_WIRE.get()));
        scene.overlay().showText(60).pointAt(util.vector().topOf(machine)).placeNearTarget()
                .text("Load its spool with wire: by hand, or with a funnel or a hopper");
        scene.idle(70);

        // An iron core goes in and an electromagnet comes out.
        process(scene, util, machine,
                new net.minecraft.world.item.ItemStack(CAItems.IRON_CORE.get()),
                new net.minecraft.world.item.ItemStack(CAItems.ELECTROMAGNET.get()));

        scene.overlay().showText(80).pointAt(side).placeNearTarget().attachKeyFrame()
                .text("Every precision machine can also be a step of Sequenced Assembly: put them along a belt with deployers, presses and spouts");
        scene.idle(90);
    }

    public static void vacuumChamber(SceneBuilder sceneBuilder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(sceneBuilder);
        scene.title("vacuum_chamber", "Sealing Parts in the Vacuum Chamber");

        BlockPos machine = introBeltMachine(scene, util);
        Vec3 side = util.vector().blockSurface(machine, Direction.WEST);
        // The side face of the machine is the anchor for most of the keyframed texts in these
        // scenes.
        scene.overlay().showText(70).pointAt(side).placeNearTarget().attachKeyFrame()
                .text("The Vacuum Chamber lowers its bell jar over the part and pumps the air out");
        scene.idle(80);

        process(scene, util, machine,
                new net.minecraft.world.item.ItemStack(CAItems.INCOMPLETE_VACUUM_TUBE.get()),
                new net.minecraft.world.item.ItemStack(CAItems.VACUUM_TUBE.get()));

        scene.overlay().showText(70).pointAt(side).placeNearTarget().attachKeyFrame()
                .colored(PonderPalette.RED)
                .text("Some steps need a fast shaft: a good vacuum takes 64 RPM or more");
        scene.idle(80);

        scene.overlay().showText(80).pointAt(util.vector().topOf(machine)).placeNearTarget()
                .text("With a metal loaded inside, it deposits a thin metal layer instead: vacuum metallization of wafers");
        scene.idle(90);
    }

    public static void lithography(SceneBuilder sceneBuilder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(sceneBuilder);
        scene.title("lithography_machine", "Photolithography");

        BlockPos machine = introBeltMachine(scene, util);
        Vec3 top = util.vector().topOf(machine);

        scene.overlay().showControls(top, net.createmod.catnip.math.Pointing.DOWN, 40).rightClick()
                .withItem(new net.minecraft.world.item.ItemStack(CAItems.LOGIC_PHOTOMASK.get()));
        scene.overlay().showText(70).pointAt(top).placeNearTarget().attachKeyFrame()
                .text("Install a photomask: it is never used up, and it decides which chip the wafers become");
        scene.idle(80);

        scene.overlay().showControls(top, net.createmod.catnip.math.Pointing.DOWN, 40).rightClick()
                .withItem(new net.minecraft.world.item.ItemStack(CAItems.UV_LAMP.get()));
        scene.overlay().showText(70).pointAt(top).placeNearTarget()
                .text("Then a light source. Finer chips need a stronger light: UV lamp, then DUV laser, then EUV");
        scene.idle(80);

        // A coated wafer becomes a processing wafer after one exposure.
        process(scene, util, machine,
                new net.minecraft.world.item.ItemStack(CAItems.COATED_WAFER.get()),
                new net.minecraft.world.item.ItemStack(CAItems.PROCESSING_WAFER.get()));

        scene.overlay().showText(90).pointAt(util.vector().blockSurface(machine, Direction.WEST)).placeNearTarget()
                .attachKeyFrame()
                .text("A chip is many layers: expose, develop with water, etch, dope, coat again... as a looping Sequenced Assembly");
        scene.idle(100);
    }

    public static void ionImplanter(SceneBuilder sceneBuilder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(sceneBuilder);
        scene.title("ion_implanter", "Doping Wafers with the Ion Implanter");

        BlockPos machine = introBeltMachine(scene, util);
        scene.overlay().showControls(util.vector().topOf(machine), net.createmod.catnip.math.Pointing.DOWN, 40)
                .rightClick().withItem(new net.minecraft.world.item.ItemStack(CAItems.PHOSPHORUS_DUST.get()));
        scene.overlay().showText(70).pointAt(util.vector().topOf(machine)).placeNearTarget().attachKeyFrame()
                .text("Load a dopant: phosphorus or redstone");
        scene.idle(80);

        scene.overlay().showText(70).pointAt(util.vector().blockSurface(machine, Direction.WEST)).placeNearTarget()
                .colored(PonderPalette.RED)
                .text("Its accelerator needs 128 RPM: below that, wafers pass untouched");
        scene.idle(80);

        // Input and output are the same item type, so only the replacement of the stack shows the
        // step. The scene ends as soon as process returns, with no closing text.
        process(scene, util, machine,
                new net.minecraft.world.item.ItemStack(CAItems.PROCESSING_WAFER.get()),
                new net.minecraft.world.item.ItemStack(CAItems.PROCESSING_WAFER.get()));
    }

    public static void pickAndPlace(SceneBuilder sceneBuilder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(sceneBuilder);
        scene.title("pick_and_place", "Surface Mounting with the Pick-and-Place");

        BlockPos machine = introBeltMachine(scene, util);
        scene.overlay().showText(80).pointAt(util.vector().topOf(machine)).placeNearTarget().attachKeyFrame()
                .text("Fill its eight feeders with components: one cycle mounts all of them on the board below");
        scene.idle(90);

        // A circuit board goes in and a RAM module comes out.
        process(scene, util, machine,
                new net.minecraft.world.item.ItemStack(CAItems.PRINTED_CIRCUIT_BOARD.get()),
                new net.minecraft.world.item.ItemStack(CAItems.RAM_MODULE.get()));
    }

    public static void crystalPuller(SceneBuilder sceneBuilder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(sceneBuilder);
        scene.title("crystal_puller", "Growing Monocrystals");

        // Same plate as introBeltMachine, but without a depot: the basin is shown next, together
        // with the block under it (y=1 to y=2).
        scene.configureBasePlate(0, 0, 5);
        scene.world().showSection(util.select().layer(0), Direction.UP);
        scene.idle(5);

        // the basin sits at y=2, the puller at y=4, two blocks above it like a mixer
        scene.world().showSection(util.select().fromTo(2, 1, 2, 2, 2, 2), Direction.DOWN);
        scene.idle(10);
        // Covers two blocks, y=4 and y=5. Both are stopped and shown together.
        Selection puller = util.select().fromTo(2, 4, 2, 2, 5, 2);
        scene.world().setKineticSpeed(puller, 0);
        scene.world().showSection(puller, Direction.DOWN);
        scene.idle(15);

        BlockPos pullerPos = util.grid().at(2, 4, 2);
        BlockPos basin = util.grid().at(2, 2, 2);
        scene.overlay().showText(70).pointAt(util.vector().blockSurface(basin, Direction.WEST)).placeNearTarget()
                .attachKeyFrame()
                .text("The Crystal Puller works on a basin two blocks below, like a mixer. Silicon needs a superheated basin");
        scene.idle(80);

        // start the pull by setting the machine's working state
        scene.world().setKineticSpeed(puller, 16);
        // The working state is written straight into the block entity fields instead of being
        // reached by processing. Both tick counters get the same value, 80, and the 90-tick idle
        // below outlasts that count.
        scene.world().modifyBlockEntity(pullerPos, CrystalPullerBlockEntity.class, be -> {
            be.running = true;
            be.processingTicks = 80;
            be.totalTicks = 80;
        });
        scene.overlay().showText(80).pointAt(util.vector().blockSurface(pullerPos, Direction.WEST)).placeNearTarget()
                .attachKeyFrame().colored(PonderPalette.RED)
                .text("It pulls the seed slowly out of the melt: faster than 32 RPM the crystal would break");
        scene.idle(90);

        // harvest: the boule is put into the basin's output
        scene.world().modifyBlockEntity(pullerPos, CrystalPullerBlockEntity.class, be -> be.running = false);
        // Inserts into slot 0 of the basin's output inventory. The false flag makes it a real
        // insert rather than a simulation.
        scene.world().modifyBlockEntity(basin, BasinBlockEntity.class,
                be -> be.getOutputInventory().insertItem(0, new net.minecraft.world.item.ItemStack(CAItems.SILICON_BOULE.get()), false));
        scene.overlay().showControls(util.vector().topOf(basin), net.createmod.catnip.math.Pointing.UP, 50)
                .withItem(new net.minecraft.world.item.ItemStack(CAItems.SILICON_BOULE.get()));
        scene.overlay().showText(60).pointAt(util.vector().topOf(basin)).placeNearTarget()
                .text("Saw the boule into wafers, then polish them");
        scene.idle(70);
    }

    public static void cardReader(SceneBuilder sceneBuilder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(sceneBuilder);
        scene.title("card_reader", "Programming with Punch Cards");

        scene.configureBasePlate(0, 0, 5);
        scene.world().showSection(util.select().layer(0), Direction.UP);
        scene.idle(5);

        // The reader stands at y=2 on a block at y=1; both are shown by the same selection.
        BlockPos reader = util.grid().at(2, 2, 2);
        scene.world().showSection(util.select().fromTo(2, 1, 2, 2, 2, 2), Direction.DOWN);
        scene.idle(10);
        scene.overlay().showControls(util.vector().topOf(reader), net.createmod.catnip.math.Pointing.DOWN, 40)
                .rightClick().withItem(new net.minecraft.world.item.ItemStack(CAItems.PUNCH_CARD.get()));
        scene.overlay().showText(80).pointAt(util.vector().topOf(reader)).placeNearTarget().attachKeyFrame()
                .text("Punch cards in the Card Punch, then chain up to 9 of them in the Jacquard reader");
        scene.idle(90);

        // show the lamps around the reader and turn its shaft
        scene.world().showSection(util.select()
                .fromTo(1, 2, 1, 3, 2, 2).substract(util.select().position(reader)), Direction.DOWN);
        // Spins the reader and the block under it, the same column shown earlier, at 16 RPM.
        scene.world().setKineticSpeed(util.select().fromTo(2, 1, 2, 2, 2, 2), 16);
        // No idle follows this text. The 4 x 20 = 80 ticks of the lamp loop below serve as its
        // display time, against a text duration of 90.
        scene.overlay().showText(90).pointAt(util.vector().blockSurface(reader, Direction.WEST)).placeNearTarget()
                .attachKeyFrame()
                .text("Turned from below, it reads one row per quarter turn: each row gives a redstone strength to each of its four sides");

        // toggle the lamps to show the rows being read
        for (int i = 0; i < 4; i++) {
            scene.world().modifyBlock(util.grid().at(i % 2 == 0 ? 1 : 3, 2, 2),
                    s -> s.cycle(RedstoneLampBlock.LIT), false);
            scene.world().modifyBlock(util.grid().at(2, 2, 1),
                    s -> s.cycle(RedstoneLampBlock.LIT), false);
            scene.idle(20);
        }

        scene.overlay().showText(70).pointAt(util.vector().topOf(reader)).placeNearTarget()
                .text("The faster the shaft, the faster the sequence: your first programmable factory");
        scene.idle(80);

        // points to the Coil Winder as the next step
        scene.overlay().showControls(util.vector().topOf(reader), net.createmod.catnip.math.Pointing.DOWN, 70)
                .withItem(CABlocks.COIL_WINDER.asStack());
        // Shown in blue, unlike the red warnings, and kept on screen with the Coil Winder stack
        // for the last 90 ticks of the scene.
        scene.overlay().showText(80).pointAt(util.vector().blockSurface(reader, Direction.WEST)).placeNearTarget()
                .attachKeyFrame().colored(PonderPalette.BLUE)
                .text("The reader also programs the Coil Winder: build one to enter the Electromechanical Age");
        scene.idle(90);
    }
}
