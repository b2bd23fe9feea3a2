package fr.zalvetec.computingages.vm;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * A program, or a folder of programs, packed to be shared.
 *
 * <p>
 * A bundle travels as one JSON document and is unpacked on the drive that receives it.</p>
 */
public final class ProgramBundle {

    /** What this code writes into every bundle. */
    public static final int FORMAT = 1;

    /**
     * The most a bundle may <em>contain</em>, in UTF-8 bytes of text.
     */
    public static final long MAX_SIZE = 1024L * 1024;

    /** The most a JSON document may be, in characters, before anything is read out of it. */
    public static final int MAX_JSON = 3 * 1024 * 1024;

    /** What a code is made of: upper-case, without the look-alikes 0/O and 1/I/L. */
    public static final String CODE_ALPHABET = "23456789ABCDEFGHJKMNPQRSTUVWXYZ";

    /** Characters in a code, without separators. */
    public static final int CODE_LENGTH = 12;

    public final String name;

    /** {@code false}: one file. {@code true}: a folder, which keeps its shape when unpacked. */
    public final boolean folder;

    /* File: its text. Folder: the files that are inside it, and its folders. */
    private final String text;
    private final TreeMap<String, String> files;

    // The folders, as paths relative to the root, kept apart from the files.
    private final TreeSet<String> dirs;

    // UTF-8 bytes of all the text carried.
    private final long size;

    private ProgramBundle(String name,
                          String text,
                          TreeMap<String, String> files,
                          TreeSet<String> dirs) {
        this.name = name;
        // A null text is what marks a folder, so a file bundle needs a text, even an empty one.
        this.folder = text == null;
        this.text = text;
        this.files = files;
        this.dirs = dirs;
        // The size is fixed here: a file counts its text, and a folder counts the sum of its
        // files.
        long total = text == null ? 0 : utf8(text);
        for (var file : files.values()) {
            total += utf8(file);
        }
        this.size = total;
    }

    /**
     * Counts UTF-8 bytes without encoding. "aé" is 1 + 2 = 3, a surrogate pair is 4, and a lone
     * surrogate counts 3.
     */
    static long utf8(String text) {
        long bytes = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < 0x80) {
                bytes++;
            } else if (c < 0x800) {
                bytes += 2;
            } else if (Character.isHighSurrogate(c) && i + 1 < text.length() && Character.isLowSurrogate(text.charAt(i + 1))) {
                bytes += 4;
                i++;
            } else {
                bytes += 3;
            }
        }
        return bytes;
    }

    /**
     * What this carries: UTF-8 bytes of the text of every file. Folders cost nothing.
     */
    public long size() {
        return size;
    }

    /** Files carried, with their contents: 1 for a single file. Folders are not files. */
    public int fileCount() {
        // An empty folder counts 0 files.
        return folder ? files.size() : 1;
    }

    /**
     * Reads a program or a folder of programs out of {@code path}, on {@code fs}. Refuses when the name is not valid or when there is nothing
     * there.
     */
    public static ProgramBundle pack(final FileSystem fs,
                                     final String path,
                                     final String name) {
        FileSystem.checkName(name);

        // A file wins over a folder.
        var text = fs.read(path);
        // The path is taken as a folder only when nothing reads as a file.
        if (text != null) {
            return new ProgramBundle(name, text, new TreeMap<>(), new TreeSet<>());
        }
        if (!fs.isDir(path)) {
            throw new FileSystem.FsException("no file '" + path + "'");
        }

        var files = new TreeMap<String, String>();
        var dirs = new TreeSet<String>();
        collect(fs, path, "", files, dirs);
        return new ProgramBundle(name, null, files, dirs);
    }

    // Walks the tree, gathering the text of every file and the path of every folder, relative to the root.
    private static void collect(final FileSystem fs,
                                final String dir,
                                final String prefix,
                                final Map<String, String> files,
                                final Set<String> dirs) {
        for (var entry : fs.list(dir)) {
            var source = FileSystem.child(dir, entry);
            var relative = prefix + entry;
            // An entry with no readable text is taken as a folder and walked. Paths below the root
            // join with '/', as in "lib/util".
            var text = fs.read(source);
            if (text != null) {
                files.put(relative, text);
            } else {
                dirs.add(relative);
                collect(fs, source, relative + '/', files, dirs);
            }
        }
    }

    /**
     * Puts what is carried in {@code target}: one file or a whole tree.
     * Every name and the space needed are checked before the first write.
     */
    public void unpack(final FileSystem fs,
                       final String target) {
        // An existing target is refused before anything is checked or written.
        if (fs.exists(target)) {
            throw new FileSystem.FsException('\'' + target + "' already exists");
        }

        // The whole tree is checked before anything is written: a name that does not fit stops it here, and not by leaving half a program behind it.
        if (folder) {
            for (var path : files.keySet()) {
                FileSystem.resolve(target, path);
            }
            for (var path : dirs) {
                FileSystem.resolve(target, path);
            }
        }

        // What will not fit is refused before a byte moves.
        if (size > fs.free()) {
            throw new FileSystem.FsException("not enough space");

        }

        // The topmost place that does not exist yet, measured before writing: it is what gets deleted when writing fails.
        String created = target;
        // The walk stops at the empty path or at the first parent that exists. For "a/b/c" with
        // only "a" present, created ends as "a/b".
        for (var probe = FileSystem.parent(target); !probe.isEmpty()
                && !fs.exists(probe); probe = FileSystem.parent(probe)) {
            created = probe;
        }
        try {
            if (!folder) {
                fs.write(target, text);
                return;
            }

            fs.makeDir(target);
            // The set is sorted, and a parent path is a prefix of its children, so "a" is always
            // made before "a/b".
            for (var path : dirs) {
                fs.makeDir(FileSystem.child(target, path));
            }
            for (var file : files.entrySet()) {
                fs.write(FileSystem.child(target, file.getKey()), file.getValue());
            }
        } // What writing could not finish is undone here.
        catch (FileSystem.FsException e) {
            try {
                // Only created is deleted, and it lies below every folder that existed before the
                // write.
                fs.delete(created);
            } catch (final FileSystem.FsException ignored) {
                // The original failure is the one reported.
            }
            throw e;
        }
    }

    /**
     * A typed code, read the way a person writes it: case and separators do not matter.
     *
     * @return the normal form, or {@code null} when it reads no way at all and is refused without being looked up
     */
    public static String normalizeCode(final String typed) {
        // Anything over 32 characters is refused before scanning. That leaves room for 12 code
        // characters with their separators.
        if (typed == null || typed.length() > 32) {
            return null;
        }
        var code = new StringBuilder();
        for (char c : typed.toCharArray()) {
            if (c == '-' || c == ' ') {
                continue;
            }
            // Upper-casing lets "abcd-efgh-jkmn" read as ABCDEFGHJKMN. A lower-case o or l still
            // fails, because O and L are not in the alphabet.
            c = Character.toUpperCase(c);
            // A thirteenth code character refuses the whole input; it is not cut off.
            if (CODE_ALPHABET.indexOf(c) < 0 || code.length() == CODE_LENGTH) {
                return null;
            }
            code.append(c);
        }
        return code.length() == CODE_LENGTH
                ? code.toString()
                : null;
    }

    /** The code as it goes on the screen: three groups of four, joined by dashes. */
    public static String formatCode(final String code) {
        // This is written for a 12-character code, so ABCDEFGHJKMN becomes ABCD-EFGH-JKMN. Fewer
        // than 8 characters throw.
        return code.substring(0, 4)
                + '-'
                + code.substring(4, 8)
                + '-'
                + code.substring(8);
    }

    /**
     * Characters a code takes on the screen, dashes included.
     */
    public static final int SHOWN_LENGTH = CODE_LENGTH + 2;

    /**
     * The shown code at the cursor, when the cursor stands inside one.
     *
     * @return its start, or {@code -1}
     */
    public static int codeAt(final String line,
                             final int col) {

        // A code does not fit beyond the edge, so the only starts that cover the column are close behind it.
        for (int start = Math.max(0, col - SHOWN_LENGTH + 1); start <= col && start + SHOWN_LENGTH <= line.length(); start++) {
            // The leftmost start wins. For col 20, starts 7 through 20 are tried, each needing 14
            // characters before the line ends.
            if (isShownCode(line, start)) {
                return start;
            }
        }
        return -1;

    }

    private static boolean isShownCode(final String line,
                                       final int start) {
        var end = start + SHOWN_LENGTH;
        // A letter or digit touching either side means the characters belong to a longer word.
        if (start > 0 && Character.isLetterOrDigit(line.charAt(start - 1))
                || end < line.length() && Character.isLetterOrDigit(line.charAt(end))) {
            return false;
        }
        for (int i = 0; i < SHOWN_LENGTH; i++) {
            var c = line.charAt(start + i);
            // Positions 4 and 9 hold the dashes. Unlike normalizeCode, this accepts only
            // upper-case code characters.
            if (i == 4 || i == 9
                    ? c != '-'
                    : CODE_ALPHABET.indexOf(c) < 0) {
                return false;
            }

        }
        return true;
    }

    // -- JSON, written and read by hand --------------------------------------------------------------------------------------------------------------

    public String toJson() {
        // Fields go out as format, kind and name, then either text or dirs and files. parse
        // accepts them in any order.
        var json = new StringBuilder("{\"format\":")
                .append(FORMAT).append(",\"kind\":");
        quote(json, folder
                ? "folder"
                : "file").append(",\"name\":");
        quote(json, name);
        if (!folder) {
            quote(json.append(",\"text\":"), text);
            return json.append('}')
                       .toString();
        }

        // Written in sorted order, as the sets are sorted.
        json.append(",\"dirs\":[");
        var sep = "";
        for (var dir : dirs) {
            quote(json.append(sep), dir);
            sep = ",";
        }

        json.append("],\"files\":{");
        sep = "";
        for (var file : files.entrySet()) {
            quote(json.append(sep), file.getKey()).append(':');
            quote(json, file.getValue());
            sep = ",";
        }

        // The first brace closes files, and the second closes the bundle.
        return json.append('}')
                   .append('}')
                   .toString();
    }

    private static StringBuilder quote(final StringBuilder json,
                                       final String text) {
        json.append('"');
        for (int i = 0; i < text.length(); i++) {
            var c = text.charAt(i);
            switch (c) {

                case '"':
                    json.append("\\\"");
                    break;

                case '\\':
                    json.append("\\\\");
                    break;

                case '\n':
                    json.append("\\n");
                    break;

                case '\r':
                    json.append("\\r");
                    break;

                case '\t':
                    json.append("\\t");
                    break;

                default:
                    // Each surrogate half goes out as its own lower-case escape. string() reads
                    // escapes back one unit at a time, so even a lone half survives the round
                    // trip.
                    if (c < ' ' || Character.isSurrogate(c)) {

                        // Control characters and surrogates are written as escapes.
                        json.append(String.format("\\u%04x", (int) c));
                    } else {
                        json.append(c);
                    }
            }
        }
        return json.append('"');
    }

    /**
     * Reads a bundle out of a JSON document, strictly.
     *
     * @throws ProgramSharing.Failure DAMAGED or OUTDATED, according to what is found
     */
    public static ProgramBundle parse(final String json) {

        // The length is checked before anything is read out of it.
        if (json.length() > MAX_JSON) {
            // This bounds the work before parsing. The text carried is measured against MAX_SIZE
            // only after the bundle is built.
            throw damaged();
        }

        var in = new Json(json);
        Integer format = null;
        String kind = null, name = null, text = null;
        TreeMap<String, String> files = null;
        TreeSet<String> dirs = null;
        boolean unknown = false;
        var fields = new HashSet<String>();
        in.expect('{');
        if (!in.next('}')) {
            do {
                var field = in.string();
                // A field given twice is refused, rather than letting the last one win.
                if (!fields.add(field)) {
                    throw damaged();
                }
                in.expect(':');
                switch (field) {

                    case "format":
                        format = in.integer();
                        break;

                    case "kind":
                        kind = in.string();
                        break;

                    case "name":
                        name = in.string();
                        break;

                    case "text":
                        text = in.string();
                        break;

                    case "files":
                        files = in.files();
                        break;

                    case "dirs":
                        dirs = in.paths();
                        break;

                    default:
                        unknown = true;
                        // The value is skipped so the rest can still be read and the format
                        // judged. The bundle is refused below all the same.
                        in.skipValue();

                }
            } while (in.next(','));
            in.expect('}');

        }
        in.end();
        if (format == null) {
            throw damaged();
        }
        if (format > FORMAT) {
            throw new ProgramSharing.Failure(ProgramSharing.Problem.OUTDATED);
        }
        // The format is judged before unknown fields are, so a newer document that adds fields
        // reports OUTDATED, not DAMAGED. Format 0 is damaged.
        if (format != FORMAT || unknown || !validName(name)) {
            throw damaged();
        }

        ProgramBundle bundle;
        // A file takes a text and neither files nor dirs. A folder takes both, even empty, and no
        // text.
        if ("file".equals(kind) && text != null && files == null && dirs == null) {
            bundle = new ProgramBundle(name, text, new TreeMap<>(), new TreeSet<>());
        } else if ("folder".equals(kind) && text == null && files != null && dirs != null) {
            bundle = folder(name, files, dirs);
        } else {
            throw damaged();

        }
        if (bundle.size > MAX_SIZE) {
            throw damaged();
        }
        return bundle;

    }

    // Adds every parent folder missing from dirs, then refuses a path that is both a file and a folder, or too many entries.
    private static ProgramBundle folder(final String name,
                                        final TreeMap<String, String> files,
                                        final TreeSet<String> dirs) {
        // This iterates a copy, because parents are added to dirs inside the loop. For example,
        // "a/b/c" adds "a/b", then "a".
        for (var dir : new TreeSet<>(dirs)) {
            for (var parent = FileSystem.parent(dir); !parent.isEmpty(); parent = FileSystem.parent(parent)) {
                dirs.add(parent);

            }
        }
        for (var path : files.keySet()) {
            for (var parent = FileSystem.parent(path); !parent.isEmpty(); parent = FileSystem.parent(parent)) {
                dirs.add(parent);

            }
        }
        // This is checked after parents are added. A file "a" beside a file "a/b" is caught,
        // because "a" has become a folder.
        for (var path : files.keySet()) {
            if (dirs.contains(path)) {
                throw damaged();
            }
        }
        // The 1 counts the root. Parents added above count too, so entries that passed the 1024
        // limit while being read can still be refused here.
        if (files.size() + dirs.size() + 1 > 1024) {
            throw damaged();
        }
        return new ProgramBundle(name, null, files, dirs);
    }

    private static boolean validName(final String name) {
        // A null name, from a missing name field, is refused before checkName sees it.
        if (name == null) {
            return false;
        }
        try {
            FileSystem.checkName(name);
            return true;
        } catch (final FileSystem.FsException e) {
            return false;
        }
    }

    private static boolean validPath(final String path) {
        try {
            // A path counts only when resolving it against the root gives it back unchanged. The
            // empty path, the root itself, is refused.
            return !path.isEmpty() && FileSystem.resolve("", path)
                                                .equals(path);
        } catch (final FileSystem.FsException e) {
            return false;
        }
    }

    /**
     * This is built here and thrown by each caller.
     */
    private static ProgramSharing.Failure damaged() {
        return new ProgramSharing.Failure(ProgramSharing.Problem.DAMAGED);
    }

    // Reads one value after another, with no object model, and refuses anything that is not well-formed.
    private static final class Json {

        private final String s;
        private int i;

        Json(final String s) {
            this.s = s;
        }

        private void space() {
            // Only the four JSON whitespace characters are skipped.
            while (i < s.length() && (s.charAt(i) == ' ' || s.charAt(i) == '\n' || s.charAt(i) == '\r' || s.charAt(i) == '\t')) {
                i++;
            }

        }

        /**
         * Whitespace is always consumed. c is consumed only when it comes next.
         */
        boolean next(final char c) {
            space();
            if (i < s.length() && s.charAt(i) == c) {
                i++;
                return true;
            }
            return false;
        }

        void expect(final char c) {
            if (!next(c)) {
                throw damaged();
            }

        }

        /**
         * Anything but whitespace after the closing brace damages the document.
         */
        void end() {
            space();
            if (i != s.length()) {
                throw damaged();

            }
        }

        int integer() { // Never negative, and at most six digits.
            space();
            var begin = i;
            while (i < s.length() && s.charAt(i) >= '0' && s.charAt(i) <= '9') {
                i++;
            }
            if (i == begin || i - begin > 6) {
                throw damaged();
            }
            // Six digits at most keep the value under 1,000,000, so parsing cannot overflow. No
            // sign, fraction or exponent is read.
            return Integer.parseInt(s, begin, i, 10);

        }

        String string() {
            expect('"');
            var out = new StringBuilder();
            for (;;) {
                // A string with no closing quote is damaged.
                if (i >= s.length()) {
                    throw damaged();

                }
                var c = s.charAt(i++);
                if (c == '"') {
                    return out.toString();

                }
                if (c < ' ') {
                    throw damaged(); // A raw control character in a string is refused, as the JSON grammar does.

                } else if (c != '\\') {
                    out.append(c);
                    continue;

                } else if (i >= s.length()) {
                    throw damaged();

                }
                switch (c = s.charAt(i++)) {

                    case '"':
                    case '\\':
                    case '/':
                        out.append(c);
                        break;

                    case 'n':
                        out.append('\n');
                        break;

                    case 'r':
                        out.append('\r');
                        break;

                    case 't':
                        out.append('\t');
                        break;

                    case 'b':
                        out.append('\b');
                        break;

                    case 'f':
                        out.append('\f');
                        break;

                    case 'u':
                        // Exactly four hex digits must follow, and hex refuses anything else.
                        if (i + 4 > s.length()) {
                            throw damaged();
                        }
                        int unit = 0;
                        for (int k = 0; k < 4; k++) {
                            unit = unit * 16 + hex(s.charAt(i++));
                        }
                        // Each escape is one UTF-16 unit. A surrogate pair arrives as two escapes
                        // and is rebuilt by appending both.
                        out.append((char) unit);
                        break;

                    default:
                        throw damaged();

                }
            }
        }

        private static int hex(final char c) {
            if (c >= '0' && c <= '9') {
                return c - '0';
            } else if (c >= 'a' && c <= 'f') {
                return c - 'a' + 10;
            } else if (c >= 'A' && c <= 'F') {
                return c - 'A' + 10;
            }
            throw damaged();
        }

        TreeSet<String> paths() {
            var dirs = new TreeSet<String>();
            expect('[');
            if (next(']')) {
                return dirs;

            }
            do {
                var path = string();
                // Repeats are refused, and reading stops once more than 1024 paths have been seen,
                // before the rest of the array is read.
                if (!validPath(path) || !dirs.add(path) || dirs.size() > 1024) {
                    throw damaged();
                }
            } while (next(','));
            expect(']');
            return dirs;

        }

        TreeMap<String, String> files() {
            var files = new TreeMap<String, String>();
            expect('{');
            if (next('}')) {
                return files;

            }
            do {
                var path = string();
                expect(':');
                // The value is read before the check, so a repeated path is refused once its
                // second value is known.
                if (!validPath(path) || files.put(path, string()) != null || files.size() > 1024) {
                    throw damaged();
                }
            } while (next(','));
            expect('}');
            return files;

        }

        // Reads past the value of a field that is not known.
        void skipValue() {
            // Strings are read whole, so brackets inside them do not change the depth.
            int depth = 0;
            do {
                space();
                if (i >= s.length()) {
                    throw damaged();
                }
                var c = s.charAt(i);
                if (c == '"') {
                    string();
                } else if (c == '{' || c == '[') {
                    depth++;
                    i++;
                } else if (c == '}' || c == ']') {
                    if (depth == 0) {
                        throw damaged();
                    }
                    depth--;
                    i++;
                } else if (depth > 0) {
                    i++; // Inside an object or array: one character at a time.
                } else {
                    // At the top level, a bare value such as a number runs to the next delimiter.
                    // An empty one is damaged.
                    var start = i;
                    while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) {
                        i++;
                    }
                    if (i == start) {
                        throw damaged();
                    }
                }
            } while (depth > 0);

        }
    }
}
