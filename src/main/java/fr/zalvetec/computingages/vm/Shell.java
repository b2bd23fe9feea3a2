/*
 * Turns each typed line either into Brass code for the machine's evaluator, while the REPL is
 * open, or into a shell command picked by the first word and run against the machine's file system
 * relative to its working directory. Errors from any command come back as exceptions and are
 * printed, and the prompt is then reopened unless a program was started or a sharing request is
 * pending. Upload and download register a future and a callback through await; the caller then
 * polls pollRequest, which runs the callback once the answer arrives or gives up after
 * REQUEST_TIMEOUT polls. After that it reopens the prompt. Tab completion and command history are
 * handed to the machine's input line each time the prompt opens.
 */
package fr.zalvetec.computingages.vm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.function.Consumer;

/**
 * The interactive command line of a {@link Machine}.
 *
 * <p>Runs shell commands over the machine's {@link FileSystem} relative to its working
 * directory, hosts the Brass REPL, and handles program sharing (upload / download)
 * while keeping the prompt closed until the answer arrives.</p>
 */
final class Shell {

    /**
     * Listed by help and offered by tab completion while the first word is being typed, so a new
     * command needs both a case in command and an entry here.
     */
    private static final List<String> COMMANDS = List.of("help", "examples", "ls", "cd", "mkdir", "cat",
        "edit", "run", "rm", "cp", "mv", "upload", "download", "label", "mem", "id",
        "clear", "brass", "reboot", "shutdown");

    /**
     * Supplies everything the shell acts on: terminal, file system, working directory, host,
     * libraries and program start.
     */
    private final Machine machine;
    /** The brass REPL is open: input is Brass code instead of shell commands. */
    private boolean repl;

    // --- Sharing request in flight: the prompt is suspended until pollRequest()
    // delivers the answer or gives up. ---
    private CompletableFuture<String> request;
    /**
     * Callback that receives the answer text; it is set and cleared together with request, so one
     * is null exactly when the other is.
     */
    private Consumer<String> onAnswer;
    /**
     * Polls counted since await reset it to zero; pollRequest only increments it while the answer
     * is still missing.
     */
    private int waited;
    /** Number of polls before an unanswered request is abandoned. */
    private static final int REQUEST_TIMEOUT = 1200;

    /** Command-line history. */
    private final List<String> history = new ArrayList<>();

    Shell(Machine machine) {
        this.machine = machine;
    }

    /** Brings a fresh prompt onto a clean line, ready for input. */
    void prompt() {
        // The input line must start at column zero, so leftover output from a program or a message
        // is closed off first.
        if (term().cursorX() > 0) {
            term().newline();
        }
        // The working directory may have been deleted since: fall back to the root.
        FileSystem fs = machine.fileSystem();
        // Without a medium there is nothing to check, so the directory is kept as it is.
        if (fs != null && !fs.isDir(machine.directory())) {
            machine.setDirectory("");
        }
        // The same history list is passed on each time, so earlier lines stay reachable, and
        // complete is used for tab completion in both modes.
        machine.input().begin(repl ? "brass> " : promptText(), null, history, this::complete);
    }

    /** The working-directory prompt, truncated to half the screen width. */
    private String promptText() {
        // The empty string stands for the root, which gets the bare "> " prompt.
        String dir = machine.directory();
        if (dir.isEmpty()) {
            return "> ";
        }
        String shown = "/" + dir;
        // Half the screen, but never below 8, so very narrow terminals still show a few characters
        // of the path.
        int max = Math.max(8, term().width() / 2);
        if (shown.length() > max) {
            // The tail of the path is kept: with a width of 40, max is 20, so a 25-character
            // "/a/long/..." path becomes "..." plus its last 17 characters, 20 in all.
            shown = "..." + shown.substring(shown.length() - max + 3);
        }
        return shown + "> ";
    }

    /**
     * Only clears the flag; the next prompt() then shows the working-directory prompt instead of
     * "brass> ".
     */
    void leaveRepl() {
        this.repl = false;
    }

    private Terminal term() {
        return machine.terminal();
    }

    private void println(String s) {
        this.term().print(s + "\n");
    }

    /**
     * Matches any French locale code, such as "fr" or "fr_fr"; every other language gets the
     * English texts.
     */
    private boolean french() {
        return machine.host().language().startsWith("fr");
    }

    private String tr(String english, String french) {
        return french() ? french : english;
    }

    /** Runs one line: Brass while the REPL is open, otherwise a shell command. */
    void execute(String line) {
        if (repl) {
            // "exit" with surrounding spaces also closes the REPL, and blank lines are not sent to
            // the evaluator.
            if (line.trim().equals("exit")) {
                repl = false;
            } else if (!line.isBlank()) {
                machine.evaluate(line);
            }
        } else {
            // The trimmed line is passed on, so command never sees leading or trailing blanks.
            command(line.trim());
        }
        // When a program is running, or a sharing request is pending, the prompt stays closed
        // here; pollRequest reopens it once the request has ended.
        if (!machine.isProgramRunning() && this.request == null) {
            prompt();
        }
    }

    /** Is a sharing request waiting for its answer? The prompt stays closed meanwhile. */
    boolean waiting() {
        // Callers should only call pollRequest while this is true, since pollRequest reads request
        // without a null check.
        return this.request != null;
    }

    /** Takes the answer once available, or gives up after the timeout. */
    void pollRequest() {
        // Returns early while the answer is missing and at most 1200 polls have passed; on the
        // 1201st unanswered poll, waited becomes 1201 and the request is given up.
        if (!this.request.isDone() && ++this.waited <= REQUEST_TIMEOUT) {
            return;
        }
        // The request state is cleared before the callback runs, so a callback that throws, or the
        // prompt below, never sees a stale pending request.
        CompletableFuture<String> done = this.request;
        Consumer<String> then = this.onAnswer;
        this.request = null;
        this.onAnswer = null;
        // The progress message is still on the current line: continue below it.
        if (this.term().cursorX() > 0) {
            this.term().newline();
        }
        try {
            // A timed-out future is cancelled and turned into an UNREACHABLE failure, which the
            // catch below prints like any other sharing problem.
            if (!done.isDone()) {
                done.cancel(true);
                throw new ProgramSharing.Failure(ProgramSharing.Problem.UNREACHABLE);
            }
            // join wraps a failure of the service in a CompletionException, and a cancelled future
            // throws CancellationException instead.
            then.accept(done.join());
        } catch (CompletionException | CancellationException e) {
            // A sharing Failure inside the wrapper keeps its own problem; any other cause, or none
            // as after a cancellation, is reported as UNREACHABLE.
            machine.printError(this.explain(e.getCause() instanceof ProgramSharing.Failure f
                ? f.problem : ProgramSharing.Problem.UNREACHABLE));
        } catch (ProgramSharing.Failure e) {
            machine.printError(this.explain(e.problem));
        } catch (IllegalArgumentException | FileSystem.FsException e) {
            machine.printError(e.getMessage());
        }
        // The prompt reopens after every handled outcome, success or error.
        this.prompt();
    }

    /** Drops a pending request; a late answer must not touch anyone. */
    void cancelRequest() {
        // A no-op when nothing is pending, so it can be called unconditionally.
        if (this.request == null) {
            return;
        }
        // With request and onAnswer cleared, pollRequest has nothing to deliver, so a late answer
        // never runs the callback.
        this.request.cancel(true);
        this.request = null;
        this.onAnswer = null;
    }

    /**
     * Once request is set, execute skips its prompt() call, which keeps the input closed until
     * pollRequest ends the wait.
     */
    private void await(CompletableFuture<String> answer, Consumer<String> then) {
        this.request = answer;
        this.onAnswer = then;
        this.waited = 0;
    }

    private void command(String line) {
        if (line.isEmpty()) {
            return;
        }
        // The line is trimmed and non-empty here, so words[0] is never empty and runs of spaces
        // separate arguments.
        String[] words = line.split("\\s+");
        String cmd = words[0];
        // Holds every word after the command, and is an empty array for a bare command.
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        // Null when no medium is inserted; cases that need storage go through needFs, which turns
        // that into a readable error.
        FileSystem fs = machine.fileSystem();

        try {
            switch (cmd) {
                case "help" -> {
                    if (args.length > 0) { // help <library>: its function list
                        List<String> functions = machine.libraryFunctions(args[0]);
                        // A null list means no library by that name exists on this machine.
                        if (functions == null) {
                            throw new IllegalArgumentException("No library '" + args[0] + "'");
                        }
                        println(args[0] + ": " + String.join(", ", functions));
                    } else {
                        println(tr("Commands: ", "Commandes : ") + String.join(", ", COMMANDS));
                        println(tr("Libraries: ", "Bibliothèques : ") + String.join(", ", machine.libraryNames()));
                        println(tr("New here? 'examples' gives ready-made programs.",
                            "Débutant ? 'examples' donne des programmes tout faits."));
                        println(tr("'edit < file>' writes a program, then type its name to run it.",
                            "'edit <fichier>' écrit un programme ; tapez son nom pour le lancer."));
                        println(tr("'help <library>' lists its functions (help rs).",
                            "'help <bibliothèque>' liste ses fonctions (help rs)."));
                        println(tr("Folders: mkdir, cd, 'edit <folder>'. import \"lib\" loads another file.",
                            "Dossiers : mkdir, cd, 'edit <dossier>'. import \"lib\" charge un autre fichier."));
                        println(tr("'upload < file or folder>' shares it online, 'download <code>' gets it back.",
                            "'upload <fichier ou dossier>' le partage en ligne, 'download <code>' le récupère."));
                    }
                }
                case "examples" -> this.examples(args, fs);
                case "ls" -> {
                    fs = needFs(fs);
                    // Without an argument the working directory is listed; a path argument is
                    // resolved relative to it.
                    String dir = args.length > 0 ? machine.resolve(args[0]) : machine.directory();
                    if (!fs.isDir(dir)) {
                        // The message tells a file apart from a missing name, using the name the
                        // player typed.
                        throw new IllegalArgumentException(
                            fs.exists(dir) ? "'" + args[0] + "' is a file" : "No folder '" + args[0] + "'");
                    }
                    this.list(fs, dir);
                    println(fs.free() + " / " + fs.capacity() + " bytes free");
                }
                case "cd" -> {
                    fs = needFs(fs);
                    // cd with no argument returns to the root, which is the empty path.
                    String dir = args.length == 0 ? "" : machine.resolve(args[0]);
                    if (!fs.isDir(dir)) {
                        throw new IllegalArgumentException(
                            fs.exists(dir) ? "'" + args[0] + "' is a file" : "No folder '" + args[0] + "'");
                    }
                    machine.setDirectory(dir);
                }
                case "mkdir" -> {
                    String name = arg(args, 0, "mkdir <folder>");
                    String dir = machine.resolve(name);
                    // needFs has already rejected a missing medium, so fs is non-null on the next
                    // line.
                    if (needFs(fs).exists(dir)) {
                        throw new IllegalArgumentException("'" + name + "' already exists");
                    }
                    fs.makeDir(dir);
                }
                case "cat" -> {
                    String name = arg(args, 0, "cat < file>");
                    String path = machine.resolve(name);
                    // read gives null for both a folder and a missing path; the check below picks
                    // which message to show.
                    String text = needFs(fs).read(path);
                    if (text == null) {
                        throw new IllegalArgumentException(
                            fs.isDir(path) ? "'" + name + "' is a folder" : "No such file");
                    }
                    // End on a fresh line unless the text is empty or already does.
                    this.term().print(text.endsWith("\n") || text.isEmpty() ? text : text + "\n");
                }
                case "edit" -> {
                    // With no argument the working directory itself is opened in the editor.
                    String path = args.length == 0 ? machine.directory() : machine.resolve(args[0]);
                    needFs(fs);
                    machine.host().openEditor(path);
                }
                case "run" ->
                    machine.startFile(arg(args, 0, "run < file> [args]"), Arrays.asList(args).subList(1, args.length));
                case "rm" -> {
                    // The -r flag is only recognised as the first argument.
                    boolean recursive = args.length > 0 && args[0].equals("-r");
                    String name = arg(args, recursive ? 1 : 0, "rm [-r] < file or folder>");
                    String path = machine.resolve(name);
                    // The resolved root is the empty path and is refused before anything is
                    // touched.
                    if (path.isEmpty()) {
                        throw new IllegalArgumentException(
                            tr("The root cannot be deleted", "La racine ne peut pas être supprimée"));
                    }
                    if (!needFs(fs).exists(path)) {
                        throw new IllegalArgumentException("No such file");
                    }
                    // An empty folder is deleted without -r; a folder with entries needs the flag.
                    if (fs.isDir(path) && !recursive && !fs.list(path).isEmpty()) {
                        throw new IllegalArgumentException(tr("'" + name + "' is not empty: rm -r " + name,
                            "'" + name + "' n'est pas vide : rm -r " + name));
                    }
                    fs.delete(path);
                }
                case "cp", "mv" -> {
                    String from = machine.resolve(arg(args, 0, cmd + " <from> <to>"));
                    String to = machine.resolve(arg(args, 1, cmd + " <from> <to>"));
                    // The empty path is the root, which is refused as a source just like a missing
                    // one.
                    if (from.isEmpty() || !needFs(fs).exists(from)) {
                        throw new IllegalArgumentException("No such file");
                    }
                    // When the destination is an existing folder, the source's own name is
                    // appended inside it, so "cp a lib" with folder lib becomes lib/a.
                    if (fs.isDir(to)) { // into an existing directory, like cp file dir/
                        to = FileSystem.child(to, FileSystem.name(from));
                    }
                    if (cmd.equals("mv")) {
                        fs.move(from, to);
                    } else {
                        fs.copy(from, to);
                    }
                }
                case "upload" -> upload(arg(args, 0, "upload < file or folder>"), fs);
                // The optional second word is the name to save under; without it the bundle's own
                // name is used when the answer arrives.
                case "download" -> download(arg(args, 0, "download <code> [name]"), args.length > 1 ? args[1] : null, fs);
                case "label" -> {
                    if (args.length == 0) {
                        println(machine.label() == null ? "No label" : "Label: " + machine.label());
                    } else {
                        String label = String.join(" ", args);
                        // The words are joined with single spaces and the result is cut to at most
                        // 32 characters.
                        machine.setLabel(label.length() > 32 ? label.substring(0, 32) : label);
                    }
                }
                case "mem" -> println("Memory: " + machine.measureMemory() + " / "
                    + machine.spec().memoryCells() + " cells");
                case "id" -> println("Computer #" + machine.host().machineId()
                    + (machine.label() == null ? "" : " \"" + machine.label() + "\""));
                case "clear" -> {
                    // Text and pixels are both wiped and the cursor returns to the top-left
                    // corner.
                    this.term().clear();
                    this.term().clearPixels();
                    this.term().setCursor(0, 0);
                }
                case "brass" -> {
                    // From now on execute sends lines to the evaluator, and the prompt it opens at
                    // the end reads "brass> ".
                    this.repl = true;
                    println("Brass 1.0 - type 'exit' to leave.");
                }
                case "reboot" -> machine.requestReboot();
                case "shutdown" -> machine.requestShutdown();
                default -> { // a program name, or an error
                    // Any other first word is tried as a program name; program returns null when
                    // there is no medium or the name cannot be resolved.
                    String path = this.program(fs, cmd);
                    // A non-null path implies fs is non-null, since program returns null without a
                    // medium; readable content means a file, so it is started with every argument.
                    if (path != null && fs.read(path) != null) {
                        machine.startFile(cmd, Arrays.asList(args));
                    } else if (path != null && fs.isDir(path)) {
                        throw new IllegalArgumentException(
                            tr("'" + cmd + "' is a folder: cd " + cmd, "'" + cmd + "' est un dossier : cd " + cmd));
                    } else {
                        throw new IllegalArgumentException("No such program: " + cmd);
                    }
                }
            }
        } catch (IllegalArgumentException | FileSystem.FsException e) {
            machine.printError(e.getMessage());
        } catch (ProgramSharing.Failure e) {
            machine.printError(this.explain(e.problem));
        }
    }

    /**
     * upload: packs the target (file or folder) and sends it to the sharing service;
     * the returned code is printed on the terminal and handed over to the player.
     */
    private void upload(String typed, FileSystem fs) {
        // The target is resolved relative to the working directory, and the empty root is
        // accepted, which uploads the whole medium.
        String path = machine.resolve(typed);
        if (!needFs(fs).exists(path)) {
            throw new IllegalArgumentException("No such file");
        }
        ProgramSharing sharing = this.sharing();
        // The name written down is the target's own: the folder keeps its name.
        String name = path.isEmpty() ? "disk" : FileSystem.name(path);
        ProgramBundle bundle = ProgramBundle.pack(fs, path, name);
        String json = bundle.toJson();
        // Two separate limits apply: the packed content against MAX_SIZE, and the UTF-8 length of
        // the JSON against a cap three times the 1048576 bytes named in the message.
        if (bundle.size() > ProgramBundle.MAX_SIZE || ProgramBundle.utf8(json) > 3145728L) {
            throw new IllegalArgumentException(tr(
                "Too big to share: " + bundle.size() + " bytes (1048576 at most)",
                "Trop gros pour être partagé : " + bundle.size() + " octets (1048576 au plus)"));
        }
        // The progress text is left without a newline; pollRequest moves below it before printing
        // the result.
        term().print(tr("Uploading '" + name + "' (" + bundle.size() + " bytes)...",
            "Envoi de '" + name + "' (" + bundle.size() + " octets)..."));
        // The callback runs later from pollRequest, receiving the code returned by the service.
        this.await(sharing.upload(json), code -> {
            String shown = ProgramBundle.formatCode(code);
            int fg = this.term().foreground();
            // The earlier foreground colour is saved above and restored right after the code, so
            // later output keeps the normal colour.
            this.term().setForeground(4); // the code stands out in its own colour
            this.println(this.tr("Code: ", "Code : ") + shown);
            this.term().setForeground(fg);
            this.println(this.tr("Get it anywhere: download " + shown,
                "Récupérez-le partout : download " + shown));
            // The hint depends on whether handOver accepted the name and code.
            if (sharing.handOver(name, shown)) {
                this.println(this.tr("Click the code to copy it (here or in the chat).",
                    "Cliquez sur le code pour le copier (ici ou chat)."));
            } else {
                this.println(this.tr("Click the code to copy it.",
                    "Cliquez sur le code pour le copier."));
            }
        });
    }

    /**
     * download: the code is validated and a read-only medium or a taken target name is
     * refused before the request is sent.
     */
    private void download(String typed, String chosen, FileSystem fs) {
        // normalizeCode returns null when the typed text is not a valid code.
        String code = ProgramBundle.normalizeCode(typed);
        if (code == null) {
            throw new IllegalArgumentException(tr(
                "'" + typed + "' is not a program code (like ABCD-EFGH-JKMN)",
                "'" + typed + "' n'est pas un code de programme (comme ABCD-EFGH-JKMN)"));
        }
        String shown = ProgramBundle.formatCode(code);
        // A read-only medium is refused before the request goes out, so no transfer is spent on an
        // answer that cannot be saved.
        if (needFs(fs).isReadOnly()) {
            throw new IllegalArgumentException(tr("This medium is read-only", "Ce support est en lecture seule"));
        }
        // Only a chosen name can be checked this early; a bundle's own name is known only once it
        // arrives.
        if (chosen != null) {
            this.checkFree(fs, chosen, shown);
        }
        ProgramSharing sharing = this.sharing();
        term().print(tr("Downloading " + shown + "...", "Téléchargement de " + shown + "..."));
        this.await(sharing.download(code), json -> {
            ProgramBundle bundle = ProgramBundle.parse(json);
            // The medium is fetched again at reception, since it may have been removed or swapped
            // while waiting; a missing one throws and pollRequest prints the error.
            FileSystem now = needFs(machine.fileSystem());
            String file = chosen != null ? chosen : bundle.name; // a folder keeps the uploader's name
            // Checked again because a file with that name may have been created while the request
            // was pending.
            String path = this.checkFree(now, file, shown);
            // The room check happens before unpacking, so a bundle that does not fit leaves the
            // medium unchanged.
            if (bundle.size() > now.free()) {
                throw new IllegalArgumentException(tr(
                    "Not enough room on the medium: " + bundle.size() + " bytes needed, " + now.free() + " free",
                    "Pas assez de place sur le support : " + bundle.size() + " octets requis, "
                        + now.free() + " libres"));
            }
            bundle.unpack(now, path);
            if (bundle.folder) {
                this.println(this.tr("Saved as '" + file + "/' (" + bundle.fileCount()
                        + " files). Open it: edit " + file,
                    "Copié dans '" + file + "/' (" + bundle.fileCount()
                        + " fichiers). Ouvrez-le : edit " + file));
            } else {
                this.println(this.tr("Saved as '" + file + "'. Read it: edit " + file
                        + "   Run it: " + file,
                    "Copié dans '" + file + "'. Lisez-le : edit " + file
                        + "   Lancez-le : " + file));
            }
        });
    }

    /** Also re-checked at reception time: the file may have appeared meanwhile. */
    private String checkFree(FileSystem fs, String name, String code) {
        // Returns the resolved path so the caller can unpack to the exact location that was
        // checked.
        String path = machine.resolve(name);
        if (fs.exists(path)) {
            throw new IllegalArgumentException(tr(
                "'" + name + "' already exists: download " + code + " <other name>",
                "'" + name + "' existe déjà : download " + code + " <autre nom>"));
        }
        return path;
    }

    /** The host's sharing service; fails with DISABLED when there is none. */
    private ProgramSharing sharing() {
        // A host without sharing returns null, which becomes a DISABLED failure the callers print
        // through explain.
        ProgramSharing sharing = machine.host().sharing();
        if (sharing == null) {
            throw new ProgramSharing.Failure(ProgramSharing.Problem.DISABLED);
        }
        return sharing;
    }

    /** An error the player can act on, instead of a status code. */
    private String explain(ProgramSharing.Problem problem) {
        // The switch expression covers the enum's constants without a default, so adding a problem
        // requires a message here.
        return switch (problem) {
            case DISABLED -> tr("Sharing programs is turned off on this server",
                "Le partage de programmes est désactivé sur ce serveur");
            case UNREACHABLE -> tr("The sharing service does not answer: try again later",
                "Le service de partage ne répond pas : réessayez plus tard");
            case BUSY -> tr("Too many transfers at once: try again in a moment",
                "Trop de transferts en même temps : réessayez dans un instant");
            case TOO_LARGE -> tr("Too big to share (1048576 bytes at most)",
                "Trop gros pour être partagé (1048576 octets au plus)");
            case RATE_LIMITED -> tr("Too many transfers from this server: wait a few minutes",
                "Trop de transferts depuis ce serveur : attendez quelques minutes");
            case QUOTA -> tr("You made many transfers this hour: wait a little",
                "Vous avez fait beaucoup de transferts cette heure-ci : patientez un peu");
            case NOT_FOUND -> tr("No program has this code", "Aucun programme n'a ce code");
            case FULL -> tr("The sharing service is full: try again later",
                "Le service de partage est plein : réessayez plus tard");
            case REFUSED -> tr("The sharing service refused this program",
                "Le service de partage a refusé ce programme");
            case DAMAGED -> tr("The program received is damaged", "Le programme reçu est endommagé");
            case OUTDATED -> tr("This program needs a newer version of the mod",
                "Ce programme demande une version plus récente du mod");
        };
    }

    /** Resolves a bare program name to a path, or {@code null}. */
    private String program(FileSystem fs, String cmd) {
        // No medium means no program can be found, and the caller then reports "No such program".
        if (fs == null) {
            return null;
        }
        try {
            // A name that cannot be resolved counts as no program instead of an error.
            return machine.resolve(cmd);
        } catch (FileSystem.FsException e) {
            return null;
        }
    }

    private void list(FileSystem fs, String dir) {
        List<String> names = fs.list(dir);
        // An empty folder prints "(empty)" and no trailing newline is added.
        if (names.isEmpty()) {
            println(tr("(empty)", "(vide)"));
            return;
        }
        // Folders first, then files, in one wrapping flow separated by two spaces;
        // folders get their own colour and a trailing slash.
        List<String> folders = new ArrayList<>();
        List<String> files = new ArrayList<>();
        // Each entry is checked with its full path, so folders and files fall into separate groups
        // while keeping list's order within each.
        for (String name : names) {
            (fs.isDir(FileSystem.child(dir, name)) ? folders : files).add(name);
        }
        int fg = this.term().foreground();
        boolean first = true;
        for (List<String> group : List.of(folders, files)) {
            for (String name : group) {
                String shown = group == folders ? name + "/" : name;
                // An entry that would pass the screen edge, counting its two-space separator,
                // starts a new line: at column 35 on a 40-wide screen, "lib/" needs 35 + 2 + 4 =
                // 41 and wraps.
                if (!first && this.term().cursorX() + 2 + shown.length() > this.term().width()) {
                    this.term().newline();
                } else if (!first) {
                    this.term().print("  ");
                }
                // Folders use colour 3 and files the current colour, which is restored after each
                // name.
                this.term().setForeground(group == folders ? 3 : fg);
                this.term().print(shown);
                this.term().setForeground(fg);
                first = false;
            }
        }
        // Ends the flow on a fresh line for the prompt.
        this.term().newline();
    }

    private void examples(String[] args, FileSystem fs) {
        List<String> libraries = machine.libraryNames();
        boolean handheld = machine.host().isHandheld();
        if (args.length == 0) {
            int hidden = 0;
            // Tracks the lowest tier that would reveal one of the hidden examples; it is only used
            // when hidden is above zero.
            int needed = Integer.MAX_VALUE;
            int onBlocks = 0;
            int speaker = 0;
            // Each example lands in exactly one bucket, checked in this order: needs a placed
            // computer, needs a speaker, runs here, or hidden until a higher tier.
            for (Examples.Example example : Examples.ALL) {
                if (handheld && example.needsBlock()) {
                    onBlocks++; // a handheld has no rs / peripheral / display
                } else if (example.needsSpeaker() && !libraries.contains("sound")) {
                    speaker++; // no sound library without a speaker
                } else if (example.runsOn(libraries, machine.spec().tier())) {
                    println(example.name() + " - " + example.description(french()));
                } else {
                    hidden++;
                    // Several hidden examples give the smallest required tier, so the hint names
                    // the nearest upgrade.
                    needed = Math.min(needed, example.requiredTier());
                }
            }
            if (hidden > 0) {
                println(tr(hidden + " more on " + computer(needed, false) + " or newer.",
                    hidden + " de plus avec " + computer(needed, true) + "+."));
            }
            if (onBlocks > 0) {
                println(tr(onBlocks + " more need a placed computer (rs, peripheral, display).",
                    onBlocks + " de plus demandent un ordinateur posé (rs, peripheral, display)."));
            }
            if (speaker > 0) {
                println(tr(speaker + " more with a Speaker against it.",
                    speaker + " de plus avec un haut-parleur contre lui."));
            }
            println(tr("'examples <name>' copies it to disk.", "'examples <nom>' : copie sur le support"));
            return;
        }
        Examples.Example example = Examples.find(args[0]);
        if (example == null) {
            throw new IllegalArgumentException(
                tr("No example '" + args[0] + "': type examples", "Pas d'exemple '" + args[0] + "' : tapez examples"));
        }
        // The checks run in the same order as the listing's buckets, so each refusal matches the
        // hint the listing gave.
        if (handheld && example.needsBlock()) {
            throw new IllegalArgumentException(tr(
                "This example needs a placed computer: a smartphone has no rs, peripheral or display",
                "Cet exemple demande un ordinateur posé : un smartphone n'a ni rs, ni peripheral, ni display"));
        }
        if (example.needsSpeaker() && !libraries.contains("sound")) {
            throw new IllegalArgumentException(tr("This example needs a Speaker against the computer",
                "Cet exemple demande un haut-parleur contre l'ordinateur"));
        }
        if (example.library() != null && !libraries.contains(example.library())) {
            throw new IllegalArgumentException(tr("This computer has no '" + example.library() + "' library",
                "Cet ordinateur n'a pas la bibliothèque '" + example.library() + "'"));
        }
        if (machine.spec().tier() < example.minTier()) {
            throw new IllegalArgumentException(tr("This example needs " + computer(example.minTier(), false) + " or newer",
                "Cet exemple demande " + computer(example.minTier(), true) + "+"));
        }
        // The copy is saved under the example's own name unless a second word gives another one.
        String file = args.length > 1 ? args[1] : example.name();
        String path = machine.resolve(file);
        if (needFs(fs).exists(path)) {
            throw new IllegalArgumentException(tr("'" + file + "' already exists: 'examples " + example.name() + " <other name>'",
                "'" + file + "' existe déjà : 'examples " + example.name() + " <autre nom>'"));
        }
        // The source is written in the player's language, matching the descriptions shown by the
        // listing.
        fs.write(path, example.source(french()));
        println(tr("Saved as '" + file + "'. Read it: edit " + file + "   Run it: " + file,
            "Copié dans '" + file + "'. Lisez-le : edit " + file + "   Lancez-le : " + file));
    }

    /** A description of the computer generation for a tier. */
    private static String computer(int tier, boolean french) {
        // Tiers 2 to 4 have their own names; any other tier, lower or higher, is described as a
        // modern computer.
        return switch (tier) {
            case 2 -> french ? "un ordinateur à transistors" : "a transistor mainframe";
            case 3 -> french ? "un mini-ordinateur" : "a minicomputer";
            case 4 -> french ? "un micro-ordinateur" : "a personal computer";
            default -> french ? "un ordinateur moderne" : "a modern computer";
        };
    }

    /**
     * Throws an IllegalArgumentException so every command's catch prints it like other usage
     * errors.
     */
    private FileSystem needFs(FileSystem fs) {
        if (fs == null) {
            throw new IllegalArgumentException(
                tr("No storage medium: right-click the computer with one", "Pas de support de stockage : clic droit sur l'ordinateur avec un support"));
        }
        return fs;
    }

    /**
     * A missing argument produces a "Usage:" message built from the given pattern.
     */
    private static String arg(String[] args, int i, String usage) {
        if (i >= args.length) {
            throw new IllegalArgumentException("Usage: " + usage);
        }
        return args[i];
    }

    /** Start of the token being typed, where completion candidates begin. */
    private static int codeWordStart(String buffer) {
        // Walks back over letters, digits, underscores and dots, so for "print(foo.ba" the token
        // starts after the parenthesis and is "foo.ba".
        int i = buffer.length();
        while (i > 0 && (Character.isLetterOrDigit(buffer.charAt(i - 1))
            || buffer.charAt(i - 1) == '_' || buffer.charAt(i - 1) == '.')) {
            i--;
        }
        return i;
    }

    /** Tab completion: commands and file names in command mode, (global) names in the REPL. */
    private String complete(String buffer) {
        // In the REPL the token follows code-word rules; in command mode it is everything after
        // the last space, which is 0 for the first word.
        int split = this.repl ? codeWordStart(buffer) : buffer.lastIndexOf(' ') + 1;
        String prefix = buffer.substring(split);
        List<String> candidates = new ArrayList<>();
        if (this.repl) {
            candidates.addAll(machine.globalNames());
        } else if (split == 0) {
            candidates.addAll(COMMANDS);
        } else if (buffer.startsWith("examples ")) {
            Examples.ALL.forEach(example -> candidates.add(example.name()));
        }
        // Names in the working directory, or under the typed prefix's directory, so
        // deep paths complete too.
        FileSystem fs = machine.fileSystem();
        // The part of the prefix up to its last slash picks the folder to list: "lib/ma" lists
        // "lib/" and keeps that part in the candidates, while the REPL always lists the working
        // directory.
        String typedDir = this.repl ? "" : prefix.substring(0, prefix.lastIndexOf('/') + 1);
        try {
            String dir = machine.resolve(typedDir);
            if (fs != null && fs.isDir(dir)) {
                for (String name : fs.list(dir)) {
                    // Folders get a trailing slash in command mode so completion can continue into
                    // them; REPL names are left bare.
                    candidates.add(typedDir + name + (!this.repl && fs.isDir(FileSystem.child(dir, name)) ? "/" : ""));
                }
            }
        } catch (FileSystem.FsException ignored) {
            // An unresolvable prefix adds no file names.
        }
        // Keeps the longest prefix shared by all matching candidates: with prefix "m", "mkdir" and
        // "mem" give "m", and a single match gives the whole name.
        String common = null;
        for (String c : candidates) {
            if (!c.startsWith(prefix)) {
                continue;
            }
            if (common == null) {
                common = c;
                continue;
            }
            int n = 0;
            while (n < common.length() && n < c.length() && common.charAt(n) == c.charAt(n)) {
                n++;
            }
            common = common.substring(0, n);
        }
        // Null when nothing matches; otherwise the untouched part of the line before the token
        // plus the common prefix.
        return common == null ? null : buffer.substring(0, split) + common;
    }
}
