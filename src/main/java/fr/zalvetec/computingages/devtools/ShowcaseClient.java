/*
 * Plays a fixed script of camera moves, screen interactions and screenshots on the client, then
 * closes the game. A client tick listener waits an initial number of ticks, builds the whole step
 * list once, then runs one step each time that step's tick delay runs out. Steps either hand work
 * to the integrated server thread (teleporting the first player, opening terminals, feeding
 * keystrokes to computer block entities) or act on the client directly. Client-side steps toggle
 * the HUD, drive the editor, creative, JEI and ponder screens, and move the mouse through
 * reflection. Screenshots are interleaved after each change, and the last step stops the game.
 */
package fr.zalvetec.computingages.devtools;

import com.tterrag.registrate.util.entry.BlockEntry;

import fr.zalvetec.computingages.ComputingAges;
import fr.zalvetec.computingages.client.computer.EditorScreen;
import fr.zalvetec.computingages.client.punchcard.PunchCardScreen;
import fr.zalvetec.computingages.content.computer.ComputerBlockEntity;
import fr.zalvetec.computingages.content.computer.ComputerHost;
import fr.zalvetec.computingages.registry.CABlocks;
import fr.zalvetec.computingages.registry.CAItems;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.createmod.catnip.gui.ScreenOpener;
import net.createmod.ponder.foundation.ui.PonderUI;
import net.minecraft.client.Minecraft;
import net.minecraft.client.MouseHandler;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Client part of the showcase run: walks a fixed list of steps on the
 * integrated server, takes a screenshot per shot, then closes the game.
 */
public final class ShowcaseClient {
    /** One scheduled action; fixed ticks between steps, no waiting heuristics. */
    private record Step(int delay, Runnable action) {}

    /**
     * Filled only by plan, which tick calls once; list order is execution order, and each step's
     * delay is counted from the moment the previous step ran.
     */
    private static final List<Step> STEPS = new ArrayList<>();
    /**
     * -1 means the list is not built yet; afterwards it is the next step to run, and equal to the
     * list size once every step has run.
     */
    private static int index = -1;
    /**
     * Before planning this counts the initial wait; afterwards it holds the ticks left before the
     * step at index runs. Ticks only count while a player and the showcase origin both exist.
     */
    private static int countdown = 400; // world load + a few seconds before anything

    private ShowcaseClient() {}

    /**
     * Registers the listener only when the showcase flag is on; with it off, tick never runs and
     * nothing is planned.
     */
    public static void init() {
        if (!Showcase.ENABLED) return;
        NeoForge.EVENT_BUS.addListener((ClientTickEvent.Post e) -> tick());
    }

    /** Teleports the player relative to the showcase origin, then shoots one frame. */
    private static void view(String name, double dx, double dy, double dz, float yaw, float pitch) {
        // Adds two steps: a teleport 60 ticks after the previous step, then a shot 5 ticks later.
        // The teleport runs as a server task, so the client only sees the new position after the
        // server's update reaches it.
        STEPS.add(new Step(60, () -> {
            var mc = Minecraft.getInstance();
            var o = Showcase.origin;
            // Queued onto the integrated server thread; the first entry of the player list is the
            // player that gets moved.
            mc.getSingleplayerServer().execute(() -> {
                var player = mc.getSingleplayerServer().getPlayerList().getPlayers().getFirst();
                // Position is the showcase origin plus the offsets; yaw and pitch are in degrees,
                // and a positive pitch looks down.
                player.teleportTo(player.serverLevel(), o.getX() + dx, o.getY() + dy, o.getZ() + dz, yaw, pitch);
            });
        }));
        STEPS.add(new Step(5, () -> shoot(name)));
    }

    private static void shoot(String name) {
        var mc = Minecraft.getInstance();
        // Writes showcase_<name>.png from the main render target under the game directory and logs
        // the message the grab reports back.
        Screenshot.grab(mc.gameDirectory, "showcase_" + name + ".png", mc.getMainRenderTarget(),
                message -> ComputingAges.LOGGER.info("Showcase screenshot {}: {}", name, message.getString()));
    }

    private static void plan() {
        // The HUD switch below takes effect as soon as plan runs; every other action only runs
        // later, when tick reaches its step.
        var mc = Minecraft.getInstance();
        // HUD hidden for the world shots
        mc.options.hideGui = true;

        // machine rows
        view("machines", 7, 4, -4, 0, 30);
        view("machines_side", 17, 3, 3, 90, 20);
        // close-ups of the machines
        view("closeup_winder_vacuum", 1.5, 3.2, -0.8, 0, 22);
        view("closeup_litho_implanter", 7.5, 3.2, -0.8, 0, 22);
        view("closeup_pnp_puller", 13.5, 3.6, -0.8, 0, 22);
        // computer room
        view("computers", 11, 4, 4, 0, 20);
        view("crt_wall", 5.5, 2.4, 5.2, 0, 0);
        view("lcd_wall", 11.5, 2.4, 6.0, 0, 0);
        view("signals", 11, 3.5, 11, 0, 25);
        view("computer_back", 27.9, 1.5, 11.3, 143, 25);
        view("vacuum_top", 3.5, 4.6, 0.6, 0, 55); // looking down from above
        // modern computer: a startup program that draws the camera feed on the terminal
        var modernPc = Showcase.origin.offset(26, 0, 21);
        var pcPos = Showcase.origin.offset(16, 0, 21);
        // The startup file is written before the reboot, so the program that draws the camera feed
        // runs as the machine boots.
        STEPS.add(new Step(5, () -> onComputer(modernPc, (be, player) -> {
            be.getMachine().fileSystem().write("startup",
                    "local cam = peripheral.find('camera')\ncam.set_angle(-25, -8)\nterm.clear()\nwhile true do cam.draw() sleep(0.1) end");
            be.requestReboot();
        })));
        view("camera_walls", 21.5, 2.6, 15.6, 0, 10);
        view("camera_closeup", 22.6, 2.0, 19.4, 30, 18);
        // The HUD is turned back on first because the terminal is a GUI screen. openTerminal runs
        // as a server task, so the shot waits 30 ticks for the screen to open.
        STEPS.add(new Step(5, () -> {
            mc.options.hideGui = false;
            onComputer(modernPc, (be, player) -> be.openTerminal(player));
        }));
        STEPS.add(new Step(30, () -> shoot("camera_terminal_modern")));
        STEPS.add(new Step(5, () -> {
            // Closes the previous terminal before the next one is opened.
            mc.setScreen(null);
            onComputer(pcPos, (be, player) -> be.openTerminal(player));
        }));
        STEPS.add(new Step(30, () -> shoot("camera_terminal_pc")));
        STEPS.add(new Step(5, () -> {
            mc.setScreen(null);
            mc.options.hideGui = true;
        }));

        // terminals, opened from where the player stands
        STEPS.add(new Step(20, () -> {
            mc.options.hideGui = false;
            var computer = Showcase.origin.offset(11, 0, 9);
            // Unlike onComputer, the player is not moved, so the terminal is opened from wherever
            // the last view step left them.
            mc.getSingleplayerServer().execute(() -> {
                var player = mc.getSingleplayerServer().getPlayerList().getPlayers().getFirst();
                if (player.level().getBlockEntity(computer) instanceof ComputerBlockEntity be) {
                    be.openTerminal(player);
                }
            });
        }));
        STEPS.add(new Step(30, () -> shoot("terminal_pc")));
        STEPS.add(new Step(5, () -> {
            var computer = Showcase.origin.offset(0, 0, 9);
            mc.setScreen(null);
            mc.getSingleplayerServer().execute(() -> {
                var player = mc.getSingleplayerServer().getPlayerList().getPlayers().getFirst();
                if (player.level().getBlockEntity(computer) instanceof ComputerBlockEntity be) {
                    be.openTerminal(player);
                }
            });
        }));
        STEPS.add(new Step(30, () -> shoot("terminal_tube")));
        // TERMINATE first stops whatever the computer is running, then the command is typed one
        // character at a time and submitted with enter.
        STEPS.add(new Step(5, () -> onComputer(Showcase.origin.offset(0, 0, 9), (be, player) -> {
            be.handleInput(player, ComputerHost.TerminalInput.TERMINATE, "");
            for (char c : "examples".toCharArray()) {
                be.handleInput(player, ComputerHost.TerminalInput.CHAR, String.valueOf(c));
            }
            be.handleInput(player, ComputerHost.TerminalInput.KEY, "enter");
        })));
        STEPS.add(new Step(30, () -> shoot("terminal_examples")));
        // Sends POWER to the same computer so the next shot shows the terminal after the power
        // toggle.
        STEPS.add(new Step(5, () -> onComputer(Showcase.origin.offset(0, 0, 9),
                (be, player) -> be.handleInput(player, ComputerHost.TerminalInput.POWER, ""))));
        STEPS.add(new Step(30, () -> shoot("terminal_off")));

        // editor: completion, signature help and hover panels
        STEPS.add(new Step(5, () -> onComputer(Showcase.origin.offset(11, 0, 9), (be, player) -> {
            be.openTerminal(player);
            be.handleInput(player, ComputerHost.TerminalInput.TERMINATE, "");
            for (char c : "edit demo".toCharArray()) {
                be.handleInput(player, ComputerHost.TerminalInput.CHAR, String.valueOf(c));
            }
            be.handleInput(player, ComputerHost.TerminalInput.KEY, "enter");
        })));
        // Runs only if the command above opened the editor. The text ends partway through an
        // identifier so that completion is showing for the next shot.
        STEPS.add(new Step(30, () -> {
            if (mc.screen instanceof EditorScreen editor) {
                typeInEditor(editor,
                        "-- traffic light that follows a lever\nlocal lamp = peripheral.wrap(\"left\")\nwhile true do \nif rs.get(\"back\") > 0 then \nlamp.set(\"green\")\nterm.se");
            }
        }));
        STEPS.add(new Step(10, () -> shoot("editor_completion")));
        // Moves down one completion entry and accepts it with tab, then types arguments with no
        // closing parenthesis so the call stays open for the signature shot.
        STEPS.add(new Step(5, () -> {
            if (mc.screen instanceof EditorScreen editor) {
                editor.keyPressed(264, 0, 0); // down
                editor.keyPressed(258, 0, 0); // tab
                typeInEditor(editor, "1, ");
            }
        }));
        STEPS.add(new Step(10, () -> shoot("editor_signature")));
        STEPS.add(new Step(5, () -> {
            if (mc.screen instanceof EditorScreen editor) {
                typeInEditor(editor, ")");
            }
            mouseOnCode(5, 12);
        }));
        STEPS.add(new Step(15, () -> shoot("editor_hover")));
        STEPS.add(new Step(5, () -> mouseOnCode(4, 10)));
        STEPS.add(new Step(15, () -> shoot("editor_hover_method")));
        STEPS.add(new Step(5, () -> mouseOnCode(3, 5)));
        STEPS.add(new Step(15, () -> shoot("editor_hover_library")));
        // Clearing the screen ends the editor session before the next computer setup.
        STEPS.add(new Step(5, () -> mc.setScreen(null)));

        // editor with a project folder, find and search
        STEPS.add(new Step(5, () -> onComputer(Showcase.origin.offset(11, 0, 9), (be, player) -> {
            be.openTerminal(player);
            be.handleInput(player, ComputerHost.TerminalInput.TERMINATE, "");
            var fs = be.getMachine().fileSystem();
            fs.write("snake/main",
                    "local ui = import \"lib/ui\"\nlocal score = import \"lib/score\"\n\nui.title(\"Snake\")\nwhile true do\n  score.add(1)\n  sleep(1)\nend");
            fs.write("snake/lib/ui",
                    "local ui = {}\n\nfunction ui.title(text)\n  term.clear()\n  term.set_cursor(2, 1)\n  term.set_fg(term.colors.yellow)\n  write(text)\nend\n\nreturn ui");
            fs.write("snake/lib/score",
                    "local score = 0\n\nreturn {\n  add = function(n) score = score + n end,\n  get = function() return score end\n}");
            fs.makeDir("snake/levels");
            typeOn(be, player, "edit snake\n");
        })));
        STEPS.add(new Step(30, () -> {
            if (mc.screen instanceof EditorScreen editor) {
                // Clicks in GUI-scaled coordinates with button 0. The editor needs 30 ticks to
                // open after the server-side command, hence the longer delay.
                editor.mouseClicked(30.0, 40.0, 0);
            }
        }));
        STEPS.add(new Step(5, () -> {
            if (mc.screen instanceof EditorScreen editor) {
                editor.mouseClicked(40.0, 62.0, 0);
            }
        }));
        STEPS.add(new Step(10, () -> {
            if (mc.screen instanceof EditorScreen editor) {
                typeInEditor(editor, "-- the title bar\n");
            }
        }));
        STEPS.add(new Step(10, () -> shoot("editor_folder")));
        // Puts the hidden cursor back over the first clicked point so the next frame shows the
        // hover state there.
        STEPS.add(new Step(5, () -> mouseAt(30.0, 40.0)));
        STEPS.add(new Step(5, () -> shoot("editor_folder_hover")));
        STEPS.add(new Step(5, () -> {
            if (mc.screen instanceof EditorScreen editor) {
                // Modifier 2 is the control bit and 3 is control plus shift, in GLFW modifier
                // flags.
                editor.keyPressed(70, 0, 2); // ctrl+F
                typeInEditor(editor, "term");
            }
        }));
        STEPS.add(new Step(10, () -> shoot("editor_find")));
        STEPS.add(new Step(5, () -> {
            if (mc.screen instanceof EditorScreen editor) {
                editor.keyPressed(70, 0, 3); // ctrl+shift+F
                typeInEditor(editor, "score");
            }
        }));
        STEPS.add(new Step(30, () -> shoot("editor_search")));
        STEPS.add(new Step(5, () -> mc.setScreen(null)));

        // graphics examples, on the terminal and on the wall
        var pc = Showcase.origin.offset(11, 0, 9);
        // Each newline in the typed text becomes an enter key, so two commands are run in turn.
        STEPS.add(new Step(5, () -> onComputer(pc, (be, player) -> {
            be.openTerminal(player);
            typeOn(be, player, "examples shapes\nshapes\n");
        })));
        STEPS.add(new Step(40, () -> shoot("gfx_shapes")));
        STEPS.add(new Step(5, () -> {
            mc.setScreen(null);
            mc.options.hideGui = true;
        }));
        view("gfx_shapes_wall", 11.5, 2.4, 6.0, 0, 0);
        STEPS.add(new Step(5, () -> {
            mc.options.hideGui = false;
            onComputer(pc, (be, player) -> {
                be.openTerminal(player);
                be.handleInput(player, ComputerHost.TerminalInput.TERMINATE, "");
                typeOn(be, player, "examples minecraft\nminecraft\n");
            });
        }));
        STEPS.add(new Step(30, () -> shoot("gfx_minecraft_title")));
        // Sends one character to the running program. The next shot waits 120 ticks, the longest
        // non-ponder delay.
        STEPS.add(new Step(5, () -> onComputer(pc, (be, player) -> typeOn(be, player, "x"))));
        STEPS.add(new Step(120, () -> shoot("gfx_minecraft")));
        STEPS.add(new Step(5, () -> {
            mc.setScreen(null);
            mc.options.hideGui = true;
        }));
        view("gfx_minecraft_wall", 11.5, 2.4, 6.0, 0, 0);

        // punch card screen
        STEPS.add(new Step(5, () -> {
            mc.options.hideGui = false;
            // Built directly on the client with a fresh blank card stack, not one taken from the
            // player's inventory.
            mc.setScreen(new PunchCardScreen(Showcase.origin.offset(10, 0, 16),
                    InteractionHand.MAIN_HAND, new ItemStack(CAItems.BLANK_PUNCH_CARD.get())));
        }));
        STEPS.add(new Step(20, () -> shoot("punch_card")));

        // creative tab and JEI pages
        STEPS.add(new Step(5, () -> {
            mc.setScreen(null);
            // The game mode changes on the server. The creative inventory is only built in the
            // next step, 20 ticks later, after the change has had time to reach the client.
            mc.getSingleplayerServer().execute(() -> mc.getSingleplayerServer().getPlayerList().getPlayers()
                    .getFirst().setGameMode(GameType.CREATIVE));
        }));
        STEPS.add(new Step(20, () -> {
            // Built from the client player's enabled features and the operator-tab option, then
            // shown with setScreen.
            var screen = new CreativeModeInventoryScreen(mc.player, mc.player.connection.enabledFeatures(),
                    mc.options.operatorItemsTab().get());
            mc.setScreen(screen);
        }));
        STEPS.add(new Step(10, () -> {
            if (mc.screen instanceof CreativeModeInventoryScreen creative) {
                // Selects the mod's main tab through reflection; only done if the creative screen
                // actually opened.
                ShowcaseJei.selectTab(creative);
            }
        }));
        STEPS.add(new Step(10, () -> shoot("creative_tab")));
        STEPS.add(new Step(5, () -> ShowcaseJei.scrollCreative(mc)));
        STEPS.add(new Step(10, () -> shoot("creative_tab_2")));
        // Each JEI page opens through the JEI runtime and does nothing if that runtime is not
        // available; every page gets 30 ticks before its shot.
        STEPS.add(new Step(5, () -> ShowcaseJei.showRecipe(CAItems.LOGIC_WAFER.get())));
        STEPS.add(new Step(30, () -> shoot("jei_logic_wafer")));
        STEPS.add(new Step(5, () -> ShowcaseJei.showRecipe(CAItems.SILICON_BOULE.get())));
        STEPS.add(new Step(30, () -> shoot("jei_silicon_boule")));
        STEPS.add(new Step(5, () -> ShowcaseJei.showRecipe(CAItems.VACUUM_TUBE.get())));
        STEPS.add(new Step(30, () -> shoot("jei_vacuum_tube")));
        STEPS.add(new Step(5, () -> ShowcaseJei.showUses(CABlocks.LITHOGRAPHY_MACHINE.get())));
        STEPS.add(new Step(30, () -> shoot("jei_uses_lithography")));
        STEPS.add(new Step(5, () -> ShowcaseJei.showUses(CABlocks.ION_IMPLANTER.get())));
        STEPS.add(new Step(30, () -> shoot("jei_uses_implanter")));
        STEPS.add(new Step(5, () -> ShowcaseJei.showRecipe(CAItems.RAM_MODULE.get())));
        STEPS.add(new Step(30, () -> shoot("jei_ram_module")));

        // ponder scenes: one shot for the machines, three moments for the computers
        for (BlockEntry<?> block : List.of(CABlocks.COIL_WINDER, CABlocks.LITHOGRAPHY_MACHINE,
                CABlocks.CRYSTAL_PULLER, CABlocks.CARD_READER)) {
            // Opens the ponder scene for the block; the shot waits 160 ticks so the scene has
            // played for a while.
            STEPS.add(new Step(10, () -> ScreenOpener.open(PonderUI.of(new ItemStack(block.get())))));
            STEPS.add(new Step(160, () -> shoot("ponder_" + block.getId().getPath())));
        }
        for (BlockEntry<?> block : List.of(CABlocks.RELAY, CABlocks.TUBE_COMPUTER, CABlocks.TRANSISTOR_COMPUTER,
                CABlocks.MINICOMPUTER, CABlocks.PERSONAL_COMPUTER, CABlocks.MICROCONTROLLER,
                CABlocks.MODERN_COMPUTER, CABlocks.RADIO_MODEM, CABlocks.WIFI_ROUTER)) {
            STEPS.add(new Step(10, () -> ScreenOpener.open(PonderUI.of(new ItemStack(block.get())))));
            // Delays stack: the shots come 150, 350 and 550 ticks after the scene opens, named
            // ponder_<path>_1, _2 and _3.
            for (int moment : new int[]{1, 2, 3}) {
                int shot = moment;
                STEPS.add(new Step(moment == 1 ? 150 : 200,
                        () -> shoot("ponder_" + block.getId().getPath() + "_" + shot)));
            }
        }
        // Closes the client 20 ticks after the last ponder shot, which ends the run.
        STEPS.add(new Step(20, mc::stop));
    }

    /** Teleports next to a computer (instantly) and runs an action on its block entity. */
    private static void onComputer(BlockPos pos, BiConsumer<ComputerBlockEntity, ServerPlayer> action) {
        // The teleport and the action run in the same server task, so the action sees the player
        // already standing at the computer.
        var mc = Minecraft.getInstance();
        // stand 2.5 blocks on the -Z side, facing the computer
        mc.getSingleplayerServer().execute(() -> {
            var player = mc.getSingleplayerServer().getPlayerList().getPlayers().getFirst();
            // Stands at the block's centre in x and 2.5 blocks toward -Z; yaw 0 faces +Z, toward
            // the computer.
            player.teleportTo(player.serverLevel(), pos.getX() + 0.5, pos.getY(), pos.getZ() - 2.5, 0, 0);
            var be = player.level().getBlockEntity(pos);
            // If the block entity at pos is not a computer, the player is still moved but the
            // action is skipped without any message.
            if (be instanceof ComputerBlockEntity computer) {
                action.accept(computer, player);
            }
        });
    }

    /**
     * Maps the text onto terminal input: for example, "edit snake\n" becomes ten CHAR inputs
     * followed by one enter KEY.
     */
    private static void typeOn(ComputerBlockEntity be, ServerPlayer player, String text) {
        for (char c : text.toCharArray()) {
            if (c == '\n') {
                be.handleInput(player, ComputerHost.TerminalInput.KEY, "enter");
            } else {
                be.handleInput(player, ComputerHost.TerminalInput.CHAR, String.valueOf(c));
            }
        }
    }

    /**
     * Each newline becomes GLFW key code 257, enter, and every other character is sent through
     * charTyped with no modifiers.
     */
    private static void typeInEditor(EditorScreen editor, String text) {
        for (char c : text.toCharArray()) {
            if (c == '\n') editor.keyPressed(257, 0, 0);
            else editor.charTyped(c, 0);
        }
    }

    /** Moves the real (hidden) cursor so the editor's hover panel computes at (col,line). */
    private static void mouseOnCode(int line, int col) {
        // 38 px left padding, 6 px per char, 25 px top, 10 px per line
        mouseAt(38 + col * 6 + 3, 25 + line * 10 + 5);
    }

    /** Moves the real (hidden) cursor to a GUI-scaled position for the next rendered frame. */
    private static void mouseAt(double x, double y) {
        // MouseHandler stores its position in window pixels, so GUI coordinates are multiplied by
        // the GUI scale. With scale 2, (113, 80) becomes (226, 160).
        var mc = Minecraft.getInstance();
        double scale = mc.getWindow().getGuiScale();
        // The fields are private and set through reflection. On failure only a warning is logged,
        // the step still counts as done, and the next shot is taken with the cursor where it was.
        try {
            for (String field : new String[]{"xpos", "ypos"}) {
                var f = MouseHandler.class.getDeclaredField(field);
                f.setAccessible(true);
                f.setDouble(mc.mouseHandler, (field.equals("xpos") ? x : y) * scale);
            }
        } catch (ReflectiveOperationException e) {
            ComputingAges.LOGGER.warn("Showcase could not move the mouse", e);
        }
    }

    private static void tick() {
        var mc = Minecraft.getInstance();
        // Until both exist, ticks are not counted, so world loading does not eat into the initial
        // wait.
        if (mc.player == null || Showcase.origin == null) return;
        if (index < 0) {
            // Pre-decrement: a count of N reaches zero on the Nth tick, so the plan is built on
            // the 400th counted tick.
            if (--countdown > 0) return;
            plan();
            index = 0;
            // Loads the first step's delay. The same tick then decrements it below, so that tick
            // counts toward the 60.
            countdown = STEPS.get(0).delay;
        }
        // Once every step has run, each later tick returns here and does nothing.
        if (index >= STEPS.size()) return;
        if (--countdown > 0) return;
        STEPS.get(index).action.run();
        index++;
        // The next delay is loaded right after a step runs. With delay 5, the step runs on the
        // fifth following tick.
        if (index < STEPS.size()) countdown = STEPS.get(index).delay;
    }
}
