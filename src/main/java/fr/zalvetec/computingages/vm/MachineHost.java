package fr.zalvetec.computingages.vm;

/** How a machine interacts with the world it is plugged into. */
public interface MachineHost {

    /** The machine's id. */
    int machineId();

    /** Time of day in ticks. */
    default long dayTime() {
        // A host without a time of day reports 0.
        return 0L;
    }

    /**
     * Machine calls this at the end of a tick, never in the middle of one.
     */
    void requestReboot();

    void requestShutdown();

    default void onTerminalChanged() {
    }

    default void openEditor(String fileName) {
    }

    default void onLabelChanged(String label) {
    }

    default ProgramSharing sharing() {
        // By default the host offers no ProgramSharing.
        return null;
    }

    /** The language code (e.g. "fr_fr"), used to localize the machine's own messages. */
    default String language() {
        return "en_us";
    }

    /** Whether this machine is a handheld device. */
    default boolean isHandheld() {
        return false;
    }
}
