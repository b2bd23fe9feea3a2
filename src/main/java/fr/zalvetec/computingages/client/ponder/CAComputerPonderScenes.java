/*
 * Builds the Ponder tutorial scenes for the mod's computers, relays and wireless devices. Each
 * public method takes Ponder's builder and util, wraps the builder in a CreateSceneBuilder and
 * gives the scene a title. It then plays a timed run of show, overlay and idle steps, where each
 * idle advances the timeline by that many ticks. The private helpers give scenes a shared shape:
 * introComputer, insertMedium and nextAge for the computer scenes, setRelay to keep a relay and
 * its lamp in step, and wireless for the two-computer radio and router scenes. Everything is
 * static, and no state is kept between calls; scenes communicate only through the positions and
 * selections they pass to the helpers.
 */
package fr.zalvetec.computingages.client.ponder;

import com.simibubi.create.foundation.ponder.CreateSceneBuilder;
import com.tterrag.registrate.util.entry.ItemProviderEntry;

import fr.zalvetec.computingages.content.redstone.InductiveLoopBlock;
import fr.zalvetec.computingages.content.redstone.RelayBlock;
import fr.zalvetec.computingages.content.redstone.TrafficLightBlock;
import fr.zalvetec.computingages.registry.CABlocks;
import fr.zalvetec.computingages.registry.CAItems;

import net.createmod.catnip.math.Pointing;
import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.createmod.ponder.api.scene.Selection;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.RedstoneLampBlock;
import net.minecraft.world.phys.Vec3;

/**
 * Static holder for scene methods; the private constructor below keeps it from being instantiated.
 */
public final class CAComputerPonderScenes {

    private CAComputerPonderScenes() {
    }

    /** Places a computer on its spot, shows its touching shafts and introduces it. */
    private static void introComputer(CreateSceneBuilder scene, SceneBuildingUtil util, BlockPos pos, String text) {
        // Lays a 5 by 5 base plate at the origin and shows layer 0 first, so each later section
        // drops onto a visible floor. The shaft range below assumes this 5-wide plate, since it
        // ends at z = 4.
        scene.configureBasePlate(0, 0, 5);
        scene.world().showSection(util.select().layer(0), Direction.UP);
        scene.idle(5);

        Selection computer = util.select().position(pos);
        // The shafts run from the block behind the computer to the back edge of the plate. For the
        // usual spot (2,1,2) this selects z = 3 and z = 4, which gives two shafts.
        Selection shafts = util.select().fromTo(pos.getX(), pos.getY(), pos.getZ() + 1,
                pos.getX(), pos.getY(), 4);

        // Speed is set to 0 before the computer appears, so it stands still while its caption is
        // read.
        scene.world().setKineticSpeed(computer, 0);
        scene.world().showSection(computer, Direction.DOWN);
        scene.idle(10);
        scene.overlay().showText(80)
                .pointAt(util.vector().blockSurface(pos, Direction.WEST))
                .placeNearTarget()
                .attachKeyFrame()
                .text(text);
        // Waits only 40 ticks of the 80-tick caption, so the shafts slide in while the text is
        // still on screen.
        scene.idle(40);
        scene.world().showSection(shafts, Direction.NORTH);
        // Computer and shafts are given the same speed in one call, so they appear to start
        // turning together once the shaft is attached.
        scene.world().setKineticSpeed(computer.add(shafts), 16);
        scene.idle(50);
    }

    /** Shows the medium slot and which medium fits it. */
    private static void insertMedium(CreateSceneBuilder scene, SceneBuildingUtil util, BlockPos pos,
                                     ItemStack medium, String text) {
        // The right-click hint lasts 50 ticks and the caption 80. The 90-tick idle lets both
        // expire before the scene's next step starts.
        scene.overlay().showControls(util.vector().topOf(pos), Pointing.DOWN, 50)
                .rightClick()
                .withItem(medium);
        scene.overlay().showText(80)
                .pointAt(util.vector().topOf(pos))
                .placeNearTarget()
                .attachKeyFrame()
                .text(text);
        scene.idle(90);
    }

    /** Points at the next-age block: the computer is the brain of that machine. */
    private static void nextAge(CreateSceneBuilder scene, SceneBuildingUtil util, BlockPos pos,
                                ItemProviderEntry<?, ?> machine, String text) {
        // Shows the machine's item icon above the computer and a blue caption, which marks the
        // step into the next age. The tube, transistor, minicomputer and personal computer scenes
        // close with this call.
        scene.overlay().showControls(util.vector().topOf(pos), Pointing.DOWN, 70)
                .withItem(machine.asStack());
        scene.overlay().showText(80)
                .pointAt(util.vector().blockSurface(pos, Direction.WEST))
                .placeNearTarget()
                .attachKeyFrame()
                .colored(PonderPalette.BLUE)
                .text(text);
        scene.idle(90);
    }

    public static void tubeComputer(SceneBuilder builder, SceneBuildingUtil util) {
        // Wrapping the plain SceneBuilder gives access to Create's extra world instructions, such
        // as the kinetic speed used in introComputer.
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("tube_computer", "The Tube Computer");

        // Computer at (2,1,2), the centre of the plate one block up, so introComputer shows shafts
        // at z = 3 and 4 behind it.
        BlockPos pc = util.grid().at(2, 1, 2);
        introComputer(scene, util, pc,
                "The Tube Computer is the first real computer. Like every Create machine, it runs on rotation: give it a shaft at the back. The faster it turns, the faster it computes, up to 256 RPM");
        insertMedium(scene, util, pc, new ItemStack(CAItems.PUNCH_CARD_DECK.get()),
                "Its programs are stored on a Punch Card Deck: 8 blank punch cards and a string. Right-click to insert it, sneak-right-click empty-handed to take it out");

        // The terminal.
        scene.overlay().showControls(util.vector().topOf(pc), Pointing.DOWN, 50)
                .rightClick();
        // The caption runs 90 ticks and the idle 100, so it closes before the lamp is shown.
        scene.overlay().showText(90)
                .pointAt(util.vector().topOf(pc))
                .placeNearTarget()
                .attachKeyFrame()
                .text("Right-click to open its terminal. Type examples to get ready-made programs, edit <name> to read one, then its name to run it");
        scene.idle(100);

        // Redstone: a program can drive a lamp sitting on top.
        BlockPos lamp = pc.above();
        scene.world().showSection(util.select().position(lamp), Direction.DOWN);
        scene.idle(10);
        scene.overlay().showText(90)
                .pointAt(util.vector().blockSurface(lamp, Direction.WEST))
                .placeNearTarget()
                .attachKeyFrame()
                .text("Programs drive redstone on all six sides: rs.set(\"top\", true) lights this lamp, rs.get(\"left\") reads an input");
        // Toggles LIT four times, 12 ticks apart, about 48 ticks of blinking. An even count leaves
        // the lamp in the state it started in.
        for (int i = 0; i < 4; i++) {
            scene.world().cycleBlockProperty(lamp, RedstoneLampBlock.LIT);
            scene.idle(12);
        }
        scene.idle(50);

        nextAge(scene, util, pc, CABlocks.CRYSTAL_PULLER,
                "It is also the brain of the Crystal Puller: build one to enter the Transistor Age");
    }

    public static void transistorComputer(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("transistor_computer", "The Transistor Mainframe");

        BlockPos pc = util.grid().at(2, 1, 2);
        introComputer(scene, util, pc,
                "The Transistor Mainframe is four times faster than the Tube Computer, with four times its memory. It runs on rotation too");
        insertMedium(scene, util, pc, new ItemStack(CAItems.MAGNETIC_TAPE.get()),
                "Its drive reads Magnetic Tape (16 KB), and the Punch Card Decks of the Tube Computer");

        // A monitor above: several monitors side by side form a merged screen.
        scene.world().showSection(util.select().fromTo(1, 2, 2, 2, 2, 2), Direction.DOWN);
        scene.idle(10);
        scene.overlay().showText(90)
                .pointAt(util.vector().blockSurface(pc.above(), Direction.NORTH))
                .placeNearTarget()
                .attachKeyFrame()
                .text("A CRT Monitor touching it shows its terminal. Monitors side by side, facing the same way, merge into one bigger screen");
        scene.idle(100);

        // This caption has no key frame, so it plays as part of the monitor step rather than as
        // its own jump point.
        scene.overlay().showText(80)
                .pointAt(util.vector().blockSurface(pc, Direction.WEST))
                .placeNearTarget()
                .text("Programs can also feed Create's Display Links: point one at the computer and write lines with display.set");
        scene.idle(90);

        nextAge(scene, util, pc, CABlocks.LITHOGRAPHY_MACHINE,
                "It drives the Photolithography Machine: build one to enter the Integrated Circuit Age");
    }

    public static void minicomputer(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("minicomputer", "Minicomputers and Data Cables");

        // The computer sits at x = 1 this time, which leaves x = 2 and 3 for the cables and x = 4
        // for the second computer.
        BlockPos pc = util.grid().at(1, 1, 2);
        introComputer(scene, util, pc,
                "The Minicomputer runs on rotation. It reads Magnetic Tapes and Floppy Disks (64 KB)");
        insertMedium(scene, util, pc, new ItemStack(CAItems.FLOPPY_DISK.get()),
                "From this age on, computers can be wired together");

        // Data cables with a chest touching them: the chest becomes a peripheral.
        Selection cables = util.select().fromTo(2, 1, 2, 3, 1, 2);
        BlockPos chest = util.grid().at(3, 1, 1);
        scene.world().showSection(cables, Direction.DOWN);
        scene.idle(5);
        scene.world().showSection(util.select().position(chest), Direction.DOWN);
        scene.idle(10);
        scene.overlay().showText(100)
                .pointAt(util.vector().topOf(chest))
                .placeNearTarget()
                .attachKeyFrame()
                .text("Data Cables connect computers and peripherals. A device touching the network becomes a peripheral named type@x,y,z: peripheral.list() lists them, peripheral.find(type) wraps one. A wrench on a cable side cuts that connection");
        scene.idle(110);

        // A second computer at the end of the cables: the two exchange messages.
        BlockPos other = util.grid().at(4, 1, 2);
        Selection otherShafts = util.select().fromTo(4, 1, 3, 4, 1, 4);
        scene.world().showSection(util.select().position(other).add(otherShafts), Direction.DOWN);
        scene.world().setKineticSpeed(util.select().position(other).add(otherShafts), 16);
        scene.idle(10);
        // The green line joins the tops of the two computers for 90 ticks, the same length as the
        // caption beside it.
        scene.overlay().showLine(PonderPalette.GREEN, util.vector().topOf(pc), util.vector().topOf(other), 90);
        scene.overlay().showText(90)
                .pointAt(util.vector().topOf(other))
                .placeNearTarget()
                .attachKeyFrame()
                .text("Computers on the same network exchange messages: net.send(id, data), net.broadcast(data), net.receive(). Try the examples talk and listen");
        scene.idle(100);

        nextAge(scene, util, pc, CABlocks.ION_IMPLANTER,
                "It controls the Ion Implanter: build one to enter the Microprocessor Age");
    }

    public static void personalComputer(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("personal_computer", "The Personal Computer");

        BlockPos pc = util.grid().at(2, 1, 2);
        // Only text differs from the other computer scenes here; layout and timing come from
        // introComputer.
        introComputer(scene, util, pc,
                "The Personal Computer runs on rotation, shows 16 colours and is twenty times faster than the Tube Computer");
        insertMedium(scene, util, pc, new ItemStack(CAItems.FLOPPY_DISK.get()),
                "It reads Floppy Disks (64 KB), as well as tapes and punch card decks");

        // Radio modem above.
        scene.world().showSection(util.select().position(pc.above()), Direction.DOWN);
        scene.idle(10);
        scene.overlay().showText(80)
                .pointAt(util.vector().topOf(pc.above()))
                .placeNearTarget()
                .attachKeyFrame()
                .text("Place a Radio Modem against it to talk to other computers without cables, up to 128 blocks away");
        scene.idle(90);
        // Like the display-link caption, this one has no key frame and belongs to the modem step.
        scene.overlay().showText(80)
                .pointAt(util.vector().blockSurface(pc, Direction.WEST))
                .placeNearTarget()
                .text("On a Create Aeronautics vehicle, its programs follow the ride: vehicle.position(), vehicle.speed()");
        scene.idle(90);

        nextAge(scene, util, pc, CABlocks.PICK_AND_PLACE,
                "It runs the Pick-and-Place Machine: build one to enter the Digital Age");
    }

    /** A microcontroller driving a traffic light from an inductive loop. */
    public static void microcontroller(SceneBuilder builder, SceneBuildingUtil util) {
        // This scene skips introComputer: the microcontroller sits one layer higher, at y = 2,
        // above a row of shafts instead of in front of them.
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("microcontroller", "Microcontrollers");
        scene.configureBasePlate(0, 0, 5);
        scene.world().showSection(util.select().layer(0), Direction.UP);
        scene.idle(5);

        // All three blocks lie on row z = 2 at y = 2: loop at x = 1, microcontroller at x = 2,
        // light at x = 3, each above one shaft of the road.
        BlockPos micro = util.grid().at(2, 2, 2);
        BlockPos light = util.grid().at(3, 2, 2);
        BlockPos loop = util.grid().at(1, 2, 2);
        // The row of shafts underneath.
        Selection road = util.select().fromTo(1, 1, 2, 3, 1, 2);

        scene.world().showSection(road, Direction.UP);
        // The road and the microcontroller are spun at the same speed, 16, so the shaft below
        // appears to drive it.
        scene.world().setKineticSpeed(road, 16);
        scene.idle(10);
        scene.world().showSection(util.select().position(micro), Direction.DOWN);
        scene.world().setKineticSpeed(util.select().position(micro), 16);
        scene.idle(10);
        scene.overlay().showText(90)
                .pointAt(util.vector().topOf(micro))
                .placeNearTarget()
                .attachKeyFrame()
                .text("The Microcontroller is a small embedded computer, turned by a shaft from below. Its programs live in its own 16 KB memory: no medium needed");
        scene.idle(100);

        // Light and loop slide in from opposite sides at the same moment, since no idle separates
        // the two calls.
        scene.world().showSection(util.select().position(light), Direction.WEST);
        scene.world().showSection(util.select().position(loop), Direction.EAST);
        scene.idle(10);
        scene.overlay().showText(90)
                .pointAt(util.vector().topOf(light))
                .placeNearTarget()
                .attachKeyFrame()
                .text("It controls the peripherals touching it, named after the side: here a Traffic Light on its left and an Inductive Loop on its right");
        scene.idle(100);

        // The traffic example at work: the loop triggers a light cycle.
        scene.overlay().showText(90)
                .pointAt(util.vector().topOf(loop))
                .placeNearTarget()
                .text("The traffic example waits for something on the loop, then cycles the light: peripheral.wrap(\"left\").set(\"green\")");
        // Light cycle: green first; 30 ticks later the loop is powered with a redstone flash; 30
        // ticks after that amber; 20 ticks later red while the loop switches off. This acts out
        // the traffic program the caption names.
        scene.world().modifyBlock(light,
                s -> s.setValue(TrafficLightBlock.ASPECT, TrafficLightBlock.Aspect.GREEN), false);
        scene.idle(30);
        scene.world().modifyBlock(loop, s -> s.setValue(InductiveLoopBlock.POWERED, true), false);
        scene.effects().indicateRedstone(loop);
        scene.idle(30);
        scene.world().modifyBlock(light,
                s -> s.setValue(TrafficLightBlock.ASPECT, TrafficLightBlock.Aspect.AMBER), false);
        scene.idle(20);
        scene.world().modifyBlock(light,
                s -> s.setValue(TrafficLightBlock.ASPECT, TrafficLightBlock.Aspect.RED), false);
        // Switching the loop off in the same tick as red ends the cycle and leaves the light
        // waiting for the next vehicle.
        scene.world().modifyBlock(loop, s -> s.setValue(InductiveLoopBlock.POWERED, false), false);
        scene.idle(30);

        scene.overlay().showText(80)
                .pointAt(util.vector().topOf(micro))
                .placeNearTarget()
                .attachKeyFrame()
                .text("Name a program startup (edit startup): it runs by itself every time the microcontroller starts");
        scene.idle(90);
    }

    public static void modernComputer(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("modern_computer", "The Modern Computer");

        // Same layout as the tube computer. This scene ends with the router and does not call
        // nextAge.
        BlockPos pc = util.grid().at(2, 1, 2);
        introComputer(scene, util, pc,
                "The Modern Computer: 1,000,000 instructions per second at 256 RPM and a million memory cells. It still runs on rotation");
        insertMedium(scene, util, pc, new ItemStack(CAItems.SSD.get()),
                "Its SSD holds 1 MB. It also reads every older medium");

        // LCD monitors above.
        scene.world().showSection(util.select().fromTo(1, 2, 2, 3, 2, 2), Direction.DOWN);
        scene.idle(10);
        scene.overlay().showText(90)
                .pointAt(util.vector().blockSurface(pc.above(), Direction.NORTH))
                .placeNearTarget()
                .attachKeyFrame()
                .text("Its screen and LCD Monitors show every colour, even the #rrggbb shades of drawings. Side by side, LCD Monitors merge into one screen, up to 8 by 6");
        scene.idle(100);

        // Wi-Fi router on the east side.
        BlockPos router = pc.east();
        scene.world().showSection(util.select().position(router), Direction.WEST);
        scene.idle(10);
        scene.overlay().showText(80)
                .pointAt(util.vector().topOf(router))
                .placeNearTarget()
                .attachKeyFrame()
                .text("A Wi-Fi Router against it connects it to every router sharing its network name, anywhere in the world");
        scene.idle(90);
    }

    public static void relay(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("relay", "Relays");
        // Same 5 by 5 plate as the computer scenes, shown from below before anything else.
        scene.configureBasePlate(0, 0, 5);
        scene.world().showSection(util.select().layer(0), Direction.UP);
        scene.idle(5);

        // Lever at z = 1 behind the relay, lamp at z = 3 in front, all on x = 2. This matches the
        // captions' back input and front output.
        BlockPos relay = util.grid().at(2, 1, 2);
        BlockPos lamp = util.grid().at(2, 1, 3);
        BlockPos lever = util.grid().at(2, 1, 1);

        // The relay alone first.
        scene.world().showSection(util.select().position(relay), Direction.DOWN);
        scene.idle(10);
        scene.overlay().showText(70)
                .pointAt(util.vector().topOf(relay))
                .placeNearTarget()
                .attachKeyFrame()
                .text("The Relay is the switch of the Electromechanical Age: a coil moves a contact");
        scene.idle(80);

        // Power the BACK: the coil closes after a short click.
        scene.world().showSection(util.select().position(lamp).add(util.select().position(lever)),
                Direction.DOWN);
        scene.idle(15);
        scene.overlay().showControls(util.vector().topOf(lever), Pointing.DOWN, 30).rightClick();
        scene.idle(10);
        // The lever powers on first, and the relay follows 4 ticks later. That short gap stands
        // for the click described in the caption.
        scene.world().modifyBlock(lever, s -> s.setValue(LeverBlock.POWERED, true), false);
        scene.effects().indicateRedstone(lever);
        scene.idle(4);
        // Coil powered, normally open: coil true differs from normallyClosed false, so the front
        // outputs 15 and the lamp lights.
        setRelay(scene, relay, lamp, true, false);
        scene.overlay().showText(80)
                .pointAt(util.vector().blockSurface(relay, Direction.WEST))
                .placeNearTarget()
                .attachKeyFrame()
                .text("Power its back: after a short click the coil closes the contact, and the front gives a signal");
        scene.idle(90);
        // The lever turns off, and after the same 4-tick delay the coil opens and the lamp goes
        // dark.
        scene.world().modifyBlock(lever, s -> s.setValue(LeverBlock.POWERED, false), false);
        scene.idle(4);
        setRelay(scene, relay, lamp, false, false);
        scene.idle(20);

        // Normally closed: the contact is active until the coil is powered.
        scene.overlay().showControls(util.vector().topOf(relay), Pointing.DOWN, 30).rightClick();
        scene.idle(10);
        // Coil off, normally closed: false differs from true, so the lamp lights while the lever
        // stays off. This is what the caption shows.
        setRelay(scene, relay, lamp, false, true);
        scene.overlay().showText(90)
                .pointAt(util.vector().topOf(relay))
                .placeNearTarget()
                .attachKeyFrame()
                .text("Right-click it to make it normally closed: now the front is on while the coil is NOT powered");
        scene.idle(100);

        scene.overlay().showText(80)
                .pointAt(util.vector().blockSurface(relay, Direction.EAST))
                .placeNearTarget()
                .text("A signal arriving on a side goes through the contact instead of a full 15: a relay can switch any signal");
        scene.idle(90);

        // The purpose: the next age's machine is controlled by relays.
        scene.overlay().showControls(util.vector().topOf(relay), Pointing.DOWN, 70)
                .withItem(CABlocks.VACUUM_CHAMBER.asStack());
        scene.overlay().showText(80)
                .pointAt(util.vector().blockSurface(relay, Direction.WEST))
                .placeNearTarget()
                .attachKeyFrame()
                .colored(PonderPalette.BLUE)
                .text("Relays control the Vacuum Chamber, the door to the Vacuum Tube Age, and fill the Tube Computer");
        scene.idle(90);
    }

    /** Applies a relay's coil and mode and, with it, the lamp at its front. */
    private static void setRelay(CreateSceneBuilder scene, BlockPos relay, BlockPos lamp,
                                 boolean coil, boolean normallyClosed) {
        // The output is on only when coil and mode differ, an exclusive or. Coil on with normally
        // open gives on; coil off with normally open gives off; coil off with normally closed
        // gives on; coil on with normally closed gives off.
        boolean on = coil != normallyClosed;
        // Coil, mode and output power are written in one state change, so the rendered relay never
        // shows a mode whose power disagrees with it.
        scene.world().modifyBlock(relay, s -> s
                .setValue(RelayBlock.COIL, coil)
                .setValue(RelayBlock.NORMALLY_CLOSED, normallyClosed)
                .setValue(RelayBlock.POWER, on ? 15 : 0), false);
        // The lamp copies the same on value, so the lamp and the relay's POWER of 15 or 0 always
        // agree in this scene.
        scene.world().modifyBlock(lamp, s -> s.setValue(RedstoneLampBlock.LIT, on), false);
    }

    /** Two computers a few blocks apart, each with a wireless device on top. */
    private static void wireless(CreateSceneBuilder scene, SceneBuildingUtil util, String[] texts) {
        // Uses a 7-wide plate so the two computers, at x = 1 and x = 5, can stand four blocks
        // apart with room around them.
        scene.configureBasePlate(0, 0, 7);
        scene.world().showSection(util.select().layer(0), Direction.UP);
        scene.idle(5);

        BlockPos a = util.grid().at(1, 1, 3);
        BlockPos b = util.grid().at(5, 1, 3);
        // Each selection covers a computer and the two shafts behind it: z = 3 to 5 at x = 1 for
        // the first, and at x = 5 for the second.
        Selection first = util.select().fromTo(1, 1, 3, 1, 1, 5);
        Selection second = util.select().fromTo(5, 1, 3, 5, 1, 5);

        scene.world().showSection(first, Direction.DOWN);
        scene.world().setKineticSpeed(first, 16);
        scene.idle(10);
        // The device on top of the first computer is shown on its own, so the first caption can
        // point at it alone.
        scene.world().showSection(util.select().position(a.above()), Direction.DOWN);
        scene.idle(10);
        scene.overlay().showText(90)
                .pointAt(util.vector().topOf(a.above()))
                .placeNearTarget()
                .attachKeyFrame()
                .text(texts[0]);
        scene.idle(100);

        // The second computer, its shafts and its device appear together; only the shafts and
        // computer in that selection are spun.
        scene.world().showSection(second.add(util.select().position(b.above())), Direction.DOWN);
        scene.world().setKineticSpeed(second, 16);
        scene.idle(15);
        Vec3 from = util.vector().topOf(a.above());
        Vec3 to = util.vector().topOf(b.above());
        // The thick green line joins the two devices for 90 ticks. The success effect on the
        // second device comes 50 ticks in, showing a message arriving.
        scene.overlay().showBigLine(PonderPalette.GREEN, from, to, 90);
        scene.overlay().showText(90)
                .pointAt(to)
                .placeNearTarget()
                .attachKeyFrame()
                .text(texts[1]);
        scene.idle(50);
        scene.effects().indicateSuccess(b.above());
        scene.idle(50);

        // This caption points at the receiving computer b and has no key frame; the last caption
        // returns to sender a with one.
        scene.overlay().showText(90)
                .pointAt(util.vector().blockSurface(b, Direction.WEST))
                .placeNearTarget()
                .text(texts[2]);
        scene.idle(100);
        scene.overlay().showText(80)
                .pointAt(util.vector().blockSurface(a, Direction.WEST))
                .placeNearTarget()
                .attachKeyFrame()
                .text(texts[3]);
        scene.idle(90);
    }

    public static void radioModem(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("radio_modem", "Radio Modems");
        // Radio version of the wireless scene: the four captions fill the layout's device, link,
        // receiver and sender steps.
        wireless(scene, util, new String[]{
                "A Radio Modem placed against a computer, or anywhere on its Data Cable network, gives it radio. It needs a Personal Computer or newer",
                "Computers with a modem talk within 128 blocks: net.broadcast(data) reaches all of them, net.send(id, data) only one",
                "The message arrives as a message event with sender, data and via = \"radio\": net.receive() waits for one",
                "Try it: examples talk on one computer, examples listen on the other"});
    }

    public static void wifiRouter(SceneBuilder builder, SceneBuildingUtil util) {
        CreateSceneBuilder scene = new CreateSceneBuilder(builder);
        scene.title("wifi_router", "Wi-Fi Routers");
        // Router version of the same wireless layout; only the title and the four captions differ
        // from radioModem.
        wireless(scene, util, new String[]{
                "A Wi-Fi Router reaches 256 blocks, twice as far as a Radio Modem. Name its network from a program: peripheral.wrap(\"top\").set_ssid(\"home\")",
                "Routers sharing a network name (SSID) form one network across the whole world: a message entering one comes out of all the others",
                "Messages arrive with via = \"wifi\". Only computers in loaded chunks receive them",
                "With a router, a computer reaches others across the map: remote controls, factory dashboards, train stations..."});
    }
}
