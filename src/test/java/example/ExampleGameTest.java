/*
 * Drives the example game the way a player would. Each test sends text actions such as place,
 * speed, hold, use, type, key and wait to one ExampleGame. The game's printed output is captured,
 * and the test searches it for expected screen text, block data, inventories, sounds or log lines.
 * The helpers build on one another: play lazily creates the game on the per-test world folder and
 * returns only what its actions printed; computer builds, turns and opens a personal computer at
 * the origin; command types one shell line and dumps the screen; printed and types reshape that
 * text. A restart is played by quitting and nulling the game field, so the next play opens a new
 * game on the same folder. A few tests start a separate JVM on the test class path, either to run
 * the game with a demo switched on or to run the data run, and then check what that process
 * printed or left in the folder.
 */
package example;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The computer's jobs, played as a player plays them in the example game. */
class ExampleGameTest {
    /**
     * JUnit gives each test a new empty folder here, so every game starts on a world of its own.
     * The restart tests reopen this same folder within one test, which is how saved state is
     * carried across the restart.
     */
    @TempDir
    Path world;

    /**
     * Collects everything the game prints. play clears it before each batch of actions, so at any
     * time it holds only the latest batch's output.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Created lazily by play. The restart tests set it back to null after "quit", which makes the
     * next play open a new game on the same world folder.
     */
    private ExampleGame game;

    /**
     * Only the sharing tests start a service; everywhere else it stays null and quit skips it.
     */
    private SharingService service;

    /**
     * Runs after every test, a failed one included, so a game left open or a sharing service left
     * running does not carry over. Each is closed only if its test created it.
     */
    @AfterEach
    void quit() {
        if (game != null) game.quit();
        if (service != null) service.stop();
    }

    /** Plays the actions and returns what they printed. */
    private String play(String... actions) {
        // The print stream flushes on each write and encodes UTF-8, matching the decoding at the
        // end of play, so whatever an action prints is in the buffer by the time the action
        // returns.
        if (game == null) game = new ExampleGame(world, new PrintStream(out, true, StandardCharsets.UTF_8));
        // Cleared before acting, so the returned string holds just these actions' output. For
        // example, play("screen") returns only the screen dump, not the commands typed before it.
        out.reset();
        // Actions run in the given order on the one game. Each is a single text command, in the
        // same form that the separate game processes below read line by line from their standard
        // input.
        for (String action : actions) game.act(action);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** A personal computer at the origin, turned at 256 RPM, with its terminal open. */
    private void computer(String... first) {
        // Rotation at 256 RPM is given right after placing and before the caller's setup.
        // withoutRotationTheComputerDoesNotRun shows that without it the computer never boots.
        play("place personal_computer 0 64 0 north", "speed 0 64 0 256");
        // The caller's setup runs after the computer is turned but before it is opened, so blocks
        // placed and items inserted here are present while the computer boots. With no arguments
        // this batch is empty.
        play(first);
        // The wait lets the computer boot before the terminal opens. The empty hand makes this use
        // open the screen, whereas setups that hold a floppy disk and use the block insert the
        // disk instead.
        play("wait 20", "hold empty", "use 0 64 0");
    }

    /**
     * Types one shell line, presses enter, waits, then dumps the whole screen. Assertions
     * therefore look for the echoed prompt line followed by the output, as in "brass> print(6 *
     * 7)\n42".
     */
    private String command(String line) {
        return play("type " + line, "key enter", "wait 10", "screen");
    }

    @Test
    void turnedComputerBootsAndAnswersHelp() {
        // No setup actions: the computer stands alone at the origin.
        computer();
        String screen = command("help");
        // Both the banner and the command list must appear. The screen is passed as the failure
        // message, so a failing run shows what was actually drawn.
        assertTrue(screen.contains("Brass OS") && screen.contains("Commands: help, examples"), screen);
    }

    @Test
    void replRunsWhatIsTyped() {
        computer();
        // "brass" switches the shell into the REPL. Each later command line is then run as code
        // instead of as a program name, until the reboot test leaves it.
        command("brass");
        assertTrue(command("print(6 * 7)").contains("brass> print(6 * 7)\n42"));
    }

    @Test
    void unknownCommandGivesItsError() {
        computer();
        // A word that is neither a built-in command nor a file on the computer is reported with
        // this message.
        assertTrue(command("dance").contains("No such program: dance"));
    }

    @Test
    void withoutRotationTheComputerDoesNotRun() {
        // The same placement as in computer(), but with no speed action, so the block has no
        // rotation; the use still opens its screen.
        play("place personal_computer 0 64 0 north", "wait 20", "use 0 64 0");
        String screen = command("help");
        // Neither the banner nor the command list may appear, so an unpowered computer does not
        // answer typed commands. screenDrawsWhyTheComputerIsIdle checks what it draws instead.
        assertFalse(screen.contains("Brass OS") || screen.contains("Commands"), screen);
    }

    /** A floppy disk in the computer, holding a program written in the editor. */
    private void diskWithHello() {
        // Holding the disk while using the computer inserts it during setup, before the terminal
        // opens. It becomes storage medium 0, as the later inventory and drop checks show.
        computer("hold floppy_disk", "use 0 64 0");
        // "edit hello" opens the editor on a new file. The typed text becomes its only line, and
        // ctrl+s writes it to the disk.
        play("type edit hello", "key enter", "wait 5", "type print(\"hi from disk\")", "key ctrl+s", "wait 5");
        // Checked while the editor is still open, because its status line shows "Saved" after the
        // write.
        assertTrue(play("screen").contains("Saved"));
        // Escape returns from the editor to the shell, so callers can type commands next.
        play("key escape", "wait 2");
    }

    @Test
    void programSavedFromTheEditorRunsFromTheDisk() {
        diskWithHello();
        // The echoed name is followed directly by the program's output, so a file name typed at
        // the prompt runs the saved program.
        assertTrue(command("hello").contains("> hello\nhi from disk"));
    }

    @Test
    void sneakingWithAnEmptyHandEjectsTheDisk() {
        diskWithHello();
        // The screen is closed first so that the next use acts on the block. A sneaking use with
        // an empty hand ejects the disk instead of opening the terminal.
        play("close", "hold empty", "sneak-use 0 64 0");
        // The ejected disk keeps media id 0 in its data, which ties it to the files saved for that
        // medium.
        assertTrue(play("inventory").contains("computingages:floppy_disk {computingages:media_id=>0}"));
    }

    @Test
    void brokenComputerDropsItselfWithItsIdAndLabelAndItsDisk() {
        diskWithHello();
        // The label is set through the shell before the block is broken, so the block has it
        // stored when it drops.
        command("label office");
        // Breaking prints the drops. The computer's item carries both its id and its label, and
        // the inserted disk drops as a separate item with its own id.
        String drops = play("close", "break 0 64 0");
        assertTrue(drops.contains("personal_computer {computingages:computer_id=>0, computingages:label=>office}"), drops);
        assertTrue(drops.contains("floppy_disk {computingages:media_id=>0}"), drops);
    }

    @Test
    void filesAndIdSurviveARestart() {
        diskWithHello();
        // "quit" ends this game; setting the field to null makes the next play build a new game on
        // the same world folder, which plays a server restart.
        play("quit");
        game = null;
        // The computer was left turning, so after the wait it boots again and the use opens it; no
        // setup is repeated.
        play("wait 20", "use 0 64 0");
        // The two outputs are joined so one assertion checks both that the listing still holds
        // hello and that the computer kept id 0.
        String screen = command("ls") + command("id");
        assertTrue(screen.contains("hello") && screen.contains("Computer #0"), screen);
    }

    @Test
    void unreadableMediumIsShownEmptyAndKept() throws IOException {
        // The folder and 0.dat are written before any game exists, so the first disk inserted,
        // which gets media id 0, is read from this file.
        Path media = Files.createDirectories(world.resolve("computingages/media"));
        // These bytes are not in the stored format, so reading the medium fails.
        byte[] garbage = "not a compressed NBT file".getBytes(StandardCharsets.UTF_8);
        Files.write(media.resolve("0.dat"), garbage);
        // The mod's log, which the game prints to standard error.
        PrintStream err = System.err;
        // The log is captured by swapping the process-wide standard error stream; the old stream
        // is kept so it can be restored.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush and UTF-8 make each log line readable from the buffer as soon as it is
        // written.
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            computer("hold floppy_disk", "use 0 64 0");
            // The unreadable medium is mounted empty and read-only, so creating a folder on it is
            // refused with this word.
            assertTrue(command("mkdir notes").contains("read-only"));
        } finally {
            // Restored in finally so that a failed assertion does not leave standard error
            // redirected for the tests that follow.
            System.setErr(err);
        }
        // The supplier builds the failure message only when the assertion fails.
        assertTrue(log.toString(StandardCharsets.UTF_8)
                .contains("ERROR fr.zalvetec.computingages.ComputingAges - Cannot read storage medium"), log::toString);
        // Saving is when the world's media are written back, so the checks below see what a save
        // does to an unreadable medium.
        play("save");
        // The original bytes must be unchanged after the save, so the empty read-only view is
        // never written over the file it could not read.
        assertArrayEquals(garbage, Files.readAllBytes(media.resolve("0.dat")));
        // A .corrupt file appears beside the original; only its existence is checked, not its
        // content.
        assertTrue(Files.exists(media.resolve("0.dat.corrupt")));
    }

    @Test
    void redstoneLightsALampAndIsReadBack() {
        // For this computer facing north, the lamp at -1 64 0 is its "right" side and the redstone
        // block at 0 64 1 its "back", as the side names in the commands below show.
        computer("place minecraft:redstone_lamp -1 64 0", "place minecraft:redstone_block 0 64 1");
        command("brass");
        // A redstone block gives full strength, which reads back as 15.
        assertTrue(command("print(rs.get(\"back\"))").contains("print(rs.get(\"back\"))\n15\n"));
        // Setting the right side to 15 powers the lamp next to it; the block dump then shows it
        // lit.
        command("rs.set(\"right\", 15)");
        assertTrue(play("block -1 64 0").contains("lit=true"));
    }

    @Test
    void cableReachesAChestUntilTheWrenchCutsIt() {
        // The cables run from x 1 to x 2 and the chest stands at x 3, so the chest is reached only
        // through the cable.
        computer("place data_cable 1 64 0", "place data_cable 2 64 0", "place minecraft:chest 3 64 0",
                "place create:shaft 2 64 1");
        command("brass");
        // Lua lists start at 1. The first entry names the device's type and the chest's position.
        assertTrue(command("print(peripheral.list()[1])").contains("print(peripheral.list()[1])\ninventory@3,64,0\n"));
        // The wrench used on the first cable's east face cuts it. The terminal is then reopened
        // with an empty hand for the next command.
        play("close", "hold create:wrench", "use 1 64 0 east", "wait 2", "hold empty", "use 0 64 0");
        // After the cut no device is reached any more, so the list's length is 0.
        assertTrue(command("print(#peripheral.list())").contains("print(#peripheral.list())\n0\n"));
        // The second cable's face toward the cut one shows cut, while its face toward the chest
        // still shows connected.
        assertTrue(play("block 2 64 0").contains("[down=none,east=connected,north=none,south=none,up=none,west=cut]"));
    }

    @Test
    void carriedPhoneRunsAndOpensWhenUsed() {
        // The phone is only carried, never placed. The waits let it start running from the
        // inventory before the use on the stone opens its screen.
        play("place minecraft:stone 0 63 0", "hold smartphone", "wait 5", "use 0 63 0", "wait 5");
        String screen = command("id");
        // The phone reports tier 5 and takes computer id 0, since it is the only computer in this
        // world.
        assertTrue(screen.contains("Tier 5") && screen.contains("Computer #0"), screen);
    }

    @Test
    void coilWinderWindsTheIronCoreOnTheDepotIntoAnElectromagnet() {
        // The winder stands two blocks above the depot. Its spool is loaded by using it with
        // magnet wire, and then the iron core is laid on the depot.
        play("place create:depot 0 64 0", "place coil_winder 0 66 0 north", "speed 0 66 0 64",
                "hold magnet_wire", "use 0 66 0", "hold iron_core", "use 0 64 0");
        // After the wait both blocks are dumped. An empty-handed use on the depot then takes the
        // product into the hand, and inventory lists it in slot 0.
        String done = play("wait 40", "block 0 64 0", "block 0 66 0", "hold empty", "use 0 64 0", "inventory");
        assertTrue(done.contains("HeldItem:{count:1,id:\"computingages:electromagnet\"}"), done);
        assertTrue(done.contains("Inventory:{Items:[],Size:1}") && done.contains("0: 1 computingages:electromagnet"), done);
    }

    @Test
    void vacuumChamberMakesABlankPhotomaskFromTheGlassPlateOnTheDepotAndAnIronNugget() {
        // The same layout as the coil winder: the nugget is loaded into the machine and the plate
        // is laid on the depot below it.
        play("place create:depot 0 64 0", "place vacuum_chamber 0 66 0 north", "speed 0 66 0 64",
                "hold minecraft:iron_nugget", "use 0 66 0", "hold glass_plate", "use 0 64 0");
        // The chamber gets a wait of 80, twice the winder's 40, before the depot is dumped.
        String done = play("wait 80", "block 0 64 0");
        assertTrue(done.contains("HeldItem:{count:1,id:\"computingages:blank_photomask\"}"), done);
    }

    /** The world's server settings, as its host writes them. */
    private void settings(String text) throws IOException {
        // Written before the game starts, because the game reads the world's serverconfig folder.
        // Each test's world is new, so no settings carry over from another test.
        Files.writeString(Files.createDirectories(world.resolve("serverconfig")).resolve("computingages-server.toml"), text);
    }

    /** The code the shell printed last for an upload. */
    private static String code(String screen) {
        // Searches the whole screen text and keeps the last match. For example, a screen showing
        // "Code: A1" and later "Code: B2" yields B2, because an earlier upload's code can still be
        // on screen.
        Matcher code = Pattern.compile("Code: (\\S+)").matcher(screen);
        String last = null;
        while (code.find()) last = code.group(1);
        // Fails with the screen as the message when no code was printed at all.
        assertTrue(last != null, screen);
        return last;
    }

    @Test
    void uploadedFileAndFolderDownloadOnAnotherComputer() throws IOException {
        // quit stops the service after the test. Its url goes into the server settings, so the
        // game's uploads and downloads go to it.
        service = new SharingService(0);
        settings("[sharing]\nurl = \"" + service.url() + "\"\n");
        diskWithHello();
        // A folder with a program inside it, so that both a file and a folder are uploaded.
        command("mkdir game");
        play("type edit game/main", "key enter", "wait 3", "type print(\"game\")", "key ctrl+s", "wait 3", "key escape");
        // The upload's result arrives later, so the screen is dumped again after a wait of 20 and
        // joined to the command's own output before the code is taken.
        String file = code(command("upload hello") + play("wait 20", "screen"));
        String uploaded = command("upload game") + play("wait 20", "screen");
        String folder = code(uploaded);
        // A folder upload is also announced in chat, with the folder's name and its code.
        assertTrue(uploaded.contains("[chat] game: " + folder), uploaded);

        // A second computer five blocks away, with its own disk, downloads the uploads as another
        // machine would.
        play("close", "place personal_computer 5 64 0 north", "speed 5 64 0 256", "hold floppy_disk", "use 5 64 0",
                "wait 20", "hold empty", "use 5 64 0");
        command("download " + file);
        command("download " + folder);
        // The wait lets both downloads finish before the downloaded programs are run by name.
        String screen = play("wait 20") + command("hello") + command("game/main");
        assertTrue(screen.contains("> hello\nhi from disk") && screen.contains("> game/main\ngame"), screen);
    }

    @Test
    void downloadOfAnUnknownCodeSaysSo() throws IOException {
        service = new SharingService(0);
        settings("[sharing]\nurl = \"" + service.url() + "\"\n");
        diskWithHello();
        // A code that the service never issued is answered with this message once the wait has
        // passed.
        assertTrue((command("download ABCD-EFGH-JKMN") + play("wait 20", "screen")).contains("No program has this code"));
    }

    @Test
    void sharingTurnedOffSaysSo() throws IOException {
        // Sharing is switched off and no url is set. The refusal is already on the screen dumped
        // right after the command.
        settings("[sharing]\nenabled = false\n");
        diskWithHello();
        assertTrue(command("upload hello").contains("Sharing programs is turned off on this server"));
    }

    // Links, the reboot and the traffic light

    @Test
    void linkEventsComeOnlyForChangesAfterTheFrequencyOpens() {
        computer();
        command("brass");
        // The first computer sets the power on the gold_ingot and emerald frequency to 6 before
        // the second computer listens on it.
        command("link.set(\"gold_ingot\", \"emerald\", 6)");
        play("close", "place personal_computer 5 64 0 north", "speed 5 64 0 256", "wait 20", "use 5 64 0");
        command("brass");
        // link.get opens the frequency on the second computer. pull_event then waits until a link
        // event arrives and prints its power.
        command("link.get(\"gold_ingot\", \"emerald\") print(os.pull_event(\"link\").power)");
        // Back on the first computer, which then changes the power to 11.
        play("close", "use 0 64 0");
        command("link.set(\"gold_ingot\", \"emerald\", 11)");
        String screen = play("close", "use 5 64 0", "wait 5", "screen");
        // The waiting program prints 11, not 6, so the value set before the frequency opened sent
        // no event.
        assertTrue(screen.contains("print(os.pull_event(\"link\").power)\n11\n"), screen);
    }

    @Test
    void rebootLeavesTheRepl() {
        computer();
        command("brass");
        // Rebooting from inside the REPL; after the boot wait, the plain shell answers help again.
        command("os.reboot()");
        play("wait 20");
        String screen = command("help");
        assertTrue(screen.contains("Commands: help, examples"), screen);
    }

    @Test
    void trafficLightPlacedIntoFullPowerBlinks() {
        // The redstone block is placed first, so the light is under full power from the moment it
        // is placed.
        play("place minecraft:redstone_block 1 64 0", "place traffic_light 0 64 0");
        assertTrue(play("block 0 64 0").contains("aspect=flashing"));
        // After a wait of 12 the blinking state has turned on.
        assertTrue(play("wait 12", "block 0 64 0").contains("blink=true"));
    }

    // Create's blocks that the mod's devices and machines use

    @Test
    void overstressedNetworkReportsItsStressAndItsComputerHasNoPower() throws IOException {
        // Lowers the creative motor's capacity in the kinetics server settings before the game
        // starts, so that the network becomes overstressed.
        Files.writeString(Files.createDirectories(world.resolve("serverconfig")).resolve("create-server.toml"),
                "[kinetics.stressValues.v2.capacity]\ncreative_motor = 8.0\n");
        // The motor at x 1 is the computer's "left" side, and the tube computer at x 2 sits on the
        // motor's other side.
        computer("place create:creative_motor 1 64 0 east", "place tube_computer 2 64 0 east");
        command("brass");
        String read = command("local k = peripheral.wrap(\"left\") print(k.stress(), k.capacity(), k.overstressed())");
        // Stress 256 is above capacity 128, so overstressed reads true.
        assertTrue(read.contains("\n256 128 true\n"), read);
        // The tube computer is opened and asked for help.
        String tube = play("close", "use 2 64 0") + command("help");
        // An overstressed network gives its computers no power, so the tube computer shows no
        // banner.
        assertFalse(tube.contains("Brass OS"), tube);
    }

    @Test
    void linksTunedByThePlayerCarryTheComputersSignalBothWays() {
        // Using a link's up face with an item tunes one of its two slots, and the gold on the
        // south slot reads back as the frequency's b. The sneak-use makes the right link a
        // receiver, while the back link, next to a redstone block, sends on diamond and emerald.
        computer("place create:redstone_link -1 64 0", "place minecraft:redstone_lamp -2 64 0",
                "place create:redstone_link 0 64 1", "place minecraft:redstone_block 0 64 2",
                "hold minecraft:iron_ingot", "use -1 64 0 up north", "hold minecraft:gold_ingot", "use -1 64 0 up south",
                "hold empty", "sneak-use -1 64 0", "hold minecraft:diamond", "use 0 64 1 up north",
                "hold minecraft:emerald", "use 0 64 1 up south");
        command("brass");
        String screen = command("l = peripheral.wrap(\"right\") print(l.frequency().b, l.is_receiver(), "
                + "link.get(\"diamond\", \"emerald\"), peripheral.wrap(\"back\").get())");
        // The right link is a receiver on gold, and both the link API and the back link read the
        // block's 15.
        assertTrue(screen.contains("\nminecraft:gold_ingot    true    15  15\n"), screen);
        // The lamp behind the right link is still dark before the computer sends anything.
        assertFalse(play("block -2 64 0").contains("lit=true"));
        // Sending 15 on the right link's frequency reaches it as a receiver, which then lights the
        // lamp beside it.
        command("link.set(\"iron_ingot\", \"gold_ingot\", 15)");
        assertTrue(play("block -2 64 0").contains("lit=true"));
    }

    @Test
    void displayLinkWritesTheComputersDisplayOnTheSelectedSignAndANixieTubeTurnsRedKeepingItsText() {
        // Sneak-using the sign while holding a display link selects it as the target. The link is
        // then placed on top of the computer, and a nixie tube is placed at its right.
        computer("place minecraft:oak_sign 3 64 0", "hold create:display_link", "sneak-use 3 64 0",
                "place create:display_link 0 65 0", "place create:orange_nixie_tube -1 64 0");
        command("brass");
        // display writes the computer's own display; "right" is the nixie tube and "top" is the
        // display link at y 65.
        String screen = command("display.set({\"Hello\", \"World\"}) peripheral.wrap(\"right\").set_text(\"42\", \"red\") "
                + "print(peripheral.wrap(\"top\").size().rows)");
        // The display link reports 4 rows, the number of lines on the sign.
        assertTrue(screen.contains("\n4\n"), screen);
        String blocks = play("wait 12", "block 3 64 0", "block -1 64 0");
        // The two written lines come first, and the sign's other two lines stay empty. The orange
        // tube has become a red tube that still shows 42.
        assertTrue(blocks.contains("messages:[\"Hello\",\"World\",\"\",\"\"]") && blocks.contains("red_nixie_tube")
                && blocks.contains("42"), blocks);
    }

    /** What the program prints, its lines joined as the terminal wraps them. */
    private String printed(String line) {
        // Removing every line break joins wrapped lines back together, and also joins the echoed
        // call to its output. For example, "print(x)\nfalse" becomes "print(x)false", which is why
        // assertions put the call's closing text directly before the value.
        return command(line).replace("\n", "");
    }

    @Test
    void kineticDevicesAndTheStickerAnswerFromTheirBlocks() {
        // The gauges read the networks their shafts join: a turned shaft's, a turned card reader's.
        computer("place create:speedometer -1 64 0", "place create:shaft -2 64 0 west", "speed -2 64 0 32",
                "place create:sequenced_gearshift 1 64 0", "speed 1 64 0 64", "place create:sticker 0 64 1",
                "place create:rotation_speed_controller 0 65 0", "place create:stressometer 0 64 -1 west",
                "place card_reader 0 65 -1", "speed 0 65 -1 16");
        // Enters the REPL so the following lines run as code.
        command("brass");
        // Binds w to peripheral.wrap for shorter calls, and collects each reached device's type in
        // list order.
        command("w = peripheral.wrap t = {} for _, s in ipairs(peripheral.list()) do t[#t + 1] = peripheral.type(s) end");
        String types = printed("print(table.concat(t, \",\"))");
        // The list is not sorted here, so the expected text follows the order in which
        // peripheral.list returns the devices.
        assertTrue(types.contains("stressometer,sticker,sequenced_gearshift,speedometer,speed_controller"), types);
        // e records the sticker's state before extend is called. The gearshift on the left is
        // asked to rotate 720, and the speed controller on top is given a target of -40.
        command("e = w(\"back\").extended() w(\"left\").rotate(720) w(\"back\").extend() w(\"top\").set_target_speed(-40)");
        String screen = printed("print(w(\"left\").running(), w(\"right\").speed(), w(\"top\").target_speed(), "
                + "e, w(\"back\").extended(), w(\"front\").stress(), w(\"front\").capacity())");
        // The speedometer reads the shaft's 32 and the target reads -40. The sticker was retracted
        // before extend and extended after it, and the stressometer in front reports its network's
        // stress and capacity.
        assertTrue(screen.contains("true    32  -40 false   true    16  262144"), screen);
        // After the wait the rotation of 720 has finished, so running turns false.
        play("wait 40");
        assertTrue(printed("print(w(\"left\").running())").contains("running())false"));
        // The sticker block itself also shows extended.
        assertTrue(play("block 0 64 1").contains("extended=true"));
    }

    /** The types of the devices the computer reaches, sorted and joined. */
    private String types() {
        // Sorting makes the joined text independent of the order in which devices are found.
        command("t = {} for _, s in ipairs(peripheral.list()) do t[#t + 1] = peripheral.type(s) end table.sort(t)");
        return printed("print(table.concat(t, \",\"))");
    }

    @Test
    void logisticsDevicesAnswerAndTheStockTickerOrdersWhatItsPackagerHolds() {
        // Three cables lead from the computer's left. Devices stand on both sides of them at z 1
        // and z -1, the coil winder under the packager holds magnet wire, and the table cloth on
        // the right is given an iron ingot.
        computer("place data_cable 1 64 0", "place data_cable 2 64 0", "place data_cable 3 64 0",
                "place coil_winder 1 63 1", "hold magnet_wire", "use 1 63 1", "place create:packager 1 64 1",
                "place create:stock_ticker 2 64 1", "place create:repackager 3 64 1", "place create:package_frogport 1 64 -1",
                "place create:white_postbox 2 64 -1", "place create:redstone_requester 3 64 -1",
                "place create:white_table_cloth -1 64 0", "hold minecraft:iron_ingot", "use -1 64 0");
        command("brass");
        String types = types();
        assertTrue(types.contains("frogport,packager,postbox,redstone_requester,repackager,stock_ticker,table_cloth"), types);
        // Takes the ticker's first stock entry, which the assertion below shows is the winder's
        // magnet wire.
        command("k = peripheral.find(\"stock_ticker\") s = k.stock()[1]");
        String screen = printed("print(s.name, s.count, k.request(\"home\", {name = s.name}), "
                + "peripheral.find(\"packager\").package().address)");
        // One wire is in stock, the request reports 1, and the package the packager made is
        // addressed home.
        assertTrue(screen.contains("computingages:magnet_wire   1   1   home"), screen);
        // The iron ingot laid on the cloth is still there after a restart, so it takes no wares.
        play("quit");
        game = null;
        play("wait 20", "use 0 64 0");
        command("brass");
        // pcall catches the error raised by set_wares, so its message is printed instead of
        // stopping the program.
        String cloth = printed("print(pcall(peripheral.find(\"table_cloth\").set_wares, \"minecraft:stick\").error)");
        assertTrue(cloth.contains("the table cloth holds items: take them off first"), cloth);
    }

    @Test
    void trainDevicesAnswerFromTheirBlocksAndTheStationAssemblesATrain() {
        // The station is on the right, the signal on the left and the observer at the back.
        computer("place create:track_station -1 64 0", "place create:track_signal 1 64 0", "place create:track_observer 0 64 1");
        command("brass");
        String types = types();
        assertTrue(types.contains("signal,station,track_observer"), types);
        // The station is renamed before the train is assembled, so the train's name is built from
        // it.
        command("w = peripheral.wrap w(\"right\").set_name(\"Depot\")");
        // Before any power, the signal reads green and the station has no train.
        String before = printed("print(w(\"left\").state(), w(\"right\").train_present())");
        // A redstone block beside the signal powers it red.
        play("place minecraft:redstone_block 2 64 0");
        String powered = printed("print(w(\"left\").state())");
        // The signal is forced red and the station put into assembly mode; assemble needs the mode
        // set first.
        command("w(\"left\").set_forced_red(true) w(\"right\").set_assembly_mode(true)");
        command("w(\"right\").assemble()");
        // The train is named after the station, the signal stays red, and the observer sees no
        // train passing.
        String screen = printed("print(w(\"right\").train_name(), w(\"left\").state(), w(\"back\").train_passing())");
        assertTrue(before.contains("green   false") && powered.contains("state())red")
                && screen.contains("Depot Train red false"), before + powered + screen);
        // The rename is sent to the clients, which the mod's log would tell if it failed.
        PrintStream err = System.err;
        // The same capture of standard error as in the unreadable medium test.
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            command("w(\"right\").set_train_name(\"Express\")");
        } finally {
            System.setErr(err);
        }
        // The log must not contain this message after the rename; the supplier builds the failure
        // text only on failure.
        assertFalse(log.toString(StandardCharsets.UTF_8).contains("could not apply a change"), log::toString);
    }

    @Test
    void poweredRedstoneRequesterSendsItsOrderThroughThePackagerBesideIt() {
        // The packager stands over a coil winder loaded with magnet wire, and the requester is
        // reached through a cable at x 1.
        computer("place coil_winder 0 63 1", "hold magnet_wire", "use 0 63 1", "place create:packager 0 64 1",
                "place data_cable 1 64 0", "place create:redstone_requester 1 64 1");
        command("brass");
        // The address and the request are set from the computer before the requester gets any
        // power.
        command("r = peripheral.find(\"redstone_requester\") r.set_address(\"home\") "
                + "r.set_request({name = \"computingages:magnet_wire\"})");
        // The redstone block beside the requester powers it, which sends its order.
        play("place minecraft:redstone_block 2 64 1");
        // The packager at the computer's back now holds a package addressed home.
        String screen = printed("print(peripheral.wrap(\"back\").package().address)");
        assertTrue(screen.contains("address)home"), screen);
    }

    // The player's actions, played as the game plays them

    @Test
    void punchedCardGetsItsRowsAndLabelAndDrivesTheReader() {
        // Using the punch with a blank card opens its screen, whose buttons are checked next.
        play("place card_punch 0 64 0 north", "hold blank_punch_card", "use 0 64 0");
        assertTrue(play("screen").contains("Label Punch Clear"));
        // The first row's first cells of the front and the right (their 8s), the label box, then Punch, which closes
        // the screen.
        String clicks = play("click 101 38", "click 151 38", "click 80 200", "type loop ", "click 230 200", "wait 2");
        // None of the clicks or the typing printed a refusal.
        assertFalse(clicks.contains("cannot"), clicks);
        String inventory = play("screen", "inventory");
        // The screen has closed, and the labelled card has replaced the blank one in the
        // inventory.
        assertTrue(inventory.contains("(no screen)") && inventory.contains("computingages:punch_card {computingages:label=>loop") && !inventory.contains("blank_punch_card"), inventory);
        // The front's lamp touches the reader; the right's lamp is beyond a stone, which the reader powers.
        play("place card_reader 3 64 0 north", "place minecraft:redstone_lamp 3 64 -1", "place minecraft:stone 4 64 0",
                "place minecraft:redstone_lamp 5 64 0", "speed 3 64 0 8", "use 3 64 0");
        String lamps = play("wait 2", "block 3 64 -1", "block 5 64 0");
        // Both lamps must be lit, and no dumped lamp may be unlit.
        assertTrue(lamps.contains("lit=true") && !lamps.contains("lit=false"), lamps);
        // The player's goggles see the reader step on to the card's second row.
        String seen = play("hold create:goggles", "use 0 80 0", "wait 40", "look 3 64 0");
        assertTrue(seen.contains("Card 1/1, row 2/12"), seen);
    }

    @Test
    void brokenComputerIsPickedUpAndPlacedBackAsTheSameComputer() {
        computer();
        command("label office");
        // The computer drops while stone is held in slot 0. After the wait it has been picked up
        // into slot 1, is selected, and is placed on the stone's top face. It is then turned again
        // and reopened.
        play("close", "hold minecraft:stone", "break 0 64 0", "wait 12", "place minecraft:stone 0 63 0", "slot 1",
                "use 0 63 0 up", "speed 0 64 0 256", "wait 20", "use 0 64 0");
        String screen = command("id");
        // The same id and label show, so the item carried both through the break and the
        // placement.
        assertTrue(screen.contains("Computer #0") && screen.contains("office"), screen);
    }

    // The client: renderers and visuals reached each frame, Ponder scenes, JEI

    @Test
    void monitorBesideAComputerDrawsItsTerminal() {
        // The monitor stands at x 1, the computer's left side.
        computer("place crt_monitor 1 64 0 north");
        command("label office");
        // look prints what is drawn for that block, here the monitor's copy of the terminal.
        String seen = play("close", "wait 2", "look 1 64 0");
        // The monitor shows both the banner and the echoed label command.
        assertTrue(seen.contains("Brass OS") && seen.contains("> label office"), seen);
    }

    @Test
    void cameraPictureOnTheMonitorUntilTheCameraIsBroken() {
        computer("place crt_monitor 1 64 0 north", "place camera -1 64 0 north");
        command("brass");
        // draw puts the camera's picture on the computer's display, which the monitor mirrors.
        command("peripheral.find(\"camera\").draw()");
        String live = play("close", "wait 5", "look 1 64 0");
        String gone = play("break -1 64 0", "wait 5", "look 1 64 0");
        // While the camera stands, the monitor shows the terminal text and no "NO SIGNAL".
        assertTrue(live.contains("> peripheral.find") && !live.contains("NO SIGNAL"), live);
        // Once the camera is broken, the monitor shows "NO SIGNAL".
        assertTrue(gone.contains("NO SIGNAL"), gone);
    }

    @Test
    void ponderKeyOnTheCoilWinderPlaysItsSceneWithItsTexts() {
        // ponder prints the scene's texts in order, with the title first.
        String watched = play("ponder coil_winder");
        assertTrue(watched.startsWith("Winding Coils with the Coil Winder\nThe Coil Winder is a precision machine"), watched);
        assertTrue(watched.contains("\nLoad its spool with wire: by hand, or with a funnel or a hopper\n"), watched);
    }

    @Test
    void jeiLaysOutTheRecipesOfAnItemAndTheUsesOfAMachine() {
        // recipes prints each recipe's category, then each slot's role, its position and its item.
        String recipes = play("recipes electromagnet", "screen");
        assertTrue(recipes.contains("Coil Winding\n  input 27,51: 1 computingages:iron_core\n"
                + "  input 4,6: 1 computingages:magnet_wire\n  output 131,50: 1 computingages:electromagnet\n"), recipes);
        // The uses of two machines are joined so that both layouts can be checked in one string.
        String uses = play("uses coil_winder", "screen") + play("uses crystal_puller", "screen");
        assertTrue(uses.contains("Assembly Lines with the Coil Winder\n  input 27,91: 1 computingages:glass_funnel\n"
                + "  output 132,91: 1 computingages:crt\n  input 4,15: 1 computingages:magnet_wire\n"), uses);
        assertTrue(uses.contains("Crystal Pulling\n  input 17,51: 1 minecraft:redstone\n"
                + "  output 142,51: 1 computingages:silicon_boule\n"), uses);
    }

    // The add-on mods' devices, which compat/ reaches by reflection

    @Test
    void ae2GridStoresWhatIsPulledInOnTheCellInItsDriveAndAnInterfaceOnItsCablePushesItBack() {
        // The controller has an energy cell, the interface is on a cable at the computer's back,
        // the drive above the controller holds a 1k cell, and the coil winder on the left holds
        // magnet wire.
        computer("place ae2:controller -1 64 0", "place ae2:creative_energy_cell -1 64 1", "place ae2:fluix_glass_cable 0 64 1",
                "hold ae2:cable_interface", "use 0 64 1 north",
                "place ae2:drive -1 65 0", "hold ae2:item_storage_cell_1k", "use -1 65 0",
                "place coil_winder 1 64 0 north", "hold magnet_wire", "use 1 64 0");
        command("brass");
        // pull moves the wire from the left into the grid, and the interface at the back lists it;
        // the storage view then reports the item bytes used and total.
        String pulled = command("print(peripheral.find(\"me_controller\").pull(\"left\"), peripheral.wrap(\"back\").items()[1].name)")
                + command("s = peripheral.wrap(\"back\").storage().items print(s.used .. \"/\" .. s.total)");
        assertTrue(pulled.contains("\n1   computingages:magnet_wire\n") && pulled.contains("\n9/1024\n"), pulled);
        // Pushing everything ("*") back to the left empties the grid, so the controller lists 0
        // items.
        String pushed = command("print(peripheral.wrap(\"back\").push(\"left\", \"*\"), #peripheral.find(\"me_controller\").items())");
        assertTrue(pushed.contains("\n1   0\n"), pushed);
    }

    @Test
    void ae2FacadesCraftedAroundStoneCoverADataCablesSidesAndABreakTakesTheOneLookedAt() {
        // The click on slot(8, 142), the screen point "141 187", picks up the held stack of cable
        // anchors.
        play("place minecraft:crafting_table 0 64 0", "hold ae2:cable_anchor 4", "use 0 64 0", "click " + slot(8, 142));
        // One right-click drops one anchor into each of four cells around the centre: (48,17),
        // (30,35), (66,35) and (48,53).
        for (int[] side : new int[][] {{48, 17}, {30, 35}, {66, 35}, {48, 53}}) play("right-click " + slot(side[0], side[1]));
        // The stone goes into the centre (48,35) and the result is taken from (124,35). The
        // facades are then used on the cable's north and up faces.
        play("hold minecraft:stone", "wait 1", "click " + slot(8, 142), "click " + slot(48, 35), "click " + slot(124, 35),
                "click " + slot(8, 142), "close", "place data_cable 3 64 0", "use 3 64 0 north", "use 3 64 0 up");
        String covered = play("block 3 64 0");
        // Both faces now hold a facade.
        assertTrue(covered.contains("Facades:{north:") && covered.contains("up:"), covered);
        String broken = play("break 3 64 0", "block 3 64 0");
        // Breaking takes the up facade and drops it, while the north one stays on the cable.
        assertTrue(broken.contains("dropped 1 ae2:facade") && broken.contains("Facades:{north:") && !broken.contains("up:"), broken);
    }

    @Test
    void craftsAdditionsMotorTurnsAShaftTheAccumulatorFillsThePumpEmptiesATankAndTheAdapterShowsText() {
        // The motor on the right faces the shaft, the accumulator sits on top with its own energy
        // source, and the pump on the left stands between a water-filled tank and an empty one.
        computer("place create:shaft -2 64 0 west", "place createaddition:electric_motor -1 64 0 west",
                "place createaddition:modular_accumulator 0 65 0", "place createaddition:creative_energy -1 65 0",
                "place create:fluid_tank 1 64 1", "hold minecraft:water_bucket", "use 1 64 1", "place create:fluid_tank 1 64 -1",
                "place createaddition:electric_pump 1 64 0 north", "place createaddition:creative_energy 1 65 0");
        command("brass");
        // The pump is given speed 200 and reports it is active. After the wait, the two tanks are
        // dumped.
        String pump = command("pump = peripheral.wrap(\"left\") pump.set_speed(200) print(pump.active())") + play("wait 10",
                "block 1 64 1", "block 1 64 -1");
        // The filled tank is now empty and the other holds 1000.
        assertTrue(pump.contains("\ntrue\n") && pump.contains("{TankContent:{}}") && pump.contains("Amount:1000"), pump);
        command("peripheral.find(\"electric_motor\").set_speed(128)");
        // The motor on the right turns the shaft at the speed asked.
        assertTrue(play("wait 2", "block -2 64 0").contains("Speed:128.0f"));
        String energy = command("print(peripheral.wrap(\"top\").energy_capacity(), peripheral.wrap(\"top\").energy() > 0)");
        // The accumulator on top reports its capacity and holds some energy.
        assertTrue(energy.contains("\n2000000 true\n"), energy);
        // The adapter is placed at the back, so the computer is reopened to reach it.
        play("close", "place createaddition:digital_adapter 0 64 1", "hold empty", "use 0 64 0");
        String lines = command("d = peripheral.wrap(\"back\") d.print(\"Hello\") d.print(\"World\") print(d.line(), d.set_line(40))");
        // After two printed lines the adapter's line reads 3, and the block shows both lines of
        // text.
        assertTrue(lines.contains("\n3   1\n") && play("block 0 64 1").contains("Text1:\"Hello\",Text2:\"World\""), lines);
    }

    @Test
    void bigCannonsCartridgeCountsItsChargesAShellTakesItsFuzeTimeAndATurnedBreechOpens() {
        // Three uses add three charges to the cartridge on the right. The shell on the left gets a
        // timed fuze, and the breech at the back is turned at 64.
        computer("place createbigcannons:big_cartridge -1 64 0", "hold createbigcannons:powder_charge 3", "use -1 64 0",
                "use -1 64 0", "use -1 64 0", "place createbigcannons:he_shell 1 64 0", "hold createbigcannons:timed_fuze",
                "use 1 64 0", "place createbigcannons:cast_iron_sliding_breech 0 64 1 north", "speed 0 64 1 64");
        command("brass");
        command("shell = peripheral.find(\"shell\")");
        String read = command("print(peripheral.find(\"big_cartridge\").charges(), shell.set_fuze_time(1000))")
                + command("print(shell.fuze().name, shell.fuze().time, peripheral.find(\"sliding_breech\").state())");
        // The value set_fuze_time returns is the time the fuze then reports, and the turned breech
        // reads open.
        assertTrue(read.contains("\n3   495\n") && read.contains("\ncreatebigcannons:timed_fuze 495 open\n"), read);
    }

    @Test
    void bigCannonsBarrelAndEndPlacedOnAMountJoinIntoOneCannon() {
        computer("place createbigcannons:cannon_mount -1 64 0", "place createbigcannons:cast_iron_cannon_barrel -1 66 0",
                "place createbigcannons:cast_iron_cannon_end -1 66 1");
        command("brass");
        // assemble joins the barrel and the end into one cannon on the mount; strength is then
        // read.
        String strength = printed("c = peripheral.find(\"cannon_mount\") c.assemble() print(c.strength())");
        assertTrue(strength.contains("strength())4"), strength);
    }

    @Test
    void newAgeMotorTurnsWhatItFacesAtItsSpeedAndStopsWhenItNeedsRedstoneAndTheStreetLightDims() {
        computer("place create:shaft -2 64 0 west", "place create_new_age:basic_motor -1 64 0 west",
                "place createaddition:creative_energy -1 65 0", "place create_new_age:street_light 0 65 0");
        command("brass");
        // Asking for 1000 returns 128, and the shaft turns at that speed.
        String speed = command("motor = peripheral.find(\"motor\") print(motor.set_speed(1000))");
        assertTrue(speed.contains("\n128\n") && play("wait 2", "block -2 64 0").contains("Speed:128.0f"), speed);
        // Inverting makes the motor need a redstone signal, which it lacks, so the shaft stops;
        // the street light's level is set to 5.
        command("motor.set_inverted(true) peripheral.find(\"street_light\").set_light_level(5)");
        assertTrue(play("block -2 64 0").contains("Speed:0.0f") && play("block 0 65 0").contains("light_level=5"));
    }

    @Test
    void refinedStorageNetworkRunsOnEnergyStoresInItsStorageBlockAndItsInterfaceCountsIt() {
        // The controller sits on the right with a storage block beyond it, a cable and the
        // interface are at the back, and the coil winder with wire is on the left.
        computer("place refinedstorage:controller -1 64 0", "place refinedstorage:cable -1 64 1", "place refinedstorage:interface 0 64 1",
                "place refinedstorage:1k_storage_block -2 64 0",
                "place coil_winder 1 64 0 north", "hold magnet_wire", "use 1 64 0");
        command("brass");
        command("rs = peripheral.find(\"rs_controller\")");
        // Without energy the network is offline and pulls nothing.
        String off = command("print(rs.online(), rs.pull(\"left\"))");
        assertTrue(off.contains("\nfalse   0\n"), off);
        // An energy source above the controller brings the network online; the terminal is then
        // reopened.
        play("close", "place createaddition:creative_energy -1 65 0", "wait 2", "hold empty", "use 0 64 0");
        String read = command("print(rs.pull(\"left\"), peripheral.wrap(\"back\").count(\"*\"), rs.power() > 0)")
                + command("s = rs.storage().items print(s.used .. \"/\" .. s.total)");
        // One wire is pulled, the interface counts it, power is above 0, and 1 of 1024 is used.
        assertTrue(read.contains("\n1   1   true\n") && read.contains("\n1/1024\n"), read);
    }

    @Test
    void connectedBatteryTurnsWhatItFacesOnRedstoneTheDashboardShowsTextAndTheLinkedLeverPowersItsLink() {
        // The battery on the right faces the shaft. The linked lever at x 1 and the link at x 3
        // are tuned to iron and gold, and the sneak-use makes the link a receiver in front of the
        // lamp.
        computer("place create:shaft -2 64 0 west", "place create_connected:kinetic_battery -1 64 0 west", "speed -1 64 0 256",
                "place create_connected:linked_lever 1 64 0", "place create:redstone_link 3 64 0", "place minecraft:redstone_lamp 4 64 0",
                "hold minecraft:iron_ingot", "use 1 64 0 up north", "use 3 64 0 up north", "hold minecraft:gold_ingot",
                "use 1 64 0 up south", "use 3 64 0 up south", "hold empty", "sneak-use 3 64 0");
        command("brass");
        String charging = command("battery = peripheral.find(\"kinetic_battery\") print(battery.status(), battery.charge() > 0)");
        // Turned through its shaft, the battery charges.
        assertTrue(charging.contains("\ncharging    true\n"), charging);
        // The redstone block on top of the battery makes it turn what it faces. The dashboard is
        // placed at the back and the terminal reopened.
        play("close", "place minecraft:redstone_block -1 65 0", "place create_connected:dashboard 0 64 1", "wait 2",
                "hold empty", "use 0 64 0");
        // The shaft now turns at 64.
        assertTrue(play("block -2 64 0").contains("Speed:64.0f"));
        command("dash = peripheral.wrap(\"back\") dash.set_line(1, \"Hello\") dash.set_color(\"lime\")");
        String dashboard = play("block 0 64 1");
        assertTrue(dashboard.contains("Color:\"lime\",Line1:\"Hello\""), dashboard);
        // The lamp is dark while the lever is off.
        assertFalse(play("block 4 64 0").contains("lit=true"));
        command("peripheral.find(\"linked_lever\").set_powered(true)");
        // Powering the lever sends on its frequency to the receiving link, which lights the lamp.
        assertTrue(play("block 4 64 0").contains("lit=true"));
    }

    @Test
    void dieselEngineBurnsTheDieselPouredInAndTurnsWhatItFaces() {
        // Pouring the bucket fills the engine on the right with diesel.
        computer("place create:shaft -2 64 0 west", "place createdieselgenerators:diesel_engine -1 64 0 west",
                "hold createdieselgenerators:diesel_bucket", "use -1 64 0");
        command("brass");
        command("engine = peripheral.find(\"diesel_engine\") engine.set_direction(\"counter_clockwise\")");
        String engine = command("print(engine.fuel().amount < 1000, engine.generated_speed(), engine.fuel_consumption())");
        // Counter-clockwise gives a negative speed, -96, on the shaft. Fuel below 1000 shows the
        // engine has burned some of what was poured in.
        assertTrue(engine.contains("\ntrue    -96 1\n") && play("block -2 64 0").contains("Speed:-96.0f"), engine);
    }

    @Test
    void blazeEnchanterHoldsTheExperiencePouredInAndItsLevel() {
        computer("place create_enchantment_industry:blaze_enchanter -1 64 0",
                "hold create_enchantment_industry:experience_bucket", "use -1 64 0");
        command("brass");
        // A level of 99 is asked for; the level read back is checked below.
        command("e = peripheral.find(\"blaze_enchanter\") e.set_level(99)");
        String read = command("print(e.experience(), e.heat(), e.level())");
        // The enchanter holds the poured experience, its heat reads kindled, and the level is 30.
        assertTrue(read.contains("\n1000    kindled 30\n"), read);
    }

    // Vehicles: Sable and the Simulated, Aeronautics and Offroad mods

    /**
     * A vehicle glued around the block at 0 64 0, with a physics assembler on it and a wheel mount with a tire
     * on each side turned at those speeds, assembled by a redstone block.
     */
    private static String[] vehicle(int left, int right) {
        // The assembler goes above the origin and the wheel mounts on both sides with tires, each
        // turned at its given speed. The glue uses come next, and the redstone block that
        // assembles the vehicle comes last, after every part is placed.
        return new String[]{"place simulated:physics_assembler 0 65 0", "place offroad:wheel_mount -1 64 0 west",
                "place offroad:wheel_mount 1 64 0 east", "hold offroad:tire", "use -1 64 0", "hold offroad:tire",
                "use 1 64 0", "speed -1 64 0 " + left, "speed 1 64 0 " + right, "hold create:super_glue",
                "use -1 64 0", "use 1 65 0", "place minecraft:redstone_block 0 66 0"};
    }

    @Test
    void computerOnAMovingVehicleReportsIt() {
        // The left and right wheels turn at different speeds, 64 and 32.
        computer(vehicle(64, 32));
        command("brass");
        String screen = command("print(vehicle.on_vehicle())") + command("print(vehicle.name())")
                + command("print(vehicle.id())") + command("print(vehicle.speed())")
                + command("print(vehicle.position().z)") + command("print(vehicle.rotation().yaw)");
        // (?s) lets .* cross line breaks. The id must be 36 characters of hex digits and dashes,
        // in the form of a UUID.
        assertTrue(screen.contains("on_vehicle())\ntrue\n") && screen.contains("name())\nVehicle 1\n")
                && screen.matches("(?s).*id\\(\\)\\)\\n[0-9a-f-]{36}\\n.*") && screen.contains("speed())\n2.51\n"), screen);
        // The z position and the yaw have changed from their starting values, so the vehicle moved
        // and turned.
        assertFalse(screen.contains("z)\n0.5\n") || screen.contains("yaw)\n0\n"), screen);
    }

    @Test
    void vehicleIsStillAssembledAfterARestart() {
        computer(vehicle(16, 16));
        play("quit");
        game = null;
        // After the restart the computer is only reopened; the vehicle is not rebuilt.
        play("wait 20", "use 0 64 0");
        command("brass");
        assertTrue(command("print(vehicle.name())").contains("name())\nVehicle 1\n"));
    }

    @Test
    void inductiveLoopCountsAVehiclePassingOverIt() {
        // The loop lies three blocks ahead, at z 3, and is placed before the vehicle is built.
        play("place inductive_loop 0 63 3", "place minecraft:stone 0 64 0");
        play(vehicle(16, 16));
        // After the wait the vehicle has reached the loop, which reports it as powered.
        assertTrue(play("wait 60", "block 0 63 3").contains("powered=true"));
    }

    // Create's processing machines

    /** What the depot at the origin holds after the machine two blocks above it, set up so, worked on it. */
    private String worked(String machine, String... setup) {
        // The machine faces down at the depot and turns at 64 before the setup runs.
        play("place create:depot 0 64 0", "place " + machine + " 0 66 0 down", "speed 0 66 0 64");
        play(setup);
        // Every machine gets the same wait of 40 before the depot is dumped.
        return play("wait 40", "block 0 64 0");
    }

    @Test
    void pressPressesTheCopperSheetOnTheDepotIntoFoil() {
        String done = worked("create:mechanical_press", "hold create:copper_sheet 2", "use 0 64 0");
        // Of the two sheets, one is pressed into foil and the other stays on the depot.
        assertTrue(done.contains("HeldItem:{count:1,id:\"create:copper_sheet\"}") && done.contains("computingages:copper_foil"), done);
    }

    @Test
    void deployerWithSandpaperPolishesTheRawWaferOnTheDepot() {
        // Using the deployer with sandpaper gives it the paper to hold.
        String done = worked("create:deployer", "hold create:sand_paper", "use 0 66 0", "hold raw_wafer", "use 0 64 0");
        assertTrue(done.contains("HeldItem:{count:1,id:\"computingages:silicon_wafer\"}"), done);
    }

    @Test
    void spoutFedByAPumpFromACreativeTankCoatsTheWaferOnTheDepot() {
        // The tank at the top is filled with photoresist, and the pump below it, facing down,
        // feeds the spout under it.
        String done = worked("create:spout", "place create:creative_fluid_tank 0 68 0", "hold photoresist_bucket", "use 0 68 0",
                "place create:mechanical_pump 0 67 0 down", "speed 0 67 0 64", "hold silicon_wafer", "use 0 64 0");
        assertTrue(done.contains("HeldItem:{count:1,id:\"computingages:coated_wafer\"}"), done);
        // The coated wafer is taken off and the game quit; the run after the restart checks that
        // the spout still coats and that the tank kept its fluid.
        play("hold empty", "use 0 64 0", "quit");
        game = null;
        String again = play("hold silicon_wafer", "use 0 64 0", "wait 40", "block 0 64 0", "block 0 68 0");
        assertTrue(again.contains("HeldItem:{count:1,id:\"computingages:coated_wafer\"}")
                && again.contains("FluidName:\"computingages:photoresist\""), again);
    }

    @Test
    void beltCarriesAnIronSheetUnderTwoDeployersAndAPressThatAssembleARelay() {
        // A belt joins the shafts at x 0 and x 4, ending at the depot at x 5. The two deployers
        // are given an electromagnet and a copper nugget, and the iron sheet is laid on the belt's
        // start.
        play("place create:shaft 0 64 0", "place create:shaft 4 64 0", "hold create:belt_connector", "use 0 64 0",
                "use 4 64 0", "place create:depot 5 64 0", "speed 0 64 0 -64",
                "place create:deployer 1 66 0 down", "place create:deployer 2 66 0 down", "place create:mechanical_press 3 66 0",
                "speed 1 66 0 64", "speed 2 66 0 64", "speed 3 66 0 64", "hold electromagnet", "use 1 66 0",
                "hold create:copper_nugget", "use 2 66 0", "hold create:iron_sheet", "use 0 64 0");
        // A long wait lets the sheet pass all three machines and reach the depot.
        String done = play("wait 200", "block 5 64 0");
        assertTrue(done.contains("HeldItem:{count:1,id:\"computingages:relay\"}"), done);
    }

    @Test
    void sawAtTheEndOfABeltCutsPaperIntoBlankCardsForTheDepotBeyond() {
        // The saw at the belt's end faces up, and the depot stands beyond it.
        play("place create:shaft 0 64 0", "place create:shaft 1 64 0", "hold create:belt_connector", "use 0 64 0",
                "use 1 64 0", "place create:mechanical_saw 2 64 0 up", "place create:depot 3 64 0", "speed 0 64 0 -64",
                "speed 2 64 0 64", "hold minecraft:paper", "use 0 64 0");
        String done = play("wait 60", "block 3 64 0");
        // One paper is cut into two blank cards.
        assertTrue(done.contains("HeldItem:{count:2,id:\"computingages:blank_punch_card\"}"), done);
        // Fed from a chute above, the saw hands its cuts on down to the depot below it.
        play("place create:depot 5 64 0", "place create:mechanical_saw 5 65 0 up", "speed 5 65 0 64",
                "place create:creative_crate 5 67 0", "hold minecraft:paper", "use 5 67 0", "place create:chute 5 66 0");
        String below = play("wait 60", "block 5 64 0");
        assertTrue(below.contains("id:\"computingages:blank_punch_card\""), below);
    }

    @Test
    void fanBlowingThroughWaterWashesTheSiliconDustOnTheDepot() {
        // The fan blows east through the water at x 1 onto the depot at x 2.
        play("place create:encased_fan 0 64 0 east", "place minecraft:water 1 64 0", "place create:depot 2 64 0",
                "speed 0 64 0 64", "hold silicon_dust 3", "use 2 64 0");
        String done = play("wait 160", "block 2 64 0");
        // All three dusts are washed.
        assertTrue(done.contains("HeldItem:{count:3,id:\"computingages:purified_silicon_dust\"}"), done);
    }

    @Test
    void crushingWheelsCrushRawSiliconFedByAChuteFromACreativeCrate() {
        // The two wheels stand either side of the depot at z 1 and turn in opposite directions;
        // the crate feeds the chute above them.
        play("place create:crushing_wheel 0 65 0", "place create:crushing_wheel 0 65 2", "place create:depot 0 64 1",
                "speed 0 65 0 64", "speed 0 65 2 -64", "place create:creative_crate 0 67 1", "hold raw_silicon",
                "use 0 67 1", "place create:chute 0 66 1");
        String done = play("wait 100", "block 0 64 1");
        assertTrue(done.contains("id:\"computingages:silicon_dust\""), done);
    }

    @Test
    void crystalPullerOverAHeatedBasinPullsSyntheticQuartz() {
        // Coal lights the burner, the basin gets quartz and water, the puller stands above it, and
        // the computer beside the puller is turned and opened.
        play("place create:blaze_burner 0 63 0", "hold minecraft:coal", "use 0 63 0", "place create:basin 0 64 0",
                "hold minecraft:quartz 4", "use 0 64 0", "hold minecraft:water_bucket", "use 0 64 0",
                "place crystal_puller 0 66 0", "place personal_computer 1 66 0 north", "speed 1 66 0 256",
                "speed 0 66 0 64", "wait 20", "hold empty", "use 1 66 0");
        command("brass");
        // At 64 RPM the puller reports too_fast.
        assertTrue(command("p = peripheral.wrap(\"right\") print(p.problem())").contains("print(p.problem())\ntoo_fast\n"));
        // Slowed to 32, it is given time to start before the computer is reopened.
        play("close", "speed 0 66 0 32", "wait 100", "use 1 66 0");
        String running = command("print(p.running() and p.progress() > 0.2)");
        assertTrue(running.contains("> 0.2)\ntrue\n"), running);
        // After the long wait, the quartz is gone and synthetic quartz is in the basin.
        String basin = play("close", "wait 320", "block 0 64 0");
        assertTrue(basin.contains("id:\"computingages:synthetic_quartz\"") && !basin.contains("minecraft:quartz"), basin);
    }

    @Test
    void waterBucketFillsAFluidTankThatTheComputerLists() {
        // The tank on the right is filled with one bucket.
        computer("place create:fluid_tank -1 64 0", "hold minecraft:water_bucket", "use -1 64 0");
        command("brass");
        String tank = command("t = peripheral.wrap(\"right\").tanks()[1] print(t.fluid .. \" \" .. t.amount .. \"/\" .. t.capacity)");
        // One bucket is 1000 of the tank's 8000.
        assertTrue(tank.contains("\nminecraft:water 1000/8000\n"), tank);
    }

    @Test
    void serverHaltedByADevToolStopsTheGame() throws Exception {
        // The sound demo's world builder halts the server once built; the player types nothing more.
        Process started = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dcomputingages.sounddemo=true", "-cp", System.getProperty("java.class.path"), "example.ExampleGame",
                world.toString()).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        try {
            // The single wait keeps the game busy while the demo builds. Standard input is left
            // open, so the process stops only through the demo's own halt.
            started.getOutputStream().write("wait 200\n".getBytes(StandardCharsets.UTF_8));
            started.getOutputStream().flush();
            // waitFor returns false if the process is still running after 60 seconds; level.dat
            // shows that the world was written.
            assertTrue(started.waitFor(60, TimeUnit.SECONDS) && Files.exists(world.resolve("level.dat")));
        } finally {
            // Kills the process if it is still running, so a hung game does not outlive the test.
            started.destroy();
        }
    }

    @Test
    void typedSpacesAndAShiftClickSelectionInTheEditor() {
        diskWithHello();
        // The line becomes print("one  two") with two spaces: the one typed after "one" and the
        // space key.
        play("type edit greet", "key enter", "wait 5", "type print(\"one ", "key space", "type two\")");
        // From after the quote to before "two" (the text starts at x 38, 6 a column; the first line at y 25).
        play("click 80 30", "shift-click 110 30", "type x ", "key ctrl+s", "wait 5", "key escape", "wait 2");
        String screen = command("greet");
        // The saved program prints the replaced text, "x two".
        assertTrue(screen.contains("> greet\nx two\n"), screen);
    }

    @Test
    void screenDrawsWhyTheComputerIsIdleAndTheEditorsDocsUnderThePointer() {
        // The disk is inserted but no rotation is given, so the opened screen shows the idle
        // reason.
        play("place personal_computer 0 64 0 north", "hold floppy_disk", "use 0 64 0", "hold empty", "use 0 64 0");
        // The buttons are listed, then the reason: no power.
        assertTrue(play("screen").contains("Switch off\nReboot\nStop\nNO POWER: the computer needs rotation"));
        // The pointer on the "Switch off" button: its tooltip is drawn.
        String tip = play("screen 350 40");
        assertTrue(tip.contains("Switches the computer off\n(blank screen, outputs\n"), tip);
        // The computer is turned and reopened, and a new file m is given one line.
        play("close", "speed 0 64 0 256", "wait 20", "use 0 64 0", "type edit m", "key enter", "wait 5",
                "type print(math.pi)");
        // The pointer on "math", the seventh column (the text starts at x 38, 6 a column; the first line at y 25).
        String screen = play("screen 80 30", "wait 10", "screen");
        assertTrue(screen.contains("math library\nNumbers: rounding, roots, trigonometry,"), screen);
    }

    @Test
    void pointedItemsShowTheirTooltipsAndTheModsTabItsItemsByAge() {
        // tooltip 0 prints the held item's tooltip, and tab lists a creative tab's items.
        String shown = play("hold card_punch", "tooltip 0", "hold floppy_disk", "tooltip 0", "tab computingages:main");
        // The card punch shows only its name, while the floppy disk adds its age, capacity and
        // readers.
        assertTrue(shown.startsWith("Card Punch\nFloppy Disk\nAge VI: Microprocessor Age (1971)\nCapacity: 64 KB\n"
                + "Read by: Minicomputer, Personal Computer, Modern Computer\n"), shown);
        assertTrue(shown.contains("Create: Computing Ages: computingages:card_punch, computingages:card_reader, "
                + "computingages:precision_gear,"), shown);
    }

    @Test
    void computerAnswersInThePlayersLanguage() {
        // The language is set during setup, before the computer boots.
        computer("language fr_fr");
        String screen = command("help");
        assertTrue(screen.contains("Commandes : help, examples"), screen);
    }

    @Test
    void speakerNotesAndSoundsReachThePlayer() {
        computer("place speaker 1 64 0");
        command("brass");
        // A note and a named sound are played on the speaker.
        String heard = command("sound.note(\"bell\", 12) sound.play(\"block.bell.use\")");
        // Both sounds come from the speaker's block centre, 1 64 0 plus 0.5 on each axis.
        assertTrue(heard.contains("[sound] block.note_block.bell at 1.5 64.5 0.5 pitch 1.00")
                && heard.contains("[sound] block.bell.use at 1.5 64.5 0.5 pitch 1.00"), heard);
    }

    @Test
    void laserSensorTellsTheComputerOfTheBeamReachingIt() {
        // The pointer at z 4 faces north toward the sensor on the left, and the redstone block
        // behind it powers it.
        computer("place simulated:laser_sensor 1 64 0", "place simulated:laser_pointer 1 64 4 north",
                "place minecraft:redstone_block 1 64 5");
        command("brass");
        String screen = command("print(peripheral.call(\"left\", \"power\"))")
                + command("print(peripheral.call(\"left\", \"distance\"))");
        // The sensor reports the beam's power and its distance.
        assertTrue(screen.contains("\"power\"))\n15\n") && screen.contains("\"distance\"))\n3.5\n"), screen);
    }

    @Test
    void propellerOnAVehicleTellsItsThrustAndPushesIt() {
        // The propeller bearing on the left is glued with the assembler and assembled by the
        // redstone block.
        computer("place simulated:physics_assembler 0 65 0", "place aeronautics:propeller_bearing 1 64 0 north",
                "speed 1 64 0 64", "hold create:super_glue", "use 1 64 0", "use 0 65 0",
                "place minecraft:redstone_block 0 66 0");
        command("brass");
        String screen = command("print(peripheral.call(\"left\", \"thrust\"))") + command("print(vehicle.speed())");
        // Thrust is read, and the vehicle's speed is no longer 0.
        assertTrue(screen.contains("\"thrust\"))\n3.2\n") && !screen.contains("speed())\n0\n"), screen);
    }

    @Test
    void wheelMountTellsItsTireAndSteersByRedstone() {
        // The wheel mount on the left gets a tire, and a redstone block beside it steers it.
        computer("place offroad:wheel_mount 1 64 0 west", "hold offroad:tire", "use 1 64 0",
                "place minecraft:redstone_block 1 64 -1");
        command("brass");
        String screen = command("print(peripheral.call(\"left\", \"tire\"))")
                + command("print(peripheral.call(\"left\", \"steering\"))");
        // The mount names its tire and reports a steering of 10.
        assertTrue(screen.contains("\"tire\"))\noffroad:tire\n") && screen.contains("\"steering\"))\n10\n"), screen);
    }

    @Test
    void busDemoBuildsItsCityWhereEachBusDrivesUnderItsComputersProgram() throws IOException, InterruptedException {
        // The programs folder is passed to the demo through a system property.
        Path programs = Files.createDirectories(world.resolve("programs"));
        // The program turns the bus's wheels through the creative motors its cable reaches.
        Files.writeString(programs.resolve("bus.brass"), "for _, n in ipairs(peripheral.list(\"creative_motor\")) do\n"
                + "  peripheral.call(n, \"set_generated_speed\", 64)\nend\nsleep(3)\nprint(vehicle.on_vehicle())\nprint(vehicle.speed())\n");
        // A second program for the lights, which only prints.
        Files.writeString(programs.resolve("lights.brass"), "print(\"lights\")\n");
        // The demo is switched on when the game starts, so it runs in a game of its own.
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                System.getProperty("java.class.path"), "-Dcomputingages.busdemo=" + programs, ExampleGame.class.getName(),
                world.resolve("city").toString()).redirectErrorStream(true).start();
        // Bus 1 stands at x 50 to 52 from z -30, its computer at the front.
        game.getOutputStream().write(String.join("\n", "wait 170", "block -63 -61 -63", "use 51 -57 -30", "wait 5",
                "screen", "quit", "").getBytes(StandardCharsets.UTF_8));
        // Closing standard input ends the command list, so the game reaches quit and exits.
        game.getOutputStream().close();
        // The output is read to its end before waitFor, so a full pipe cannot block the child
        // process.
        String shown = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        game.waitFor();
        // The city's marker block is there, no bus failed to assemble, and bus 1's program printed
        // true and its speed.
        assertTrue(shown.contains("Block{minecraft:lodestone}") && !shown.contains("could not assemble")
                && shown.contains("\ntrue\n3.35\n"), shown);
    }

    @Test
    void noteBlockOnGoldPlaysTheBell() {
        // The note block on the right stands on a gold block.
        computer("place minecraft:note_block -1 64 0", "place minecraft:gold_block -1 63 0");
        command("brass");
        assertTrue(command("print(peripheral.wrap(\"right\").instrument())").contains("instrument())\nbell\n"));
        String heard = command("print(peripheral.wrap(\"right\").play())");
        // The sound comes from the note block's centre, at pitch 0.50.
        assertTrue(heard.contains("[sound] block.note_block.bell at -0.5 64.5 0.5 pitch 0.50"), heard);
    }

    @Test
    void assemblyStepOnTheDepotSurvivesARestart() {
        // The electromagnet on the depot under the loaded winder starts a sequenced assembly; the
        // game is quit right after the wait.
        play("place create:depot 0 64 0", "place coil_winder 0 66 0 north", "speed 0 66 0 64",
                "hold magnet_wire", "use 0 66 0", "hold electromagnet", "use 0 64 0", "wait 40", "quit");
        // The new game is not told to wait, so the depot's state is the one loaded from the save.
        game = null;
        String depot = play("block 0 64 0");
        // The incomplete item keeps its recipe, a progress of 0.25 and step 1.
        assertTrue(depot.contains("id:\"computingages:incomplete_transformer\"") && depot.contains(
                "\"create:sequenced_assembly\":{id:\"computingages:sequenced_assembly/transformer\",progress:0.25f,step:1}"), depot);
    }

    @Test
    void gogglesShowWhatTheComputerAndTheCardReaderTell() {
        // Using the goggles in the air puts them on, so look prints what they show.
        computer("place card_reader 3 64 0 north", "place coil_winder 0 64 -3", "speed 0 64 -3 64", "hold create:goggles",
                "use 0 80 0");
        command("label office");
        String seen = play("close", "wait 2", "look 0 64 0", "look 3 64 0", "look 0 64 -3");
        // The computer shows its id, its label and its speed, and the card reader shows it is
        // empty.
        assertTrue(seen.contains("    Computer #0\n    Label: office\n    240000 instructions/s (240000 at 256 RPM)\n")
                && seen.contains("(nothing drawn)\n    Card 0/0, row 1/12\n    Front 0 · Right 0 · Back 0 · Left 0\n"), seen);
        // Create's kinetic stats come first: the coil winder's 4 su per RPM at 64 RPM.
        assertTrue(seen.contains("    Kinetic Stats:\n     Stress Impact:\n      256su at current speed\n"
                + "    Loaded in the machine:\n"), seen);
    }

    // Create's processing machines (continued)

    @Test
    void mechanicalCraftersFilledByHandCraftACoilWinder() {
        // The grid is listed row by row from the top left.
        String[] grid = {"precision_gear", "calculating_mechanism", "precision_gear", "create:cogwheel", "card_reader",
                "create:cogwheel", "create:shaft", "create:iron_sheet", "create:shaft"};
        for (int i = 0; i < grid.length; i++) {
            // i % 3 picks the column, placed from x 2 down to x 0, and i / 3 picks the row, from y
            // 66 down to y 64. For example, i 0 goes to "2 66 0", i 4 to "1 65 0" and i 8 to "0 64
            // 0".
            String at = (2 - i % 3) + " " + (66 - i / 3) + " 0";
            play("place create:mechanical_crafter " + at, "hold " + grid[i], "use " + at);
        }
        // The depot stands at 2 64 -1. The speed is given to the crafter at 2 64 0, in the grid's
        // bottom row.
        String done = play("place create:depot 2 64 -1", "speed 2 64 0 64", "wait 30", "block 2 64 -1");
        assertTrue(done.contains("HeldItem:{count:1,id:\"computingages:coil_winder\"}"), done);
    }

    /** The centre of a slot of the open container screen, at x, y in the game's 176 by 166 picture. */
    private static String slot(int x, int y) {
        // For example, slot(8, 142) is "141 187" and slot(124, 35) is "257 80".
        return (125 + x + 8) + " " + (37 + y + 8);
    }

    @Test
    void craftingTableCraftsADeckFromEightCardsAndAString() {
        // The click on the hotbar slot at (8,142) picks up the held stack of 8 cards.
        play("place minecraft:crafting_table 0 64 0", "hold blank_punch_card 8", "use 0 64 0", "click " + slot(8, 142));
        // cell 0 is at (30,17) and cell 7 at (48,53). Each right-click drops one card into its
        // cell, so every grid cell but (66,53) is filled.
        for (int cell = 0; cell < 8; cell++) play("right-click " + slot(30 + cell % 3 * 18, 17 + cell / 3 * 18));
        // The string goes into (66,53), the ninth cell. The result at (124,35) is taken and then
        // put into the hotbar slot.
        play("hold minecraft:string", "wait 1", "click " + slot(8, 142), "click " + slot(66, 53), "click " + slot(124, 35),
                "click " + slot(8, 142), "close");
        assertTrue(play("inventory").contains("0: 1 computingages:punch_card_deck"));
    }

    @Test
    void blastFurnaceFedThroughItsScreenBlastsAGlassPaneIntoAnEnvelope() {
        // The pane goes into the input slot at (56,17) and the coal into the fuel slot at (56,53).
        play("place minecraft:blast_furnace 0 64 0", "hold minecraft:glass_pane", "use 0 64 0", "click " + slot(8, 142),
                "click " + slot(56, 17), "hold minecraft:coal", "wait 1", "click " + slot(8, 142), "click " + slot(56, 53), "close");
        String done = play("wait 110", "block 0 64 0");
        assertTrue(done.contains("id:\"computingages:glass_envelope\"") && !done.contains("minecraft:glass_pane"), done);
    }

    /** What the basin at the origin holds after the machine two blocks above it worked what was put in it. */
    private String basinWorked(String machine, String... ingredients) {
        // The machine stands two blocks above the basin and turns at 64.
        play("place create:basin 0 64 0", "place " + machine + " 0 66 0", "speed 0 66 0 64");
        // Each ingredient is put in with one use; a count may follow the id, as in
        // "minecraft:bone_meal 3".
        for (String ingredient : ingredients) play("hold " + ingredient, "use 0 64 0");
        return play("wait 60", "block 0 64 0");
    }

    @Test
    void mixerOverABasinHeatedByABlazeBurnerMixesBoneMealAndCoalIntoPhosphorusDust() {
        // The burner is lit before the basin is built, so the basin is heated from the start.
        play("place create:blaze_burner 0 63 0", "hold minecraft:coal", "use 0 63 0");
        String basin = basinWorked("create:mechanical_mixer", "minecraft:bone_meal 3", "minecraft:coal");
        assertTrue(basin.contains("computingages:phosphorus_dust") && !basin.contains("minecraft:bone_meal"), basin);
        // A blaze cake superheats the burner: quartz and coal mix into raw silicon.
        play("hold create:blaze_cake", "use 0 63 0", "hold minecraft:quartz 2", "use 0 64 0", "hold minecraft:coal", "use 0 64 0");
        basin = play("wait 60", "block 0 64 0");
        assertTrue(basin.contains("computingages:raw_silicon") && !basin.contains("minecraft:quartz"), basin);
        // Slurry does not fit a tank holding etchant: the mixer leaves its ingredients in the basin.
        play("place create:basin 3 64 0", "place create:mechanical_mixer 3 66 0", "speed 3 66 0 64",
                "hold minecraft:water_bucket", "use 3 64 0", "hold minecraft:iron_nugget 2", "use 3 64 0",
                "hold minecraft:gunpowder", "use 3 64 0", "wait 60", "hold minecraft:glowstone_dust", "use 3 64 0",
                "hold create:zinc_nugget", "use 3 64 0");
        basin = play("wait 60", "block 3 64 0");
        // The glowstone is still there and 750 water is left.
        assertTrue(basin.contains("minecraft:glowstone_dust") && basin.contains("Amount:750,FluidName:\"minecraft:water\""), basin);
    }

    @Test
    void pressOverABasinCompactsCharcoalAndClayIntoCarbonResistors() {
        String basin = basinWorked("create:mechanical_press", "minecraft:charcoal", "minecraft:clay_ball");
        // Four resistors are made and no clay is left.
        assertTrue(basin.contains("count:4,id:\"computingages:carbon_resistor\"") && !basin.contains("minecraft:clay_ball"), basin);
    }

    // The data run writes the mod's resources, and the mod's game tests run

    /** Runs the README's command in its own launch, as NeoForge's data run is one. */
    private static void launch(String mainClass, Path folder) throws IOException, InterruptedException {
        // The same Java and class path as this test run. inheritIO shows the child's output in the
        // test log.
        Process run = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                System.getProperty("java.class.path"), mainClass, folder.toString()).inheritIO().start();
        // A nonzero exit fails the test, with the class's name as the message.
        assertTrue(run.waitFor() == 0, mainClass + " failed");
    }

    private String generated(String file) throws IOException {
        // Every whitespace character is removed, even inside strings, so a value such as "Card
        // Punch" is compared as "CardPunch".
        return Files.readString(world.resolve(file)).replaceAll("\\s", "");
    }

    @Test
    void dataRunWritesTheBlocksAndRecipesOfItsProviders() throws Exception {
        // The data run writes its files into the test's world folder.
        launch("example.DataRun", world);
        assertTrue(generated("assets/computingages/blockstates/personal_computer.json")
                .contains("\"facing=east\":{\"model\":\"computingages:block/personal_computer\",\"y\":90}"));
        assertTrue(generated("data/computingages/loot_table/blocks/personal_computer.json")
                .contains("\"include\":[\"computingages:computer_id\",\"computingages:label\",\"computingages:media_id\"]"));
        assertTrue(generated("data/minecraft/tags/block/mineable/pickaxe.json").contains("\"computingages:personal_computer\""));
        assertTrue(generated("assets/computingages/lang/en_us.json").contains("\"block.computingages.card_punch\":\"CardPunch\""));
        assertTrue(generated("data/computingages/recipe/crafting/card_punch.json").contains(
                "\"P\":{\"tag\":\"minecraft:planks\"}},\"pattern\":[\"BBB\",\"GCG\",\"PPP\"],\"result\":{\"id\":\"computingages:card_punch\""));
        // equals, not contains: the whole recipe file must match exactly.
        assertTrue(generated("data/computingages/recipe/electromagnet.json").equals("{\"type\":\"computingages:winding\","
                + "\"ingredients\":[{\"item\":\"computingages:iron_core\"},{\"item\":\"computingages:magnet_wire\"}],"
                + "\"results\":[{\"id\":\"computingages:electromagnet\",\"count\":1}]}"));
        assertTrue(generated("data/computingages/recipe/photoresist.json")
                .contains("\"results\":[{\"id\":\"computingages:photoresist\",\"amount\":250}]"));
        assertTrue(generated("data/computingages/recipe/sequenced_assembly/vacuum_tube.json").contains("\"results\":["
                + "{\"id\":\"computingages:vacuum_tube\",\"count\":1,\"chance\":90.0},"
                + "{\"id\":\"computingages:glass_envelope\",\"count\":1,\"chance\":10.0}]"));
        // The advancement's parent is the card reader's.
        assertTrue(generated("data/computingages/advancement/ages/coil_winder.json").contains("\"parent\":\"computingages:ages/card_reader\""));
    }
}
