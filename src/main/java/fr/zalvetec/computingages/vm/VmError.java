package fr.zalvetec.computingages.vm;

/**
 * An error raised while running VM code.
 */
public class VmError extends RuntimeException {
    /**
     * Set once the message is considered to carry its position prefix.
     */
    private boolean positioned;

    public VmError(String message) {
        // Suppression and stack-trace capture are disabled, so creating one is cheap and
        // getStackTrace() is empty.
        super(message, null, false, false);
    }

    public boolean isPositioned() { return positioned; }

    /**
     * Builds an error whose message is treated as already positioned.
     *
     * @param message the terminal message (e.g. {@code attempt to call a nil value}).
     */
    static VmError located(String message) {
        VmError e = new VmError(message);
        e.positioned = true;
        return e;
    }

    /**
     * @param chunk the chunk name.
     * @param line the line number.
     * @return a copy of this error prefixed with {@code chunk:line:}.
     */
    VmError positioned(String chunk, int line) {
        // Returns a new error without checking isPositioned, so each call adds another prefix.
        VmError e = new VmError(chunk + ":" + line + ": " + getMessage());
        e.positioned = true;
        return e;
    }
}
