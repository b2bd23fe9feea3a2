package fr.zalvetec.computingages.client.computer;

import fr.zalvetec.computingages.content.computer.ComputerBlockEntity;
import fr.zalvetec.computingages.content.computer.ComputerView;
import fr.zalvetec.computingages.content.computer.network.ComputerAddress;
import fr.zalvetec.computingages.content.computer.network.OpenEditorPacket;
import fr.zalvetec.computingages.content.computer.network.SaveResultPacket;
import fr.zalvetec.computingages.content.computer.network.SearchResultsPacket;
import fr.zalvetec.computingages.content.computer.network.TerminalUpdatePacket;

import net.minecraft.client.Minecraft;

/** Hands what the server sends about a computer - a terminal's new content, a file opened by the editor -
 * to that computer's client side and to the screen showing it. */
public final class ComputerClientHandlers {
    private ComputerClientHandlers() {}

    /** The computer behind an address: a phone's from the client's phones, a block's from the block entity
     * at the address's position. */
    private static ComputerView computerAt(ComputerAddress address) {
        if (address.isPhone()) return ClientPhones.find(address.phone());
        Minecraft mc = Minecraft.getInstance();
        return mc.level != null && mc.level.getBlockEntity(address.pos()) instanceof ComputerBlockEntity computer
                ? computer : null;
    }

    /** A new snapshot of the computer's terminal. */
    public static void updateTerminal(ComputerAddress address, byte[] compressed) {
        ComputerView computer = computerAt(address);
        if (computer != null) computer.getClientTerminal().decode(TerminalUpdatePacket.decompress(compressed));
    }

    /** A player used the computer: its terminal is filled from the snapshot and the terminal screen opens.
     * A phone's client side is made here. */
    public static void openTerminal(ComputerAddress address, byte[] compressed) {
        ComputerView computer = address.isPhone() ? ClientPhones.open(address.phone()) : computerAt(address);
        if (computer == null) return;
        computer.getClientTerminal().decode(TerminalUpdatePacket.decompress(compressed));
        Minecraft.getInstance().setScreen(new TerminalScreen(computer));
    }

    /** A file opened for editing on the computer: the editor opens, or, when it already shows this, loads
     * the file. */
    public static void openEditor(OpenEditorPacket packet) {
        ComputerView computer = computerAt(packet.address());
        if (computer == null) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen instanceof EditorScreen editor && editor.shows(computer, packet))
            editor.load(packet.file(), packet.contents(), packet.maxLength(), packet.tree());
        else {
            // the terminal screen keeps its session while the editor replaces it
            if (mc.screen instanceof TerminalScreen terminal) terminal.keepSession();
            mc.setScreen(new EditorScreen(computer, packet));
        }
    }

    /** The server's answer to a save, for the editor of this computer. */
    public static void saveResult(SaveResultPacket packet) {
        ComputerView computer = computerAt(packet.address());
        if (computer == null) return;
        if (Minecraft.getInstance().screen instanceof EditorScreen editor && editor.edits(computer))
            editor.saved(packet);
    }

    /** A search's results, for the shown folder. */
    public static void searchResults(SearchResultsPacket packet) {
        ComputerView computer = computerAt(packet.address());
        if (computer == null) return;
        if (Minecraft.getInstance().screen instanceof EditorScreen editor
                && editor.showsFolder(computer, packet.root()))
            editor.searchResults(packet.query(), packet.matches(), packet.complete());
    }
}
