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
    @TempDir
    Path world;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private ExampleGame game;

    private SharingService service;

    @AfterEach
    void quit() {
        if (game != null) game.quit();
        if (service != null) service.stop();
    }

    /** Plays the actions and returns what they printed. */
    private String play(String... actions) {
        if (game == null) game = new ExampleGame(world, new PrintStream(out, true, StandardCharsets.UTF_8));
        out.reset();
        for (String action : actions) game.act(action);
        return out.toString(StandardCharsets.UTF_8);
    }

    /** A personal computer at the origin, turned at 256 RPM, with its terminal open. */
    private void computer(String... first) {
        play("place personal_computer 0 64 0 north", "speed 0 64 0 256");
        play(first);
        play("wait 20", "hold empty", "use 0 64 0");
    }

    private String command(String line) {
        return play("type " + line, "key enter", "wait 10", "screen");
    }

    @Test
    void turnedComputerBootsAndAnswersHelp() {
        computer();
        String screen = command("help");
        assertTrue(screen.contains("Brass OS") && screen.contains("Commands: help, examples"), screen);
    }

    @Test
    void replRunsWhatIsTyped() {
        computer();
        command("brass");
        assertTrue(command("print(6 * 7)").contains("brass> print(6 * 7)\n42"));
    }

    @Test
    void unknownCommandGivesItsError() {
        computer();
        assertTrue(command("dance").contains("No such program: dance"));
    }

    @Test
    void withoutRotationTheComputerDoesNotRun() {
        play("place personal_computer 0 64 0 north", "wait 20", "use 0 64 0");
        String screen = command("help");
        assertFalse(screen.contains("Brass OS") || screen.contains("Commands"), screen);
    }

    /** A floppy disk in the computer, holding a program written in the editor. */
    private void diskWithHello() {
        computer("hold floppy_disk", "use 0 64 0");
        play("type edit hello", "key enter", "wait 5", "type print(\"hi from disk\")", "key ctrl+s", "wait 5");
        assertTrue(play("screen").contains("Saved"));
        play("key escape", "wait 2");
    }

    @Test
    void programSavedFromTheEditorRunsFromTheDisk() {
        diskWithHello();
        assertTrue(command("hello").contains("> hello\nhi from disk"));
    }

    @Test
    void sneakingWithAnEmptyHandEjectsTheDisk() {
        diskWithHello();
        play("close", "hold empty", "sneak-use 0 64 0");
        assertTrue(play("inventory").contains("computingages:floppy_disk {computingages:media_id=>0}"));
    }

    @Test
    void brokenComputerDropsItselfWithItsIdAndLabelAndItsDisk() {
        diskWithHello();
        command("label office");
        String drops = play("close", "break 0 64 0");
        assertTrue(drops.contains("personal_computer {computingages:computer_id=>0, computingages:label=>office}"), drops);
        assertTrue(drops.contains("floppy_disk {computingages:media_id=>0}"), drops);
    }

    @Test
    void filesAndIdSurviveARestart() {
        diskWithHello();
        play("quit");
        game = null;
        play("wait 20", "use 0 64 0");
        String screen = command("ls") + command("id");
        assertTrue(screen.contains("hello") && screen.contains("Computer #0"), screen);
    }

    @Test
    void unreadableMediumIsShownEmptyAndKept() throws IOException {
        Path media = Files.createDirectories(world.resolve("computingages/media"));
        byte[] garbage = "not a compressed NBT file".getBytes(StandardCharsets.UTF_8);
        Files.write(media.resolve("0.dat"), garbage);
        // The mod's log, which the game prints to standard error.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        try {
            computer("hold floppy_disk", "use 0 64 0");
            assertTrue(command("mkdir notes").contains("read-only"));
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString(StandardCharsets.UTF_8)
                .contains("ERROR fr.zalvetec.computingages.ComputingAges - Cannot read storage medium"), log::toString);
        play("save");
        assertArrayEquals(garbage, Files.readAllBytes(media.resolve("0.dat")));
        assertTrue(Files.exists(media.resolve("0.dat.corrupt")));
    }

    @Test
    void redstoneLightsALampAndIsReadBack() {
        computer("place minecraft:redstone_lamp -1 64 0", "place minecraft:redstone_block 0 64 1");
        command("brass");
        assertTrue(command("print(rs.get(\"back\"))").contains("print(rs.get(\"back\"))\n15\n"));
        command("rs.set(\"right\", 15)");
        assertTrue(play("block -1 64 0").contains("lit=true"));
    }

    @Test
    void cableReachesAChestUntilTheWrenchCutsIt() {
        computer("place data_cable 1 64 0", "place data_cable 2 64 0", "place minecraft:chest 3 64 0",
                "place create:shaft 2 64 1");
        command("brass");
        assertTrue(command("print(peripheral.list()[1])").contains("print(peripheral.list()[1])\ninventory@3,64,0\n"));
        play("close", "hold create:wrench", "use 1 64 0 east", "wait 2", "hold empty", "use 0 64 0");
        assertTrue(command("print(#peripheral.list())").contains("print(#peripheral.list())\n0\n"));
        assertTrue(play("block 2 64 0").contains("[down=none,east=connected,north=none,south=none,up=none,west=cut]"));
    }

    @Test
    void carriedPhoneRunsAndOpensWhenUsed() {
        play("place minecraft:stone 0 63 0", "hold smartphone", "wait 5", "use 0 63 0", "wait 5");
        String screen = command("id");
        assertTrue(screen.contains("Tier 5") && screen.contains("Computer #0"), screen);
    }

    @Test
    void coilWinderWindsTheIronCoreOnTheDepotIntoAnElectromagnet() {
        play("place create:depot 0 64 0", "place coil_winder 0 66 0 north", "speed 0 66 0 64",
                "hold magnet_wire", "use 0 66 0", "hold iron_core", "use 0 64 0");
        String done = play("wait 40", "block 0 64 0", "block 0 66 0", "hold empty", "use 0 64 0", "inventory");
        assertTrue(done.contains("HeldItem:{count:1,id:\"computingages:electromagnet\"}"), done);
        assertTrue(done.contains("Inventory:{Items:[],Size:1}") && done.contains("0: 1 computingages:electromagnet"), done);
    }

    @Test
    void vacuumChamberMakesABlankPhotomaskFromTheGlassPlateOnTheDepotAndAnIronNugget() {
        play("place create:depot 0 64 0", "place vacuum_chamber 0 66 0 north", "speed 0 66 0 64",
                "hold minecraft:iron_nugget", "use 0 66 0", "hold glass_plate", "use 0 64 0");
        String done = play("wait 80", "block 0 64 0");
        assertTrue(done.contains("HeldItem:{count:1,id:\"computingages:blank_photomask\"}"), done);
    }

    /** The world's server settings, as its host writes them. */
    private void settings(String text) throws IOException {
        Files.writeString(Files.createDirectories(world.resolve("serverconfig")).resolve("computingages-server.toml"), text);
    }

    /** The code the shell printed last for an upload. */
    private static String code(String screen) {
        Matcher code = Pattern.compile("Code: (\\S+)").matcher(screen);
        String last = null;
        while (code.find()) last = code.group(1);
        assertTrue(last != null, screen);
        return last;
    }

    @Test
    void uploadedFileAndFolderDownloadOnAnotherComputer() throws IOException {
        service = new SharingService(0);
        settings("[sharing]\nurl = \"" + service.url() + "\"\n");
        diskWithHello();
        command("mkdir game");
        play("type edit game/main", "key enter", "wait 3", "type print(\"game\")", "key ctrl+s", "wait 3", "key escape");
        String file = code(command("upload hello") + play("wait 20", "screen"));
        String uploaded = command("upload game") + play("wait 20", "screen");
        String folder = code(uploaded);
        assertTrue(uploaded.contains("[chat] game: " + folder), uploaded);

        play("close", "place personal_computer 5 64 0 north", "speed 5 64 0 256", "hold floppy_disk", "use 5 64 0",
                "wait 20", "hold empty", "use 5 64 0");
        command("download " + file);
        command("download " + folder);
        String screen = play("wait 20") + command("hello") + command("game/main");
        assertTrue(screen.contains("> hello\nhi from disk") && screen.contains("> game/main\ngame"), screen);
    }

    @Test
    void downloadOfAnUnknownCodeSaysSo() throws IOException {
        service = new SharingService(0);
        settings("[sharing]\nurl = \"" + service.url() + "\"\n");
        diskWithHello();
        assertTrue((command("download ABCD-EFGH-JKMN") + play("wait 20", "screen")).contains("No program has this code"));
    }

    @Test
    void sharingTurnedOffSaysSo() throws IOException {
        settings("[sharing]\nenabled = false\n");
        diskWithHello();
        assertTrue(command("upload hello").contains("Sharing programs is turned off on this server"));
    }

    // Issue 15: The example game: play the player's actions as the game does, and show what the game shows

    @Test
    void punchedCardGetsItsRowsAndLabelAndDrivesTheReader() {
        play("place card_punch 0 64 0 north", "hold blank_punch_card", "use 0 64 0");
        assertTrue(play("screen").contains("Label Punch Clear"));
        // The first cell of the first row (the front's 8), the label box, then Punch, which closes the screen.
        String clicks = play("click 101 38", "click 80 200", "type loop ", "click 230 200", "wait 2");
        assertFalse(clicks.contains("cannot"), clicks);
        String inventory = play("screen", "inventory");
        assertTrue(inventory.contains("(no screen)") && inventory.contains("computingages:punch_card {computingages:label=>loop") && !inventory.contains("blank_punch_card"), inventory);
        play("place card_reader 3 64 0 north", "place minecraft:redstone_lamp 3 64 -1", "speed 3 64 0 8", "use 3 64 0");
        assertTrue(play("wait 2", "block 3 64 -1").contains("lit=true"));
    }

    @Test
    void brokenComputerIsPickedUpAndPlacedBackAsTheSameComputer() {
        computer();
        command("label office");
        play("close", "hold minecraft:stone", "break 0 64 0", "wait 12", "place minecraft:stone 0 63 0", "slot 1",
                "use 0 63 0 up", "speed 0 64 0 256", "wait 20", "use 0 64 0");
        String screen = command("id");
        assertTrue(screen.contains("Computer #0") && screen.contains("office"), screen);
    }

    @Test
    void serverHaltedByADevToolStopsTheGame() throws Exception {
        // The sound demo's world builder halts the server once built; the player types nothing more.
        Process started = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dcomputingages.sounddemo=true", "-cp", System.getProperty("java.class.path"), "example.ExampleGame",
                world.toString()).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        try {
            started.getOutputStream().write("wait 200\n".getBytes(StandardCharsets.UTF_8));
            started.getOutputStream().flush();
            assertTrue(started.waitFor(60, TimeUnit.SECONDS) && Files.exists(world.resolve("level.dat")));
        } finally {
            started.destroy();
        }
    }

    @Test
    void typedSpacesAndAShiftClickSelectionInTheEditor() {
        diskWithHello();
        play("type edit greet", "key enter", "wait 5", "type print(\"one ", "key space", "type two\")");
        // From after the quote to before "two" (the text starts at x 38, 6 a column; the first line at y 25).
        play("click 80 30", "shift-click 110 30", "type x ", "key ctrl+s", "wait 5", "key escape", "wait 2");
        String screen = command("greet");
        assertTrue(screen.contains("> greet\nx two\n"), screen);
    }

    @Test
    void screenDrawsWhyTheComputerIsIdleAndTheEditorsDocsUnderThePointer() {
        play("place personal_computer 0 64 0 north", "hold floppy_disk", "use 0 64 0", "hold empty", "use 0 64 0");
        assertTrue(play("screen").contains("Switch off\nReboot\nStop\nNO POWER: the computer needs rotation"));
        play("close", "speed 0 64 0 256", "wait 20", "use 0 64 0", "type edit m", "key enter", "wait 5",
                "type print(math.pi)");
        // The pointer on "math", the seventh column (the text starts at x 38, 6 a column; the first line at y 25).
        String screen = play("screen 80 30", "wait 10", "screen");
        assertTrue(screen.contains("math library\nNumbers: rounding, roots, trigonometry,"), screen);
    }

    @Test
    void pointedItemsShowTheirTooltipsAndTheModsTabItsItemsByAge() {
        String shown = play("hold card_punch", "tooltip 0", "hold floppy_disk", "tooltip 0", "tab computingages:main");
        assertTrue(shown.startsWith("Card Punch\nFloppy Disk\nAge VI: Microprocessor Age (1971)\nCapacity: 64 KB\n"
                + "Read by: Minicomputer, Personal Computer, Modern Computer\n"), shown);
        assertTrue(shown.contains("Create: Computing Ages: computingages:card_punch, computingages:card_reader, "
                + "computingages:precision_gear,"), shown);
    }

    @Test
    void computerAnswersInThePlayersLanguage() {
        computer("language fr_fr");
        String screen = command("help");
        assertTrue(screen.contains("Commandes : help, examples"), screen);
    }

    @Test
    void speakerNotesAndSoundsReachThePlayer() {
        computer("place speaker 1 64 0");
        command("brass");
        String heard = command("sound.note(\"bell\", 12) sound.play(\"block.bell.use\")");
        assertTrue(heard.contains("[sound] block.note_block.bell at 1.5 64.5 0.5 pitch 1.00")
                && heard.contains("[sound] block.bell.use at 1.5 64.5 0.5 pitch 1.00"), heard);
    }

    @Test
    void gogglesShowWhatTheComputerAndTheCardReaderTell() {
        computer("place card_reader 3 64 0 north", "hold create:goggles", "use 0 80 0");
        command("label office");
        String seen = play("close", "wait 2", "look 0 64 0", "look 3 64 0");
        assertTrue(seen.contains("    Computer #0\n    Label: office\n    240000 instructions/s (240000 at 256 RPM)\n")
                && seen.contains("    Card 0/0, row 1/12\n    Front 0 · Right 0 · Back 0 · Left 0\n"), seen);
    }
}
