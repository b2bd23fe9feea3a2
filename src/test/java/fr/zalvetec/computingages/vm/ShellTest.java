/*
 * Drives a booted machine's shell the way a player would, by queueing one char event per character
 * and then an enter key event, ticking, and reading the terminal text. The host double counts
 * reboot requests and keeps the last label it was given, so the tests can check both the screen
 * and the host callbacks.
 */
package fr.zalvetec.computingages.vm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The shell commands that VmSelfTest leaves out, typed as a player types them. */
class ShellTest {

    private int reboots;
    private String label;

    private final Machine machine = new Machine(new MachineSpec(3, 100000, 65536, 51, 19, true), new MachineHost() {
        @Override public int machineId() { return 7; }
        @Override public void requestReboot() { reboots++; }
        @Override public void requestShutdown() { }
        @Override public void onLabelChanged(String changed) { label = changed; }
    });

    ShellTest() {
        machine.setFileSystem(new MemoryFileSystem(65536));
        machine.boot();
    }

    private String type(String line) {
        for (char c : line.toCharArray()) machine.queueEvent(Event.of("char", "char", String.valueOf(c)));
        machine.queueEvent(Event.of("key", "key", "enter"));
        // Five ticks are assumed to be enough for the shell to handle the line before the screen
        // is read.
        for (int i = 0; i < 5; i++) machine.tick();
        return machine.terminal().contents();
    }

    @Test
    void labelNamesTheComputerAndIdShowsIt() {
        assertTrue(type("label").contains("No label"));
        // "my " plus forty x's is 43 characters, so the host should receive only the first 32.
        type("label my " + "x".repeat(40));
        assertEquals(32, label.length(), "a label is cut at 32 characters");
        // The 7 comes from the host's machineId.
        assertTrue(type("id").contains("Computer #7 \"my xxx"));
    }

    @Test
    void memCountsTheCellsInUse() {
        assertTrue(type("mem").contains(" / 65536 cells"));
    }

    @Test
    void clearEmptiesTheScreen() {
        type("label");
        String screen = type("clear");
        assertFalse(screen.contains("No label"));
    }

    @Test
    void rebootAsksTheHost() {
        type("reboot");
        assertEquals(1, reboots);
    }
}
