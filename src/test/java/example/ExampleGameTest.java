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
        computer("hold floppy_disk", "use 0 64 0");
        assertTrue(command("mkdir notes").contains("read-only"));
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

    // Issue 12: The data run writes the mod's resources, and the mod's game tests run

    /** Runs the README's command in its own launch, as NeoForge's data run is one. */
    private static void launch(String mainClass, Path folder) throws IOException, InterruptedException {
        Process run = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
                System.getProperty("java.class.path"), mainClass, folder.toString()).inheritIO().start();
        assertTrue(run.waitFor() == 0, mainClass + " failed");
    }

    private String generated(String file) throws IOException {
        return Files.readString(world.resolve(file)).replaceAll("\\s", "");
    }

    @Test
    void dataRunWritesTheBlocksAndRecipesOfItsProviders() throws Exception {
        launch("example.DataRun", world);
        assertTrue(generated("assets/computingages/blockstates/personal_computer.json")
                .contains("\"facing=east\":{\"model\":\"computingages:block/personal_computer\",\"y\":90}"));
        assertTrue(generated("data/computingages/loot_table/blocks/personal_computer.json")
                .contains("\"include\":[\"computingages:computer_id\",\"computingages:label\",\"computingages:media_id\"]"));
        assertTrue(generated("data/minecraft/tags/block/mineable/pickaxe.json").contains("\"computingages:personal_computer\""));
        assertTrue(generated("assets/computingages/lang/en_us.json").contains("\"block.computingages.card_punch\":\"CardPunch\""));
        assertTrue(generated("data/computingages/recipe/crafting/card_punch.json").contains(
                "\"P\":{\"tag\":\"minecraft:planks\"}},\"pattern\":[\"BBB\",\"GCG\",\"PPP\"],\"result\":{\"id\":\"computingages:card_punch\""));
        assertTrue(generated("data/computingages/recipe/electromagnet.json").equals("{\"type\":\"computingages:winding\","
                + "\"ingredients\":[{\"item\":\"computingages:iron_core\"},{\"item\":\"computingages:magnet_wire\"}],"
                + "\"results\":[{\"id\":\"computingages:electromagnet\",\"count\":1}]}"));
        assertTrue(generated("data/computingages/advancement/ages/coil_winder.json").contains("\"parent\":\"computingages:ages/card_reader\""));
    }
}
