package fr.zalvetec.computingages.vm.lang;

/** An error in source code, located by chunk and line. */
public class CompileError extends RuntimeException {

    private final int line;

    /**
     * Line 0 means no particular line, as for sources too deeply nested to compile.
     */
    public CompileError(String chunk, int line, String message) {
        super(chunk + ":" + line + ": " + message);
        this.line = line;
    }

    public int line() {
        return line;
    }
}
