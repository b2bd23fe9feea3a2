/*
 * Server side of an addressable computer: implementers supply the level, machine, tier, medium,
 * and viewer and typist tracking. The default methods turn a viewer's terminal input into machine
 * events or actions. They also hand editor save, action and open requests to ComputerFiles. Input
 * and editor requests from a player do nothing unless a machine exists and that player is a
 * viewer.
 */
package fr.zalvetec.computingages.content.computer;

import fr.zalvetec.computingages.content.computer.network.ComputerAddress;
import fr.zalvetec.computingages.content.computer.network.EditorActionPacket;
import fr.zalvetec.computingages.content.computer.network.SaveFilePacket;
import fr.zalvetec.computingages.vm.Event;
import fr.zalvetec.computingages.vm.Machine;
import fr.zalvetec.computingages.vm.MachineHost;
import fr.zalvetec.computingages.vm.Terminal;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * The server side of an addressable, running computer: queueing terminal input and driving the editor.
 */
public interface ComputerHost extends MachineHost {

    Level getLevel();

    BlockPos getBlockPos();

    boolean isRemoved();

    Machine getMachine();

    ComputerTier getTier();

    String getLabel();

    void defer(Object lockKey, Runnable work);

    /** The address this computer is reached at. */
    ComputerAddress address();

    int mountedMedia();

    /** Whether the player is currently viewing this computer. */
    boolean isViewer(ServerPlayer player);

    void closeTerminal(ServerPlayer player);

    void typedBy(ServerPlayer player);

    /**
     * openEditor sends the editor to this player and does nothing when it is null.
     */
    ServerPlayer typist();

    void togglePower();

    /**
     * What a viewer can send: key events plus the terminal's few control buttons.
     */
    enum TerminalInput {
        CHAR,
        KEY,
        PASTE,
        TERMINATE,
        REBOOT,
        POWER,
        CLOSE,
        CLICK,
        DRAG
    }

    /** Applies a viewer's terminal input to the machine. */
    default void handleInput(ServerPlayer player, TerminalInput input, String text) {
        Machine machine = getMachine();
        if (machine == null || !isViewer(player))
            return;
        // The sender is passed to typedBy before dispatch, for every input kind including CLOSE.
        typedBy(player);
        switch (input) {
            case CHAR -> {
                // Only the first character is used.
                if (!text.isEmpty())
                    machine.queueEvent(Event.of("char", "char", text.substring(0, 1)));
            }
            // Key text is queued as received, with no length check, unlike PASTE.
            case KEY -> machine.queueEvent(Event.of("key", "key", text));
            case PASTE -> machine.queueEvent(Event.of(
                    "paste", "text", text.length() > 4096 ? text.substring(0, 4096) : text));
            case TERMINATE -> machine.terminate();
            case REBOOT -> requestReboot();
            case POWER -> togglePower();
            case CLOSE -> closeTerminal(player);
            // The button comes first in the text but is passed to pointer last. For example, "1 10
            // 5 57 40" gives button 1, col 10, row 5, px 57, py 40. TELETYPE tiers ignore pointer
            // input, and unparsable numbers are dropped silently.
            case CLICK, DRAG -> {
                // "button col row px py"
                String[] parts = text.split(" ");
                if (parts.length == 5 && getTier().display != ComputerTier.Display.TELETYPE) {
                    try {
                        pointer(
                                input == TerminalInput.CLICK ? "click" : "drag",
                                Integer.parseInt(parts[1]),
                                Integer.parseInt(parts[2]),
                                Integer.parseInt(parts[3]),
                                Integer.parseInt(parts[4]),
                                Integer.parseInt(parts[0]),
                                "terminal");
                    } catch (NumberFormatException ignored) {}
                }
            }
            default -> {}
        }
    }

    /** Queues a pointer event after bounds-checking it against the live terminal geometry. */
    default void pointer(String event, int col, int row, int px, int py, int button, String source) {
        Machine machine = getMachine();
        // Pointer events are only queued while the machine is on.
        if (machine == null || !machine.isOn())
            return;
        Terminal terminal = machine.terminal();
        // All bounds are 1-based and inclusive, and only buttons 1 to 3 pass. On a 51x19 terminal,
        // col 52 or row 0 is rejected without an event.
        if (col < 1 || row < 1 || col > terminal.width() || row > terminal.height()
                || button < 1 || button > 3
                || px < 1 || py < 1 || px > terminal.pixelWidth() || py > terminal.pixelHeight())
            return;
        // Coordinates and the button are queued as doubles.
        machine.queueEvent(Event.of(event, "x", (double) col, "y", (double) row,
                "px", (double) px, "py", (double) py, "button", (double) button, "source", source));
    }

    default void saveFile(ServerPlayer player, SaveFilePacket packet) {
        ComputerFiles.save(this, player, packet);
    }

    default void editorAction(ServerPlayer player, int medium, EditorActionPacket.Action action, String root, String path) {
        ComputerFiles.action(this, player, medium, action, root, path);
    }

    @Override
    default void openEditor(String path) {
        // This override takes no player, so the editor goes to the typist, and it is skipped when
        // there is none.
        ServerPlayer player = typist();
        if (player != null && getMachine() != null)
            ComputerFiles.open(this, player, path);
    }
}
