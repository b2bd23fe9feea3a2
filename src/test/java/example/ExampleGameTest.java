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

    // Issue 8: three slips in the mod's own code

    @Test
    void linkEventsComeOnlyForChangesAfterTheFrequencyOpens() {
        computer();
        command("brass");
        command("link.set(\"gold_ingot\", \"emerald\", 6)");
        play("close", "place personal_computer 5 64 0 north", "speed 5 64 0 256", "wait 20", "use 5 64 0");
        command("brass");
        command("link.get(\"gold_ingot\", \"emerald\") print(os.pull_event(\"link\").power)");
        play("close", "use 0 64 0");
        command("link.set(\"gold_ingot\", \"emerald\", 11)");
        String screen = play("close", "use 5 64 0", "wait 5", "screen");
        assertTrue(screen.contains("print(os.pull_event(\"link\").power)\n11\n"), screen);
    }

    @Test
    void rebootLeavesTheRepl() {
        computer();
        command("brass");
        command("os.reboot()");
        play("wait 20");
        String screen = command("help");
        assertTrue(screen.contains("Commands: help, examples"), screen);
    }

    @Test
    void trafficLightPlacedIntoFullPowerBlinks() {
        play("place minecraft:redstone_block 1 64 0", "place traffic_light 0 64 0");
        assertTrue(play("block 0 64 0").contains("aspect=flashing"));
        assertTrue(play("wait 12", "block 0 64 0").contains("blink=true"));
    }

    // Issue 9: Create's blocks that the mod's devices and machines use

    @Test
    void linksTunedByThePlayerCarryTheComputersSignalBothWays() {
        computer("place create:redstone_link -1 64 0", "place minecraft:redstone_lamp -2 64 0",
                "place create:redstone_link 0 64 1", "place minecraft:redstone_block 0 64 2",
                "hold minecraft:iron_ingot", "use -1 64 0 up north", "hold minecraft:gold_ingot", "use -1 64 0 up south",
                "hold empty", "sneak-use -1 64 0", "hold minecraft:diamond", "use 0 64 1 up north",
                "hold minecraft:emerald", "use 0 64 1 up south");
        command("brass");
        String screen = command("l = peripheral.wrap(\"right\") print(l.frequency().b, l.is_receiver(), "
                + "link.get(\"diamond\", \"emerald\"), peripheral.wrap(\"back\").get())");
        assertTrue(screen.contains("\nminecraft:gold_ingot    true    15  15\n"), screen);
        assertFalse(play("block -2 64 0").contains("lit=true"));
        command("link.set(\"iron_ingot\", \"gold_ingot\", 15)");
        assertTrue(play("block -2 64 0").contains("lit=true"));
    }

    @Test
    void displayLinkWritesTheComputersDisplayOnTheSelectedSignAndANixieTubeTurnsRedKeepingItsText() {
        computer("place minecraft:oak_sign 3 64 0", "hold create:display_link", "sneak-use 3 64 0",
                "place create:display_link 0 65 0", "place create:orange_nixie_tube -1 64 0");
        command("brass");
        String screen = command("display.set({\"Hello\", \"World\"}) peripheral.wrap(\"right\").set_text(\"42\", \"red\") "
                + "print(peripheral.wrap(\"top\").size().rows)");
        assertTrue(screen.contains("\n4\n"), screen);
        String blocks = play("wait 12", "block 3 64 0", "block -1 64 0");
        assertTrue(blocks.contains("messages:[\"Hello\",\"World\",\"\",\"\"]") && blocks.contains("red_nixie_tube")
                && blocks.contains("42"), blocks);
    }

    /** What the program prints, its lines joined as the terminal wraps them. */
    private String printed(String line) {
        return command(line).replace("\n", "");
    }

    @Test
    void kineticDevicesAndTheStickerAnswerFromTheirBlocks() {
        computer("place create:speedometer -1 64 0", "speed -1 64 0 32", "place create:sequenced_gearshift 1 64 0",
                "speed 1 64 0 64", "place create:sticker 0 64 1", "place create:rotation_speed_controller 0 65 0",
                "place create:stressometer 0 64 -1");
        command("brass");
        command("w = peripheral.wrap t = {} for _, s in ipairs(peripheral.list()) do t[#t + 1] = peripheral.type(s) end");
        String types = printed("print(table.concat(t, \",\"))");
        assertTrue(types.contains("stressometer,sticker,sequenced_gearshift,speedometer,speed_controller"), types);
        command("w(\"left\").rotate(720) w(\"back\").extend() w(\"top\").set_target_speed(-40)");
        String screen = printed("print(w(\"left\").running(), w(\"right\").speed(), w(\"top\").target_speed(), "
                + "w(\"back\").extended(), w(\"front\").stress())");
        assertTrue(screen.contains("true    32  -40 true    0"), screen);
        play("wait 40");
        assertTrue(printed("print(w(\"left\").running())").contains("running())false"));
        assertTrue(play("block 0 64 1").contains("extended=true"));
    }

    /** The types of the devices the computer reaches, sorted and joined. */
    private String types() {
        command("t = {} for _, s in ipairs(peripheral.list()) do t[#t + 1] = peripheral.type(s) end table.sort(t)");
        return printed("print(table.concat(t, \",\"))");
    }

    @Test
    void logisticsDevicesAnswerAndTheStockTickerOrdersWhatItsPackagerHolds() {
        computer("place data_cable 1 64 0", "place data_cable 2 64 0", "place data_cable 3 64 0",
                "place coil_winder 1 63 1", "hold magnet_wire", "use 1 63 1", "place create:packager 1 64 1",
                "place create:stock_ticker 2 64 1", "place create:repackager 3 64 1", "place create:package_frogport 1 64 -1",
                "place create:white_postbox 2 64 -1", "place create:redstone_requester 3 64 -1",
                "place create:white_table_cloth -1 64 0", "hold minecraft:iron_ingot", "use -1 64 0");
        command("brass");
        String types = types();
        assertTrue(types.contains("frogport,packager,postbox,redstone_requester,repackager,stock_ticker,table_cloth"), types);
        command("k = peripheral.find(\"stock_ticker\") s = k.stock()[1]");
        String screen = printed("print(s.name, s.count, k.request(\"home\", {name = s.name}), "
                + "peripheral.find(\"packager\").package().address)");
        assertTrue(screen.contains("computingages:magnet_wire   1   1   home"), screen);
    }

    @Test
    void trainDevicesAnswerFromTheirBlocksAndTheStationAssemblesATrain() {
        computer("place create:track_station -1 64 0", "place create:track_signal 1 64 0", "place create:track_observer 0 64 1");
        command("brass");
        String types = types();
        assertTrue(types.contains("signal,station,track_observer"), types);
        command("w = peripheral.wrap w(\"right\").set_name(\"Depot\") w(\"left\").set_forced_red(true)");
        String before = printed("print(w(\"left\").state(), w(\"right\").train_present())");
        command("w(\"right\").set_assembly_mode(true)");
        command("w(\"right\").assemble()");
        String screen = printed("print(w(\"right\").train_name(), w(\"left\").state(), w(\"back\").train_passing())");
        assertTrue(before.contains("red false") && screen.contains("Depot Train red false"), before + screen);
    }

    @Test
    void poweredRedstoneRequesterSendsItsOrderThroughThePackagerBesideIt() {
        computer("place coil_winder 0 63 1", "hold magnet_wire", "use 0 63 1", "place create:packager 0 64 1",
                "place data_cable 1 64 0", "place create:redstone_requester 1 64 1");
        command("brass");
        command("r = peripheral.find(\"redstone_requester\") r.set_address(\"home\") "
                + "r.set_request({name = \"computingages:magnet_wire\"})");
        play("place minecraft:redstone_block 2 64 1");
        String screen = printed("print(peripheral.wrap(\"back\").package().address)");
        assertTrue(screen.contains("address)home"), screen);
    }
}
