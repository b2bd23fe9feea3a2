package fr.zalvetec.computingages.vm;

import fr.zalvetec.computingages.vm.lang.CompileError;
import fr.zalvetec.computingages.vm.lang.Compiler;
import fr.zalvetec.computingages.vm.lang.Proto;
import fr.zalvetec.computingages.vm.lib.Stdlib;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * A complete computer: an interpreter with a per-tick instruction budget, an event queue, a terminal and a shell.
 */
public final class Machine {

    public static final String VERSION = "1.0";

    /**
     * When the queue is full, the oldest event is dropped to make room.
     */
    public static final int MAX_EVENTS = 256;
    public static final int MAX_TIMERS = 256;
    /**
     * Bounds back-to-back resumes in runProgram, so waits that are ready at once cannot keep one
     * tick busy forever.
     */
    private static final int MAX_RESUMES_PER_TICK = 16;

    public enum State {OFF, IDLE, RUNNING, SLEEPING, WAITING_EVENT, WAITING_INPUT, WAITING_POLL}

    private enum PowerRequest {NONE, REBOOT, SHUTDOWN}

    private final MachineSpec spec;
    private final MachineHost host;
    private final Terminal terminal;
    private final LineInput input;
    private final Shell shell;
    private final Random random = new Random();
    private final Map<String, Map<String, NativeFunction>> modules = new LinkedHashMap<>();
    private final Map<String, Object> extraGlobals = new LinkedHashMap<>();
    private final ArrayDeque<Event> events = new ArrayDeque<>();
    /**
     * Each entry is {due tick, timer id}.
     */
    private final List<long[]> timers = new ArrayList<>();

    private FileSystem fileSystem;
    //the current directory, as a resolved path relative to the filesystem root ("" = root)
    private String directory = "";
    //fraction of the tier's throughput the hardware is clocked to run at (0 to 1 full speed)
    private double clock = 1.0;
    /**
     * Leftover fraction of an instruction from earlier ticks, always in [0, 1).
     */
    private double budgetCarry;
    //cooperative wall-clock cutoff for the current run, in nanoTime
    private long tickDeadline = Long.MAX_VALUE;
    final Map<String, Object> imported = new HashMap<>();
    final Map<String, CallRequest.Continuation> importing = new HashMap<>();
    final Set<String> fileChunks = new HashSet<>();
    private Interpreter interp;
    private State state = State.OFF;
    private PowerRequest powerRequest = PowerRequest.NONE;
    private String label;
    private String program;
    private boolean replTask;
    private long ticks;
    private int nextTimerId = 1;
    /**
     * Instructions run by interpreters already thrown away, so the total keeps counting across
     * reboots.
     */
    private long executedBefore;

    private long wakeTick;
    private String eventFilter;
    private boolean listensForClicks;
    /**
     * -1 means the event wait has no timeout.
     */
    private long eventDeadline;
    private Yield.Poller poller;

    public Machine(MachineSpec spec, MachineHost host) {
        this.spec = spec;
        this.host = host;
        terminal = new Terminal(spec.termWidth(), spec.termHeight());
        input = new LineInput(terminal);
        shell = new Shell(this);
    }

    public MachineSpec spec() {
        return spec;
    }

    /**
     * Whether this machine has graphics (tier 2 and up).
     */
    public boolean hasGraphics() {
        return spec.tier() >= 2;
    }

    public MachineHost host() {
        return host;
    }

    public Terminal terminal() {
        return terminal;
    }

    public FileSystem fileSystem() {
        return fileSystem;
    }

    public void setFileSystem(FileSystem fs) {
        fileSystem = fs;
        // A current directory that does not exist on the new file system falls back to the root.
        if (fs == null || !fs.isDir(directory)) directory = "";
    }

    /** The current directory, relative to the filesystem root ("" for the root). */
    public String directory() {
        return directory;
    }

    void setDirectory(String directory) {
        this.directory = directory;
    }

    /** Resolves a possibly-relative path against the current directory. */
    public String resolve(String path) {
        return FileSystem.resolve(directory, path);
    }

    /** Sets the clock fraction, clamped to the range 0 to 1. */
    public void setClock(double clock) {
        this.clock = Math.max(0.0, Math.min(1.0, clock));
    }

    public double clock() {
        return clock;
    }

    /** Effective instructions per second at the current clock: the tier's rating at 20 ticks per second, scaled
     * by the clock. */
    public int instructionsPerSecond() {
        // E.g. 1000 instructions per tick at clock 0.5 gives 10000 per second.
        return (int) Math.round(spec.instructionsPerTick() * clock * 20.0);
    }

    /** Whether this chunk was loaded from a file. */
    boolean isFileChunk(String chunk) {
        return fileChunks.contains(chunk);
    }

    public State state() {
        return state;
    }

    public boolean isOn() {
        return state != State.OFF;
    }

    public boolean isProgramRunning() {
        return interp != null && interp.isActive();
    }

    /**
     * Whether a running program has waited for click events.
     */
    public boolean wantsClicks() {
        return listensForClicks && isProgramRunning();
    }

    /** The name of the running program, or null at the prompt. */
    public String currentProgram() {
        return program;
    }

    public String label() {
        return label;
    }

    public void setLabel(String label) {
        // An empty label is stored as null; the host is told even if the label did not change.
        this.label = (label == null || label.isEmpty()) ? null : label;
        host.onLabelChanged(this.label);
    }

    public long uptime() {
        return ticks;
    }

    public Random random() {
        return random;
    }

    public long memoryUsed() {
        return interp == null ? 0 : interp.memoryUsed();
    }

    /**
     * Recompute the memory figure now.
     */
    public long measureMemory() {
        if (interp == null) return 0;
        interp.measure();
        return interp.memoryUsed();
    }

    /** Instructions executed in total, including earlier sessions of this machine. */
    public long instructionsExecuted() {
        return executedBefore + (interp == null ? 0 : interp.executed());
    }

    LineInput input() {
        return input;
    }

    public void registerModule(String name, Map<String, NativeFunction> functions) {
        // The caller's map is copied; when booted the module is installed at once, otherwise on
        // the next boot.
        modules.put(name, new LinkedHashMap<>(functions));
        if (interp != null) installModule(name, modules.get(name));
    }

    public void unregisterModule(String name) {
        modules.remove(name);
        if (interp != null) interp.globals.put(name, null);
    }

    /** Names of the globals that hold tables (the libraries). */
    List<String> libraryNames() {
        List<String> names = new ArrayList<>();
        if (interp != null) interp.globals.forEach((k, v) -> {
            if (k instanceof String name && v instanceof VmTable) names.add(name);
        });
        names.sort(null);
        return names;
    }

    /** Members of one library, or null if there is no such library. */
    List<String> libraryFunctions(String library) {
        if (interp != null && interp.globals.get(library) instanceof VmTable table) {
            List<String> names = new ArrayList<>();
            table.forEach((k, v) -> names.add(String.valueOf(k)));
            names.sort(null);
            return names;
        }
        return null;
    }

    /** Names visible to programs: globals, library modules, and their members. */
    public List<String> globalNames() {
        List<String> names = new ArrayList<>();
        if (interp == null) return names;
        interp.globals.forEach((k, v) -> {
            // "arg" is left out because it belongs to the running program.
            if (!(k instanceof String name) || name.equals("arg")) return;
            names.add(name);
            if (v instanceof VmTable table) table.forEach((mk, mv) -> {
                if (!(mk instanceof String member)) return;
                names.add(name + "." + member);
                //one more level for tables nested inside a library
                if (mv instanceof VmTable inner)
                    inner.forEach((ik, iv) -> {
                        if (ik instanceof String key) names.add(name + "." + member + "." + key);
                    });
            });
        });
        names.sort(null);
        return names;
    }

    /** Makes a named global visible to programs together with built-in libraries. */
    public void registerGlobal(String name, Object value) {
        extraGlobals.put(name, value);
        if (interp != null) interp.globals.put(name, value);
    }

    private void installModule(String name, Map<String, NativeFunction> functions) {
        VmTable t = new VmTable();
        //module tables belong to the system, not to the scripts using them
        t.system = true;
        functions.forEach(t::put);
        interp.globals.put(name, t);
    }

    /** Power on: banner on screen and a fresh interpreter ready for input. */
    public void boot() {
        // Everything is reset first, so calling boot on a running machine works as a reboot.
        stopEverything();
        state = State.IDLE;
        interp = new Interpreter(this, spec.memoryCells());
        VmTable globals = new VmTable();
        globals.system = true;
        interp.globals = globals;
        interp.stringLib = Stdlib.install(globals);
        if (hasGraphics()) Stdlib.installGraphics(globals);
        //the stdlib tables belong to the system, not to the scripts
        globals.forEach((k, v) -> {
            if (v instanceof VmTable t) t.system = true;
        });
        //loaders served by the machine's own file system
        globals.put("import", Imports.FUNCTION);
        globals.put("require", Imports.FUNCTION);
        modules.forEach(this::installModule);
        // Extra globals go in last, so they replace stdlib or module entries with the same name.
        extraGlobals.forEach(globals::put);
        terminal.reset();
        terminal.setForeground(4);
        terminal.print("Brass OS " + VERSION + "\n");
        terminal.setForeground(0);
        terminal.print("Tier " + spec.tier() + " - " + spec.memoryCells() + " cells\n");
        terminal.setForeground(8);
        // Any language code starting with "fr" gets the French message.
        terminal.print(host.language().startsWith("fr")
                ? "Tapez help pour commencer.\n" : "Type help to get started.\n");
        terminal.setForeground(0);
        //run the startup file if there is one
        if (fileSystem != null && fileSystem.read("startup") != null)
            startFile("startup", List.of());
        //a running startup program keeps the terminal; otherwise show the prompt
        if (!isProgramRunning()) shell.prompt();
    }

    public void shutdown() {
        stopEverything();
        terminal.reset();
        host.onTerminalChanged();
        terminal.clearDirty();
    }

    private void stopEverything() {
        if (interp != null) {
            // The count is saved before the interpreter is dropped.
            executedBefore += interp.executed();
            interp.abort();
        }
        interp = null;
        state = State.OFF;
        powerRequest = PowerRequest.NONE;
        events.clear();
        timers.clear();
        program = null;
        poller = null;
        ticks = 0;
        //every session starts in the root directory
        directory = "";
        //half-run ticks must not carry extra instructions over to the next session
        budgetCarry = 0;
        shell.cancelRequest();
        shell.leaveRepl();
        forgetImports();
    }

    /**
     * Each run starts without any imported modules.
     */
    private void forgetImports() {
        imported.clear();
        importing.clear();
        fileChunks.clear();
    }

    //reboot/shutdown are relayed to the host at the end of the tick
    public void requestReboot() {
        powerRequest = PowerRequest.REBOOT;
    }

    public void requestShutdown() {
        powerRequest = PowerRequest.SHUTDOWN;
    }

    public void queueEvent(Event event) {
        if (state == State.OFF) return;
        // The newest event is always kept.
        if (events.size() >= MAX_EVENTS) events.poll();
        events.add(event);
    }

    /**
     * Queues an event only if all queued events stay within a quarter of the machine's memory;
     * returns whether it was queued.
     */
    public boolean offerEvent(Event event) {
        if (state == State.OFF) return false;
        // The limit uses integer division, e.g. 4096 cells allows 1024 cells of queued events.
        if (queuedEventCells() + event.cells() > spec.memoryCells() / 4) return false;
        queueEvent(event);
        return true;
    }

    public int startTimer(int delayTicks) {
        if (timers.size() >= MAX_TIMERS) throw new VmError("too many timers");
        int id = nextTimerId++;
        // A delay below 1 becomes 1, so a timer fires on a later tick. Ids keep increasing across
        // sessions because nextTimerId is never reset.
        timers.add(new long[]{ticks + Math.max(1, delayTicks), id});
        return id;
    }

    public void terminate() {
        if (state == State.OFF) return;
        if (!isProgramRunning()) {
            //at the prompt there is nothing to interrupt: no error, a new prompt
            terminal.print("^T");
            shell.cancelRequest();
            shell.leaveRepl();
            shell.prompt();
            return;
        }
        // The program is ended before the terminal is reset, then the message is printed on the
        // cleared screen.
        endProgram();
        terminal.reset();
        printError("Terminated");
        shell.prompt();
    }

    /**
     * Kills whatever is running, prints the message and gets back to a prompt.
     */
    public void fail(String message) {
        if (state == State.OFF) return;
        try {
            // A program is ended only if one is running, since endProgram touches the interpreter.
            if (isProgramRunning()) endProgram();
            shell.cancelRequest();
            printError(message);
            shell.prompt();
        } catch (RuntimeException e) {
            //if even that fails, turn the machine off
            shutdown();
        }
    }

    /**
     * Starts a file as a program; returns false when no program could be started.
     */
    public boolean runFile(String name, List<String> args) {
        // Refused while a program runs, before boot, or while a shell command waits.
        if (isProgramRunning() || interp == null || shell.waiting()) return false;
        leavePrompt();
        boolean started = startFile(name, args);
        //the error has been printed: show a new prompt
        if (!started) shell.prompt();
        return started;
    }

    /**
     * Compiles and runs source as a program;
     * returns false when the machine is busy or not booted, or the program could not be started.
     */
    public boolean runSource(String name, String source) {
        if (isProgramRunning() || interp == null || shell.waiting()) return false;
        leavePrompt();
        boolean started = start(name, source, false);
        if (!started) shell.prompt();
        return started;
    }

    /**
     * Moves to a fresh line if the cursor is not at the start of one.
     */
    private void leavePrompt() {
        if (terminal.cursorX() > 0) terminal.newline();
    }

    boolean startFile(String name, List<String> args) {
        String path;
        try {
            path = resolve(name);
        } catch (FileSystem.FsException e) {
            printError(e.getMessage());
            return false;
        }
        String source = fileSystem == null ? null : fileSystem.read(path);
        if (source == null) {
            printError(fileSystem != null && fileSystem.isDir(path)
                    ? "'" + name + "' is a folder: cd " + name : "No such file: " + name);
            return false;
        }
        VmTable argTable = Values.listOf(args);
        // arg[0] holds the resolved path of the file.
        argTable.put(0.0, path);
        interp.globals.put("arg", argTable);
        //the chunk is named by its resolved path
        fileChunks.add(path);
        return start(path, source, false);
    }

    /**
     * Runs a line typed at the prompt: as an expression if it is one, otherwise as plain code.
     */
    void evaluate(String line) {
        boolean expression = true;
        Proto proto;
        try {
            // "return " + line compiles only when the line is an expression, so typing 1+2 prints
            // 3.
            proto = Compiler.compile("return " + line, "brass");
        } catch (CompileError e) {
            //not an expression: compile it as plain code
            proto = null;
            expression = false;
        }
        if (proto == null) {
            try {
                proto = Compiler.compile(line, "brass");
            } catch (CompileError e) {
                printError(e.getMessage());
                return;
            }
        }
        // The expression flag becomes the repl flag, so only expressions print their result.
        startCompiled("brass", proto, expression);
    }

    private boolean start(String name, String source, boolean repl) {
        Proto proto;
        try {
            proto = Compiler.compile(source, name);
        } catch (CompileError e) {
            printError(e.getMessage());
            return false;
        }
        return startCompiled(name, proto, repl);
    }

    private boolean startCompiled(String name, Proto proto, boolean repl) {
        try {
            interp.start(interp.load(proto));
        } catch (VmError e) {
            printError(e.getMessage());
            return false;
        }
        program = name;
        listensForClicks = false;
        replTask = repl;
        state = State.RUNNING;
        terminal.setCursorBlink(false);
        return true;
    }

    void printError(String message) {
        int fg = terminal.foreground();
        if (terminal.cursorX() > 0) terminal.newline();
        terminal.setForeground(14);
        terminal.print(message + "\n");
        terminal.setForeground(fg);
    }

    /**
     * Advances the machine by one game tick.
     */
    public void tick() {
        if (state == State.OFF) return;
        ticks++;
        // Cleared every tick, so timedOut() reports only the current tick.
        if (interp != null) interp.timedOut = false;
        // Timers fire first, so a timer due this tick can wake a waiting program in the same tick.
        fireTimers();

        if (isProgramRunning()) {
            // pollWait may set RUNNING again, and the program then runs in this same tick.
            if (state != State.RUNNING) pollWait();
            if (state == State.RUNNING) runProgram();
        } else if (shell.waiting()) {
            //a shell command is waiting for a result
            shell.pollRequest();
        } else {
            // At the prompt, events other than input are thrown away.
            String line = consumeInput(true);
            if (line != null) {
                shell.execute(line);
                //a shell command may have started a program
                if (isProgramRunning()) runProgram();
            }
        }

        if (terminal.isDirty()) {
            host.onTerminalChanged();
            terminal.clearDirty();
        }
        // The request is read and cleared before it goes to the host, so each request is passed on
        // once.
        PowerRequest request = powerRequest;
        powerRequest = PowerRequest.NONE;
        if (request == PowerRequest.REBOOT) host.requestReboot();
        else if (request == PowerRequest.SHUTDOWN) host.requestShutdown();
    }

    private void fireTimers() {
        Iterator<long[]> it = timers.iterator();
        while (it.hasNext()) {
            long[] t = it.next();
            // Due timers are removed through the iterator while it walks the list.
            if (t[0] <= ticks) {
                it.remove();
                queueEvent(Event.of("timer", "id", t[1]));
            }
        }
    }

    private String consumeInput(boolean discardOthers) {
        String line = null;
        ArrayDeque<Event> kept = new ArrayDeque<>();
        // Stops at the first finished line; later events stay queued for the next tick.
        while (line == null && !events.isEmpty()) {
            Event e = events.poll();
            if (LineInput.isInput(e)) line = input.handle(e);
            else if (!discardOthers) kept.add(e);
        }
        //put the kept events back at the front, in their original order
        while (!kept.isEmpty()) events.addFirst(kept.pollLast());
        return line;
    }

    /**
     * Checks whether a waiting program can resume this tick.
     */
    private void pollWait() {
        switch (state) {
            case SLEEPING -> {
                if (ticks >= wakeTick) resume(null);
            }
            case WAITING_EVENT -> {
                while (!events.isEmpty()) {
                    Event e = events.poll();
                    // Events that do not match the filter are dropped while waiting.
                    if (eventFilter == null || eventFilter.equals(e.name())) {
                        resume(e.toTable());
                        return;
                    }
                }
                // The timeout counts only when no matching event arrived this tick.
                if (eventDeadline >= 0 && ticks >= eventDeadline) resume(null);
            }
            case WAITING_INPUT -> {
                String line = consumeInput(false);
                if (line != null) resume(line);
            }
            case WAITING_POLL -> {
                Object value;
                try {
                    value = poller.poll();
                } catch (RuntimeException e) {
                    // A poller that throws counts as ready with a null result.
                    value = null;
                }
                if (value != Yield.NOT_READY) resume(Values.toVm(value));
            }
            default -> {
            }
        }
    }

    private void resume(Object value) {
        poller = null;
        state = State.RUNNING;
        interp.resume(value);
    }

    private int tickBudget() {
        //a fraction clock runs proportionally fewer instructions each tick; the carry preserves the long-run rate
        budgetCarry += spec.instructionsPerTick() * clock;
        // E.g. 33 per tick at clock 0.5 adds 16.5 each tick, giving 16, 17, 16, 17 instructions.
        int budget = (int) budgetCarry;
        budgetCarry -= budget;
        return budget;
    }

    /**
     * Sets the wall-clock deadline (in nanoTime) handed to the interpreter on each run.
     */
    public void setTickDeadline(long nanoTime) {
        tickDeadline = nanoTime;
    }

    /** Whether the interpreter hit the deadline during this tick. */
    public boolean timedOut() {
        return interp != null && interp.timedOut;
    }

    private void runProgram() {
        int budget = tickBudget();
        interp.setDeadline(tickDeadline);
        //several waits can resume back to back, but only a bounded number of times per tick
        for (int i = 0; i < MAX_RESUMES_PER_TICK && state == State.RUNNING; i++) {
            int status = interp.run(budget, i == 0);
            switch (status) {
                case Interpreter.BUDGET -> {
                    return;
                }
                case Interpreter.SUSPENDED -> {
                    // A HALT yield has already ended the program.
                    if (!enterWait(interp.yield)) return;
                    // A wait that is already met resumes now instead of waiting for the next tick.
                    pollWait();
                }
                case Interpreter.FINISHED -> {
                    Object result = interp.result;
                    // The result is read before endProgram clears the program state.
                    boolean printResult = replTask && result != null;
                    endProgram();
                    if (printResult) terminal.print(Values.tostring(result) + "\n");
                    shell.prompt();
                }
                default -> {
                    // The error is read before endProgram aborts the interpreter.
                    VmError error = interp.error;
                    endProgram();
                    printError(error.getMessage());
                    shell.prompt();
                }
            }
        }
    }

    /**
     * @return false when the program ended instead of waiting.
     */
    private boolean enterWait(Yield y) {
        switch (y.kind) {
            case SLEEP -> {
                state = State.SLEEPING;
                wakeTick = ticks + y.ticks;
            }
            case EVENT -> {
                state = State.WAITING_EVENT;
                eventFilter = y.filter;
                //waiting for any event or for a click means the program wants clicks
                if (y.filter == null || y.filter.equals("click")) listensForClicks = true;
                // A negative tick count means no deadline.
                eventDeadline = y.ticks >= 0 ? ticks + y.ticks : -1;
            }
            case LINE -> {
                state = State.WAITING_INPUT;
                // Line reads from programs have no prompt, history or completion.
                input.begin("", y.mask, null, null);
            }
            case POLL -> {
                state = State.WAITING_POLL;
                poller = y.poller;
            }
            case HALT -> {
                endProgram();
                return false;
            }
            default -> {
            }
        }
        return true;
    }

    private void endProgram() {
        interp.abort();
        //the arg table belongs to the program that just ended
        interp.globals.put("arg", null);
        forgetImports();
        program = null;
        replTask = false;
        poller = null;
        state = State.IDLE;
        terminal.setCursorBlink(false);
        //re-measure memory now that the program is gone
        interp.measure();
    }

    /**
     * Values of the modules imported by the running program.
     */
    Iterable<Object> importedValues() {
        return imported.values();
    }

    /**
     * Total cells used by the queued events.
     */
    long queuedEventCells() {
        long cells = 0;
        for (Event e : events) cells += e.cells();
        return cells;
    }

    /**
     * Every table, function or iterator held in the fields of queued events.
     */
    List<Object> queuedEventValues() {
        // Only fields holding tables, script functions or iterators are collected.
        List<Object> values = new ArrayList<>();
        for (Event e : events)
            for (Object value : e.fields().values())
                if (value instanceof VmTable || value instanceof ScriptFunction || value instanceof VmIterator)
                    values.add(value);
        return values;
    }
}
