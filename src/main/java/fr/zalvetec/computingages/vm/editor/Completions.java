package fr.zalvetec.computingages.vm.editor;

import fr.zalvetec.computingages.vm.ApiDocs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * What the code editor knows about the names in the code: completion of the word being typed,
 * the signature of the call being written, and the documentation of a name under the mouse.
 * <p>
 * The names come from the machine's globals (dotted, like {@code "term.write"}), from the
 * documentation in {@link ApiDocs}, and from the file itself: its local names, its functions, and
 * its peripherals, whose methods are those documented for the type given to
 * {@code peripheral.find}, or those of every block for {@code peripheral.wrap}.
 */
public final class Completions {

    /** What a suggested or documented name is. */
    public enum Kind { LIBRARY, FUNCTION, METHOD, KEYWORD, VALUE, VARIABLE }

    /**
     * One suggestion.
     *
     * @param doc its documentation, or null when there is none or several
     */
    public record Item(String label, Kind kind, ApiDocs.Doc doc) {
        /** Whether accepting it should write the brackets of a call. */
        public boolean callable() {
            return kind == Kind.FUNCTION || kind == Kind.METHOD;
        }
    }

    /**
     * The suggestions at the cursor.
     *
     * @param replace how many characters before the cursor a suggestion replaces: the part of the
     *                word already typed
     */
    public record Result(List<Item> items, int replace) {
        public static final Result NONE = new Result(List.of(), 0);
    }

    /**
     * The call being written.
     *
     * @param name       the function, as it is called
     * @param parameters its parameters, optional ones in brackets: {@code [base]}
     * @param active     the parameter being typed, from 0; may be past the last one
     */
    public record Signature(String name, List<String> parameters, int active, ApiDocs.Doc doc) { }

    /**
     * A documented name in the code.
     *
     * @param docs      its documentation: one entry, or one per block type for the method of a
     *                  peripheral whose type is not known
     * @param available whether this machine has it
     * @param line      the line of the name
     * @param start     its first column
     * @param end       the column after it
     */
    public record Hover(String name, Kind kind, List<ApiDocs.Doc> docs, boolean available,
                        int line, int start, int end) { }

    /** Words after which a new name is being written, not an existing one. */
    private static final Set<String> NAMING = Set.of("function", "for");
    /** Words at which the search for the call around the cursor gives up. */
    private static final Set<String> STATEMENT = Set.of("do", "then", "else", "elseif", "end", "local",
            "return", "repeat", "until", "while", "if", "for", "break", "in", "function");
    /** How many lines back the call around the cursor is looked for. */
    private static final int CALL_LINES = 30;

    /** Every global name of the machine, dotted. */
    private final Set<String> names;
    /** The members of every table among them, sorted; {@code ""} holds the globals. */
    private final Map<String, List<String>> members = new HashMap<>();
    /** The globals that are tables. */
    private final Set<String> libraries = new TreeSet<>();

    /** The file last analysed, at which version. */
    private CodeBuffer analysed;
    private int analysedVersion;
    private Analysis analysis;

    /** @param names the machine's global names, with their members dotted: "term", "term.write"... */
    public Completions(List<String> names) {
        this.names = new HashSet<>(names);
        Map<String, Set<String>> found = new HashMap<>();
        for (String name : names) {
            // Every prefix is a table holding the next part: "term.colors.red" makes term hold
            // colors and term.colors hold red, even when "term" itself is not listed.
            String parent = "";
            int from = 0;
            while (true) {
                int dot = name.indexOf('.', from);
                String part = dot < 0 ? name.substring(from) : name.substring(from, dot);
                if (part.isEmpty()) break;
                found.computeIfAbsent(parent, p -> new TreeSet<>()).add(part);
                if (dot < 0) break;
                parent = name.substring(0, dot);
                from = dot + 1;
            }
        }
        found.forEach((table, parts) -> members.put(table, List.copyOf(parts)));
        for (String global : members.getOrDefault("", List.of())) {
            if (members.containsKey(global)) libraries.add(global);
        }
    }

    /** The machine's libraries: its globals that hold members. */
    public Set<String> libraries() {
        return Collections.unmodifiableSet(libraries);
    }

    /**
     * The members of a library or table: the machine's, or the documented ones when the machine
     * does not have it.
     */
    public List<String> membersOf(String name) {
        List<String> own = members.get(name);
        if (own != null) return own;
        Set<String> documented = new TreeSet<>();
        String prefix = name + ".";
        for (String doc : ApiDocs.all().keySet()) {
            if (doc.startsWith(prefix) && doc.indexOf('.', prefix.length()) < 0) documented.add(doc.substring(prefix.length()));
        }
        return List.copyOf(documented);
    }

    // ------------------------------------------------------------------
    // Completion
    // ------------------------------------------------------------------

    /**
     * The suggestions for the word before the cursor: members after a dot or a colon, names
     * otherwise. Nothing in strings and comments; unless {@code forced}, nothing until a word or a
     * dot has been typed, and not the word already typed whole.
     */
    public Result at(CodeBuffer buffer, boolean forced) {
        Analysis a = analyse(buffer);
        CodeBuffer.Pos cursor = buffer.cursor();
        String line = buffer.line(cursor.line());
        if (a.stateAt(cursor.line(), cursor.col()) != Highlighter.State.CODE) return Result.NONE;
        int start = cursor.col();
        while (start > 0 && CodeBuffer.isWordChar(line.charAt(start - 1))) start--;
        String word = line.substring(start, cursor.col());
        // A number is no name.
        if (!word.isEmpty() && !isNameStart(word.charAt(0))) return Result.NONE;
        Path path = path(line, start);
        if (path == null) return Result.NONE;

        Map<String, Item> candidates = new LinkedHashMap<>();
        if (path.separator == 0) {
            if (word.isEmpty() && !forced) return Result.NONE;
            String previous = previousWord(line, start);
            if (NAMING.contains(previous)) return Result.NONE;
            if (!previous.equals("local")) {
                for (Map.Entry<String, Decl> d : a.declared.entrySet()) {
                    if (!d.getValue().writtenAt(cursor)) {
                        candidates.putIfAbsent(d.getKey(), new Item(d.getKey(), d.getValue().kind, null));
                    }
                }
                for (String global : members.getOrDefault("", List.of())) {
                    candidates.putIfAbsent(global, item(global, global));
                }
            }
            for (String keyword : Highlighter.keywords()) {
                // After local comes a name, or "function".
                if (!previous.equals("local") || keyword.equals("function")) {
                    candidates.putIfAbsent(keyword, new Item(keyword, Kind.KEYWORD, null));
                }
            }
        } else {
            members(a, path, cursor.line(), candidates);
        }

        String lower = word.toLowerCase(Locale.ROOT);
        List<Item> items = new ArrayList<>();
        for (Item item : candidates.values()) {
            if (rank(item.label(), word, lower) >= 0 && (forced || !item.label().equals(word))) items.add(item);
        }
        items.sort(Comparator.comparingInt((Item item) -> rank(item.label(), word, lower))
                .thenComparing(item -> item.label().toLowerCase(Locale.ROOT))
                .thenComparing(Item::label));
        return items.isEmpty() ? Result.NONE : new Result(List.copyOf(items), word.length());
    }

    /** The members offered after {@code path}. */
    private void members(Analysis a, Path path, int line, Map<String, Item> out) {
        String owner = String.join(".", path.segments);
        if (path.separator == ':') {
            // A colon calls a method: those the file gives the table, else the string methods.
            if (fields(a, owner, out) == 0) {
                for (String member : membersOf("string")) {
                    ApiDocs.Doc doc = ApiDocs.get("string." + member);
                    out.putIfAbsent(member, new Item(member, Kind.FUNCTION, doc));
                }
            }
            return;
        }
        String first = path.segments.getFirst();
        Binding binding = path.segments.size() == 1 ? a.binding(first, line) : null;
        fields(a, owner, out);
        if (binding != null) {
            Map<String, List<ApiDocs.Doc>> methods = new TreeMap<>();
            for (ApiDocs.Doc doc : deviceMethods(binding.type)) {
                methods.computeIfAbsent(method(doc), m -> new ArrayList<>()).add(doc);
            }
            methods.forEach((method, docs) ->
                    out.putIfAbsent(method, new Item(method, Kind.METHOD, docs.size() == 1 ? docs.getFirst() : null)));
        } else if (!a.locals.contains(first)) {
            for (String member : members.getOrDefault(owner, List.of())) {
                out.putIfAbsent(member, item(owner + "." + member, member));
            }
        }
    }

    /** Adds the members the file gives to {@code owner}; returns how many it has. */
    private static int fields(Analysis a, String owner, Map<String, Item> out) {
        int n = 0;
        String prefix = owner + ".";
        for (Map.Entry<String, Kind> field : a.fields.entrySet()) {
            String name = field.getKey();
            if (name.startsWith(prefix) && name.indexOf('.', prefix.length()) < 0) {
                String member = name.substring(prefix.length());
                out.putIfAbsent(member, new Item(member, field.getValue(), null));
                n++;
            }
        }
        return n;
    }

    /** A global or a member of one, suggested as {@code label}. */
    private Item item(String name, String label) {
        ApiDocs.Doc doc = ApiDocs.get(name);
        if (doc == null && name.indexOf('.') < 0) doc = ApiDocs.library(name);
        Kind kind;
        if (members.containsKey(name)) kind = Kind.LIBRARY;
        else if (doc != null) kind = doc.isFunction() ? Kind.FUNCTION : Kind.VALUE;
        // Undocumented: the globals and the members of libraries are functions, deeper ones are
        // the values of a table such as term.colors.
        else kind = name.indexOf('.') == name.lastIndexOf('.') ? Kind.FUNCTION : Kind.VALUE;
        return new Item(label, kind, doc);
    }

    /**
     * How well a label answers what is typed: 0 when it starts with it, 1 when it does ignoring
     * case, 2 when a part of it after an underscore does, -1 when it does not.
     */
    private static int rank(String label, String word, String lower) {
        if (label.startsWith(word)) return 0;
        String l = label.toLowerCase(Locale.ROOT);
        if (l.startsWith(lower)) return 1;
        for (int i = l.indexOf('_'); i >= 0; i = l.indexOf('_', i + 1)) {
            if (l.startsWith(lower, i + 1)) return 2;
        }
        return -1;
    }

    // ------------------------------------------------------------------
    // Signature
    // ------------------------------------------------------------------

    /** The documented call whose brackets hold the cursor, with the argument being typed, or null. */
    public Signature signatureAt(CodeBuffer buffer) {
        Analysis a = analyse(buffer);
        CodeBuffer.Pos cursor = buffer.cursor();
        Highlighter.State state = a.stateAt(cursor.line(), cursor.col());
        if (state == Highlighter.State.COMMENT || state == Highlighter.State.LONG_COMMENT) return null;
        int commas = 0;
        int depth = 0;
        for (int l = cursor.line(); l >= 0 && l > cursor.line() - CALL_LINES; l--) {
            String text = a.lines.get(l);
            Highlighter.Kind[] kinds = a.kinds[l];
            for (int i = (l == cursor.line() ? Math.min(cursor.col(), text.length()) : text.length()) - 1; i >= 0; i--) {
                if (kinds[i] == Highlighter.Kind.STRING || kinds[i] == Highlighter.Kind.COMMENT) continue;
                char c = text.charAt(i);
                if (c == ')' || c == ']' || c == '}') {
                    depth++;
                } else if (c == '(' || c == '[' || c == '{') {
                    if (depth > 0) depth--;
                    else if (c == '(') return call(a, l, i, commas);
                    // Inside a table or an index within an argument: its commas are not the call's.
                    else commas = 0;
                } else if (c == ',' && depth == 0) {
                    commas++;
                } else if (CodeBuffer.isWordChar(c)) {
                    int start = i;
                    while (start > 0 && CodeBuffer.isWordChar(text.charAt(start - 1))) start--;
                    if (STATEMENT.contains(text.substring(start, i + 1))) return null;
                    i = start;
                }
            }
        }
        return null;
    }

    /** The signature of the call whose opening bracket is at {@code (line, bracket)}. */
    private Signature call(Analysis a, int line, int bracket, int active) {
        String text = a.lines.get(line);
        int end = bracket;
        while (end > 0 && text.charAt(end - 1) == ' ') end--;
        int start = end;
        while (start > 0 && CodeBuffer.isWordChar(text.charAt(start - 1))) start--;
        if (start == end) return null;
        Target target = target(a, line, start, end);
        if (target == null || target.docs.size() != 1 || !target.docs.getFirst().isFunction()) return null;
        ApiDocs.Doc doc = target.docs.getFirst();
        List<String> parameters = parameters(doc.signature());
        // s:upper() passes s itself: the first parameter is not written.
        if (target.method && !parameters.isEmpty()) parameters = parameters.subList(1, parameters.size());
        String name = target.kind == Kind.METHOD ? target.written : target.name;
        return new Signature(name, List.copyOf(parameters), active, doc);
    }

    /** The parameters of a signature such as {@code "(text [, base])"}: text and [base]. */
    private static List<String> parameters(String signature) {
        List<String> parameters = new ArrayList<>();
        int depth = 0;
        for (int i = 0; i < signature.length(); i++) {
            char c = signature.charAt(i);
            if (c == '[') {
                depth++;
            } else if (c == ']') {
                depth--;
            } else if (signature.startsWith("...", i)) {
                parameters.add("...");
                i += 2;
            } else if (CodeBuffer.isWordChar(c)) {
                int end = i;
                while (end < signature.length() && CodeBuffer.isWordChar(signature.charAt(end))) end++;
                String name = signature.substring(i, end);
                parameters.add(depth > 0 ? "[" + name + "]" : name);
                i = end - 1;
            }
        }
        return parameters;
    }

    // ------------------------------------------------------------------
    // Hover
    // ------------------------------------------------------------------

    /** The documented name at a place of the code, or null for anything else. */
    public Hover hoverAt(CodeBuffer buffer, int line, int col) {
        if (line < 0 || line >= buffer.lineCount()) return null;
        Analysis a = analyse(buffer);
        String text = a.lines.get(line);
        if (col < 0 || col >= text.length() || !CodeBuffer.isWordChar(text.charAt(col))) return null;
        Highlighter.Kind kind = a.kinds[line][col];
        if (kind != Highlighter.Kind.TEXT && kind != Highlighter.Kind.FUNCTION && kind != Highlighter.Kind.LIBRARY) return null;
        int start = col, end = col;
        while (start > 0 && CodeBuffer.isWordChar(text.charAt(start - 1))) start--;
        while (end < text.length() && CodeBuffer.isWordChar(text.charAt(end))) end++;
        if (!isNameStart(text.charAt(start))) return null;
        Target target = target(a, line, start, end);
        if (target == null) return null;
        return new Hover(target.docs.size() == 1 && target.kind == Kind.METHOD ? target.docs.getFirst().name() : target.name,
                target.kind, target.docs, target.available, line, start, end);
    }

    /**
     * What the name at {@code [start, end)} of a line stands for.
     *
     * @param name      its documented name: "term.write", "string.upper"
     * @param written   as written, for the methods of peripherals: "light.get"
     * @param method    whether it is called with a colon, its first parameter left out
     */
    private record Target(String name, String written, Kind kind, List<ApiDocs.Doc> docs, boolean available,
                          boolean method) { }

    /** The documentation of the name at {@code [start, end)}, or null when it has none. */
    private Target target(Analysis a, int line, int start, int end) {
        String text = a.lines.get(line);
        String word = text.substring(start, end);
        if (Highlighter.isKeyword(word) || !isNameStart(word.charAt(0))) return null;
        Path path = path(text, start);
        if (path == null) return null;
        if (path.separator == ':') {
            String owner = String.join(".", path.segments);
            if (a.fields.containsKey(owner + "." + word)) return null;
            return documented("string." + word, true);
        }
        if (path.separator == 0) {
            // A name of the program stands for itself.
            if (a.declared.containsKey(word)) return null;
            return documented(word, false);
        }
        String first = path.segments.getFirst();
        String owner = String.join(".", path.segments);
        if (a.fields.containsKey(owner + "." + word)) return null;
        Binding binding = path.segments.size() == 1 ? a.binding(first, line) : null;
        if (binding != null) {
            List<ApiDocs.Doc> docs = new ArrayList<>();
            for (ApiDocs.Doc doc : deviceMethods(binding.type)) {
                if (method(doc).equals(word)) docs.add(doc);
            }
            if (docs.isEmpty()) return null;
            return new Target(first + "." + word, first + "." + word, Kind.METHOD, List.copyOf(docs), true, false);
        }
        if (a.locals.contains(first)) return null;
        return documented(owner + "." + word, false);
    }

    /** A documented library, function or value, or null. */
    private Target documented(String name, boolean method) {
        boolean available = names.contains(name) || members.containsKey(name);
        ApiDocs.Doc library = name.indexOf('.') < 0 ? ApiDocs.library(name) : null;
        if (library != null) return new Target(name, name, Kind.LIBRARY, List.of(library), available, method);
        ApiDocs.Doc doc = ApiDocs.get(name);
        if (doc == null) return null;
        return new Target(name, name, doc.isFunction() ? Kind.FUNCTION : Kind.VALUE, List.of(doc), available, method);
    }

    /**
     * The documented methods of a peripheral type, with those of every block; of all blocks when
     * the type is null or has no documented method of its own.
     */
    private static List<ApiDocs.Doc> deviceMethods(String type) {
        Map<String, ApiDocs.Doc> docs = new LinkedHashMap<>();
        if (type != null) {
            String own = "@" + ApiDocs.deviceDocs(type) + ".";
            for (ApiDocs.Doc doc : ApiDocs.methods()) {
                if (doc.name().startsWith(own)) docs.putIfAbsent(doc.name(), doc);
            }
            if (!docs.isEmpty()) {
                for (ApiDocs.Doc doc : ApiDocs.methods()) {
                    if (doc.name().startsWith("@any.")) docs.putIfAbsent(doc.name(), doc);
                }
                return List.copyOf(docs.values());
            }
        }
        for (ApiDocs.Doc doc : ApiDocs.methods()) docs.putIfAbsent(doc.name(), doc);
        return List.copyOf(docs.values());
    }

    /** The method of a device-method entry: "get" for "@traffic_light.get". */
    private static String method(ApiDocs.Doc doc) {
        return doc.name().substring(doc.name().lastIndexOf('.') + 1);
    }

    // ------------------------------------------------------------------
    // Reading the code
    // ------------------------------------------------------------------

    /**
     * What a word is a member of: the names before it and the separator, {@code '.'} or
     * {@code ':'}, or no separator for a name on its own.
     */
    private record Path(List<String> segments, char separator) { }

    private static final Path ALONE = new Path(List.of(), (char) 0);

    /** What the word starting at {@code start} is a member of; null when it follows no name (f().x). */
    private static Path path(String line, int start) {
        int i = start - 1;
        if (i < 0) return ALONE;
        char c = line.charAt(i);
        if (c == ':') return new Path(owner(line, i), ':');
        // ".." is the concatenation: what follows stands on its own.
        if (c != '.' || (i > 0 && line.charAt(i - 1) == '.')) return ALONE;
        List<String> segments = owner(line, i);
        return segments.isEmpty() ? null : new Path(segments, '.');
    }

    /** The dotted names before the separator at {@code at}: ["term", "colors"]; empty if none. */
    private static List<String> owner(String line, int at) {
        List<String> segments = new ArrayList<>();
        int end = at;
        while (true) {
            int start = end;
            while (start > 0 && CodeBuffer.isWordChar(line.charAt(start - 1))) start--;
            if (start == end || !isNameStart(line.charAt(start))) return List.of();
            segments.addFirst(line.substring(start, end));
            if (start > 1 && line.charAt(start - 1) == '.' && line.charAt(start - 2) != '.') {
                end = start - 1;
            } else {
                return segments;
            }
        }
    }

    /** The word right before {@code start}, spaces skipped; empty if none. */
    private static String previousWord(String line, int start) {
        int end = start;
        while (end > 0 && line.charAt(end - 1) == ' ') end--;
        int from = end;
        while (from > 0 && CodeBuffer.isWordChar(line.charAt(from - 1))) from--;
        return line.substring(from, end);
    }

    private static boolean isNameStart(char c) {
        return Character.isLetter(c) || c == '_';
    }

    /** The analysis of the buffer, redone only when its text changes. */
    private Analysis analyse(CodeBuffer buffer) {
        if (analysis == null || analysed != buffer || analysedVersion != buffer.version()) {
            analysis = new Analysis(buffer.lines(), libraries);
            analysed = buffer;
            analysedVersion = buffer.version();
        }
        return analysis;
    }

    /** A name the file declares: what it is, how often, and where first. */
    private static final class Decl {
        final Kind kind;
        int count;
        final int line, start, end;

        Decl(Kind kind, int line, int start, int end) {
            this.kind = kind;
            this.line = line;
            this.start = start;
            this.end = end;
        }

        /** Whether its only declaration is the word at the cursor, still being typed. */
        boolean writtenAt(CodeBuffer.Pos cursor) {
            return count == 1 && line == cursor.line() && start <= cursor.col() && cursor.col() <= end;
        }
    }

    /** A peripheral put in a variable at a line: of a type, or of any type (null). */
    private record Binding(int line, String type) { }

    private enum TokKind { NAME, KEYWORD, STRING, NUMBER, SYMBOL }

    private record Tok(TokKind kind, String text, int line, int start, int end) {
        boolean is(String symbol) {
            return (kind == TokKind.SYMBOL || kind == TokKind.KEYWORD) && text.equals(symbol);
        }
    }

    /** The file read once per version: its colours, and the names it declares. */
    private static final class Analysis {
        final List<String> lines;
        final Highlighter.Kind[][] kinds;
        /** The state each line starts in. */
        final Highlighter.State[] starts;
        final List<Tok> tokens = new ArrayList<>();
        /** Every name the file declares, local or global. */
        final Map<String, Decl> declared = new LinkedHashMap<>();
        /** The names declared local: locals, parameters, loop variables. */
        final Set<String> locals = new HashSet<>();
        /** The members the file gives its tables: "M.start", and whether they are functions. */
        final Map<String, Kind> fields = new LinkedHashMap<>();
        /** The peripherals put in variables, by variable, in the order of the lines. */
        final Map<String, List<Binding>> peripherals = new HashMap<>();

        Analysis(List<String> lines, Set<String> libraries) {
            this.lines = List.copyOf(lines);
            kinds = new Highlighter.Kind[lines.size()][];
            starts = new Highlighter.State[lines.size()];
            Highlighter.State state = Highlighter.State.CODE;
            for (int i = 0; i < lines.size(); i++) {
                String line = lines.get(i);
                starts[i] = state;
                kinds[i] = new Highlighter.Kind[line.length()];
                state = Highlighter.carry(Highlighter.scan(line, state, line.length(), kinds[i], libraries));
            }
            tokenize();
            declarations();
        }

        /** Where the scanner is right before column {@code col} of a line. */
        Highlighter.State stateAt(int line, int col) {
            return Highlighter.scan(lines.get(line), starts[line], col, null, Set.of());
        }

        /** The peripheral a variable holds at a line: the last one put in it before, else the first. */
        Binding binding(String name, int line) {
            List<Binding> bindings = peripherals.get(name);
            if (bindings == null) return null;
            Binding found = bindings.getFirst();
            for (Binding b : bindings) if (b.line <= line) found = b;
            return found;
        }

        /** The code as words, numbers, strings and symbols; comments left out. */
        private void tokenize() {
            for (int l = 0; l < lines.size(); l++) {
                String text = lines.get(l);
                Highlighter.Kind[] k = kinds[l];
                int i = 0;
                while (i < text.length()) {
                    char c = text.charAt(i);
                    Highlighter.Kind kind = k[i];
                    int end = i + 1;
                    if (kind == Highlighter.Kind.COMMENT || c == ' ') {
                        i++;
                        continue;
                    }
                    TokKind type;
                    if (kind == Highlighter.Kind.STRING || kind == Highlighter.Kind.NUMBER) {
                        while (end < text.length() && k[end] == kind) end++;
                        type = kind == Highlighter.Kind.STRING ? TokKind.STRING : TokKind.NUMBER;
                    } else if (CodeBuffer.isWordChar(c)) {
                        while (end < text.length() && CodeBuffer.isWordChar(text.charAt(end))) end++;
                        type = Highlighter.isKeyword(text.substring(i, end)) ? TokKind.KEYWORD : TokKind.NAME;
                    } else {
                        type = TokKind.SYMBOL;
                        char next = i + 1 < text.length() ? text.charAt(i + 1) : 0;
                        if (text.startsWith("...", i)) end = i + 3;
                        else if ((c == '.' || c == '/') && next == c || "=~<>!".indexOf(c) >= 0 && next == '=') end = i + 2;
                    }
                    tokens.add(new Tok(type, text.substring(i, end), l, i, end));
                    i = end;
                }
            }
        }

        private Tok tok(int i) {
            return i >= 0 && i < tokens.size() ? tokens.get(i) : null;
        }

        private boolean is(int i, String symbol) {
            Tok t = tok(i);
            return t != null && t.is(symbol);
        }

        private boolean isName(int i) {
            Tok t = tok(i);
            return t != null && t.kind == TokKind.NAME;
        }

        /** Finds the names the file declares, the members it defines and its peripherals. */
        private void declarations() {
            int braces = 0;
            int i = 0;
            while (i < tokens.size()) {
                Tok t = tokens.get(i);
                if (t.is("{")) {
                    braces++;
                } else if (t.is("}")) {
                    braces = Math.max(0, braces - 1);
                } else if (t.is("local")) {
                    if (is(i + 1, "function") && isName(i + 2)) {
                        declare(tok(i + 2), Kind.FUNCTION, true);
                        i = parameters(i + 3);
                        continue;
                    }
                    int j = i + 1;
                    Tok first = null;
                    while (isName(j)) {
                        declare(tok(j), Kind.VARIABLE, true);
                        if (first == null) first = tok(j);
                        if (is(j + 1, ",")) j += 2;
                        else break;
                    }
                    if (first != null && is(j + 1, "=")) bind(first, j + 2);
                    i = j + 1;
                    continue;
                } else if (t.is("function")) {
                    int j = i + 1;
                    if (isName(j)) {
                        StringBuilder name = new StringBuilder(tok(j).text);
                        while ((is(j + 1, ".") || is(j + 1, ":")) && isName(j + 2)) {
                            name.append('.').append(tok(j + 2).text);
                            j += 2;
                        }
                        if (name.indexOf(".") < 0) declare(tok(j), Kind.FUNCTION, false);
                        else fields.put(name.toString(), Kind.FUNCTION);
                        j++;
                    }
                    i = parameters(j);
                    continue;
                } else if (t.is("for")) {
                    int j = i + 1;
                    while (isName(j)) {
                        declare(tok(j), Kind.VARIABLE, true);
                        if (is(j + 1, ",")) j += 2;
                        else break;
                    }
                    i = j + 1;
                    continue;
                } else if (t.kind == TokKind.NAME && braces == 0 && !is(i - 1, ".") && !is(i - 1, ":")) {
                    if (is(i + 1, "=")) {
                        // A global set by the program.
                        declare(t, is(i + 2, "function") ? Kind.FUNCTION : Kind.VARIABLE, false);
                        bind(t, i + 2);
                    } else if (is(i + 1, ".") && isName(i + 2) && is(i + 3, "=")) {
                        fields.put(t.text + "." + tok(i + 2).text, is(i + 4, "function") ? Kind.FUNCTION : Kind.VARIABLE);
                    }
                }
                i++;
            }
        }

        /** Declares the parameters of the list opening at {@code i}; returns where it ends. */
        private int parameters(int i) {
            if (!is(i, "(")) return i;
            int j = i + 1;
            while (j < tokens.size() && !is(j, ")")) {
                if (isName(j)) declare(tok(j), Kind.VARIABLE, true);
                else if (!is(j, ",") && !is(j, "...")) break;
                j++;
            }
            return j;
        }

        private void declare(Tok name, Kind kind, boolean local) {
            declared.computeIfAbsent(name.text, n -> new Decl(kind, name.line, name.start, name.end)).count++;
            if (local) locals.add(name.text);
        }

        /** Records a peripheral when the value at {@code i} is {@code peripheral.find(...)} or {@code .wrap(...)}. */
        private void bind(Tok variable, int i) {
            Tok library = tok(i);
            if (library == null || library.kind != TokKind.NAME || !library.text.equals("peripheral")
                    || !is(i + 1, ".") || !isName(i + 2) || !is(i + 3, "(")) return;
            String function = tok(i + 2).text;
            if (!function.equals("find") && !function.equals("wrap")) return;
            Tok argument = tok(i + 4);
            String type = function.equals("find") && argument != null && argument.kind == TokKind.STRING
                    ? unquote(argument.text) : null;
            peripherals.computeIfAbsent(variable.text, v -> new ArrayList<>()).add(new Binding(variable.line, type));
        }

        /** A string token without its quotes or brackets. */
        private static String unquote(String text) {
            if (text.startsWith("[[")) {
                return text.substring(2, text.endsWith("]]") && text.length() >= 4 ? text.length() - 2 : text.length());
            }
            char quote = text.charAt(0);
            int end = text.length() > 1 && text.charAt(text.length() - 1) == quote ? text.length() - 1 : text.length();
            return text.substring(1, end);
        }
    }
}
