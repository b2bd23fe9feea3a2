package fr.zalvetec.computingages.vm.editor;

import fr.zalvetec.computingages.vm.lang.Lexer;
import fr.zalvetec.computingages.vm.lang.Token;
import fr.zalvetec.computingages.vm.lang.TokenType;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The editing model of the code editor.
 * <p>
 * Holds the lines of code with a cursor, an optional selection and a
 * snapshot-based undo/redo history, and implements the text editing behaviour
 * (auto-indentation, automatic closing of blocks and brackets, indentation
 * tools and the like) as operations on that state.
 */
public final class CodeBuffer {

    public static final String INDENT = "  ";

    private static final int UNDO_LIMIT = 200;
    /** Nearby typing of the same kind is grouped into a single undo step. */
    private static final long GROUP_MILLIS = 800;

    /** A position in the code: line and character. */
    public record Pos(int line, int col) implements Comparable<Pos> {
        @Override public int compareTo(Pos o) {
            return line != o.line ? Integer.compare(line, o.line) : Integer.compare(col, o.col);
        }
    }

    private record Snapshot(String text, Pos cursor, Pos anchor) { }

    private enum Kind { TYPE, DELETE, OTHER }

    private final List<String> lines = new ArrayList<>();
    private final int maxLength;

    // Never null, kept within the bounds of the code.
    private Pos cursor = new Pos(0, 0);
    // The other end of the selection; null when there is none.
    private Pos anchor;

    /** Preferred column for vertical movement, kept across the up/down keys. */
    private int preferredCol = -1;

    private final Deque<Snapshot> undo = new ArrayDeque<>();
    private final Deque<Snapshot> redo = new ArrayDeque<>();
    private Kind lastKind = Kind.OTHER;
    private long lastEdit;
    private boolean modified;
    /** Incremented on every change to the text. */
    private int version;

    /** The line that typing a block closer has just dedented, or -1. */
    private int dedentedLine = -1;
    /** That dedent, as the spaces to restore when a word follows it. */
    private String dedentedBy = "";

    public CodeBuffer(String text, int maxLength) {
        this.maxLength = maxLength;
        setLines(text);
    }

    public String text() { return String.join("\n", lines); }
    /**
     * Counts one character for each line break between lines, as in the joined text: lines "ab"
     * and "c" give 1 + 2 + 1 = 4, the length of "ab\nc".
     */
    public int length() { int n = lines.size() - 1; for (String l : lines) n += l.length(); return n; }
    public int maxLength() { return maxLength; }
    public List<String> lines() { return Collections.unmodifiableList(lines); }
    /** Bumps on every change to the text. */
    public int version() { return version; }

    public int lineCount() { return lines.size(); }
    public String line(int i) { return lines.get(i); }

    public Pos cursor() { return cursor; }
    public boolean isModified() { return modified; }

    /** Marks the current state as saved. */
    public void markSaved() { modified = false; }

    /**
     * An anchor equal to the cursor counts as no selection.
     */
    public boolean hasSelection() { return anchor != null && !anchor.equals(cursor); }
    /** The lowest end of the selection. */
    public Pos selectionStart() { return hasSelection() && anchor.compareTo(cursor) < 0 ? anchor : cursor; }
    /** The highest end of the selection. */
    public Pos selectionEnd() { return hasSelection() && anchor.compareTo(cursor) > 0 ? anchor : cursor; }

    public String selectedText() { return hasSelection() ? textBetween(selectionStart(), selectionEnd()) : ""; }

    /** The character right before the cursor, or {@code '\n'} at the start of a line. */
    public char charBefore() {
        String line = lines.get(cursor.line);
        return cursor.col > 0 ? line.charAt(cursor.col - 1) : '\n';
    }

    /** The character right after the cursor, or {@code '\n'} at the end of a line. */
    public char charAfter() {
        String line = lines.get(cursor.line);
        return cursor.col < line.length() ? line.charAt(cursor.col) : '\n';
    }

    /** The word of characters just before the cursor, possibly empty. */
    public String wordBeforeCursor() {
        String line = lines.get(cursor.line);
        int start = cursor.col;
        while (start > 0 && isWordChar(line.charAt(start - 1))) start--;
        return line.substring(start, cursor.col);
    }

    public static boolean isWordChar(char c) { return Character.isLetterOrDigit(c) || c == '_'; }

    private String textBetween(Pos from, Pos to) {
        if (from.line == to.line) return lines.get(from.line).substring(from.col, to.col);
        StringBuilder sb = new StringBuilder(lines.get(from.line).substring(from.col));
        for (int i = from.line + 1; i < to.line; i++) sb.append('\n').append(lines.get(i));
        return sb.append('\n').append(lines.get(to.line), 0, to.col).toString();
    }

    private static String indentOf(String line) {
        int i = 0;
        while (i < line.length() && line.charAt(i) == ' ') i++;
        return line.substring(0, i);
    }

    /** The line code without its comment. */
    private static String code(String line) {
        int comment = line.indexOf("--");
        // Everything from the first "--" is dropped, then the surrounding whitespace.
        return (comment >= 0 ? line.substring(0, comment) : line).strip();
    }

    /** The previous line that is not empty, or -1 if there is none. */
    private int previousCodeLine(int from) {
        for (int i = from - 1; i >= 0; i--) if (!lines.get(i).isBlank()) return i;
        return -1;
    }

    // ------------------------------------------------------------------
    // Movement
    // ------------------------------------------------------------------

    private Pos clamp(Pos p) {
        // Relies on lines never being empty, so the last index is at least 0.
        int line = Math.max(0, Math.min(p.line, lines.size() - 1));
        return new Pos(line, Math.max(0, Math.min(p.col, lines.get(line).length())));
    }

    /** Moves the cursor cancelling the preferred column. */
    public void moveTo(Pos target, boolean select) {
        preferredCol = -1;
        go(target, select);
    }

    private void go(Pos target, boolean select) {
        target = clamp(target);
        dedentedLine = -1;
        if (select) {
            // The anchor is set only when a selection starts, so extending keeps its other end.
            if (anchor == null) anchor = cursor;
        } else {
            anchor = null;
        }
        cursor = target;
        // Any movement ends the undo grouping of typing.
        lastKind = Kind.OTHER;
    }

    /** One character to the left, or one word when {@code word}. */
    public void left(boolean select, boolean word) {
        preferredCol = -1;
        // Without select, a selection collapses to its start instead of moving.
        if (hasSelection() && !select) {
            go(selectionStart(), false);
            return;
        }
        go(word ? wordLeft(cursor)
                : cursor.col > 0 ? new Pos(cursor.line, cursor.col - 1)
                : cursor.line > 0 ? new Pos(cursor.line - 1, lines.get(cursor.line - 1).length())
                : cursor, select);
    }

    /** One character to the right, or one word when {@code word}. */
    public void right(boolean select, boolean word) {
        preferredCol = -1;
        if (hasSelection() && !select) {
            go(selectionEnd(), false);
            return;
        }
        String line = lines.get(cursor.line);
        go(word ? wordRight(cursor)
                : cursor.col < line.length() ? new Pos(cursor.line, cursor.col + 1)
                : cursor.line < lines.size() - 1 ? new Pos(cursor.line + 1, 0)
                : cursor, select);
    }

    public void up(boolean select) { vertical(-1, select); }
    public void down(boolean select) { vertical(1, select); }

    /** Moves up or down, keeping the preferred column. */
    public void vertical(int lines, boolean select) {
        // Set on the first vertical move and kept through the next ones; go clamps it on shorter
        // lines, so the column comes back on longer lines.
        if (preferredCol < 0) preferredCol = cursor.col;
        int target = cursor.line + lines;
        // Moving past the first or last line goes to the start or end of the document.
        if (target < 0) go(new Pos(0, 0), select);
        else if (target >= this.lines.size()) go(new Pos(this.lines.size() - 1, this.lines.getLast().length()), select);
        else go(new Pos(target, preferredCol), select);
    }

    /** To the first non-blank character of the line, or to the start. */
    public void home(boolean select) {
        preferredCol = -1;
        int indent = indentOf(lines.get(cursor.line)).length();
        // Pressed again at the indentation, goes to column 0.
        moveTo(new Pos(cursor.line, cursor.col == indent ? 0 : indent), select);
    }

    public void end(boolean select) {
        preferredCol = -1;
        moveTo(new Pos(cursor.line, lines.get(cursor.line).length()), select);
    }

    public void documentStart(boolean select) { preferredCol = -1; moveTo(new Pos(0, 0), select); }

    public void documentEnd(boolean select) {
        preferredCol = -1;
        moveTo(new Pos(lines.size() - 1, lines.getLast().length()), select);
    }

    public void selectAll() {
        anchor = new Pos(0, 0);
        cursor = new Pos(lines.size() - 1, lines.getLast().length());
    }

    /** Selects the word under a position. */
    public void selectWordAt(Pos p) {
        p = clamp(p);
        String line = lines.get(p.line);
        int start = p.col, end = p.col;
        while (start > 0 && isWordChar(line.charAt(start - 1))) start--;
        while (end < line.length() && isWordChar(line.charAt(end))) end++;
        anchor = new Pos(p.line, start);
        cursor = new Pos(p.line, end);
        preferredCol = -1;
    }

    /** The start of the word before {@code p}. */
    private Pos wordLeft(Pos p) {
        // At column 0 moves to the end of the previous line.
        if (p.col == 0) return p.line > 0 ? new Pos(p.line - 1, lines.get(p.line - 1).length()) : p;
        String line = lines.get(p.line);
        int i = p.col;
        while (i > 0 && line.charAt(i - 1) == ' ') i--;
        // After the spaces, takes a run of word characters, or else a single other character.
        if (i > 0 && isWordChar(line.charAt(i - 1))) while (i > 0 && isWordChar(line.charAt(i - 1))) i--;
        else if (i > 0) i--;
        return new Pos(p.line, i);
    }

    private Pos wordRight(Pos p) {
        String line = lines.get(p.line);
        if (p.col == line.length()) return p.line < lines.size() - 1 ? new Pos(p.line + 1, 0) : p;
        int i = p.col;
        while (i < line.length() && line.charAt(i) == ' ') i++;
        if (i < line.length() && isWordChar(line.charAt(i))) while (i < line.length() && isWordChar(line.charAt(i))) i++;
        else if (i < line.length()) i++;
        return new Pos(p.line, i);
    }

    // ------------------------------------------------------------------
    // Undo/redo
    // ------------------------------------------------------------------

    /**
     * Saves the state before an edit — unless {@code kind} groups it with the
     * previous keystroke, which then will be undone with it.
     */
    private void remember(Kind kind) {
        long now = System.currentTimeMillis();
        // Only TYPE and DELETE edits group, and only with an edit of the same kind less than
        // GROUP_MILLIS earlier; OTHER always takes a snapshot. Any cursor movement resets lastKind
        // and so ends a group.
        boolean grouped = kind != Kind.OTHER && kind == lastKind && now - lastEdit < GROUP_MILLIS;
        if (!grouped) {
            undo.push(new Snapshot(text(), cursor, anchor));
            // push adds at the head, so the oldest snapshot sits at the tail and is the one
            // dropped past UNDO_LIMIT.
            if (undo.size() > UNDO_LIMIT) undo.removeLast();
        }
        // Even a grouped edit clears redo and bumps version.
        redo.clear();
        lastKind = kind;
        lastEdit = now;
        modified = true;
        version++;
    }

    public boolean undo() { return restore(undo, redo); }
    public boolean redo() { return restore(redo, undo); }

    private boolean restore(Deque<Snapshot> from, Deque<Snapshot> to) {
        if (from.isEmpty()) return false;
        // The current state goes onto the other stack first, so undo followed by redo returns to
        // where it started.
        to.push(new Snapshot(text(), cursor, anchor));
        Snapshot s = from.pop();
        setLines(s.text);
        // Positions are clamped to the restored lines.
        cursor = clamp(s.cursor);
        anchor = s.anchor == null ? null : clamp(s.anchor);
        lastKind = Kind.OTHER;
        modified = true;
        version++;
        dedentedLine = -1;
        return true;
    }

    // ------------------------------------------------------------------
    // Modifications
    // ------------------------------------------------------------------

    private void setLines(String text) {
        lines.clear();
        lines.addAll(split(text));
    }

    /** Lines as they live in the buffer: LF line endings, tabs turned into spaces. */
    public static List<String> split(String text) {
        // "\r\n" is replaced before "\r" so that a CRLF line break becomes one break, not two. The
        // limit -1 keeps trailing empty strings, so a final line break yields an empty last line
        // and empty text yields one empty line; the list of lines is therefore never empty.
        return List.of(text.replace("\r\n", "\n").replace("\r", "\n").replace("\t", INDENT).split("\n", -1));
    }

    /** Whether {@code added} more characters may land once the selection is on its way out. */
    private boolean fits(int added) {
        // The selection is subtracted because the new text replaces it: length 100, selection 10
        // and 5 added give 95.
        int removed = hasSelection() ? selectedText().length() : 0;
        return length() - removed + added <= maxLength;
    }

    private void deleteSelection() {
        // An empty selection still drops its anchor.
        if (!hasSelection()) { anchor = null; return; }
        Pos from = selectionStart(), to = selectionEnd();
        String head = lines.get(from.line).substring(0, from.col);
        String tail = lines.get(to.line).substring(to.col);
        // Removed from the last line down, so the indexes still to remove stay valid.
        for (int i = to.line; i > from.line; i--) lines.remove(i);
        lines.set(from.line, head + tail);
        cursor = from;
        anchor = null;
    }

    private void put(String text) {
        deleteSelection();
        String line = lines.get(cursor.line);
        String head = line.substring(0, cursor.col);
        String tail = line.substring(cursor.col);
        // -1 keeps a trailing empty part, so text ending in a line break leaves the cursor at the
        // start of a new line. The text after the cursor joins the last part: "a\nb" at column 3
        // of "xyzw" gives "xyza" and "bw", the cursor at column 1 of the second.
        String[] parts = text.split("\n", -1);
        if (parts.length == 1) {
            lines.set(cursor.line, head + text + tail);
            cursor = new Pos(cursor.line, cursor.col + text.length());
        } else {
            lines.set(cursor.line, head + parts[0]);
            for (int i = 1; i < parts.length; i++) {
                lines.add(cursor.line + i, parts[i] + (i == parts.length - 1 ? tail : ""));
            }
            cursor = new Pos(cursor.line + parts.length - 1, parts[parts.length - 1].length());
        }
    }

    /** Inserts text replacing the selection. Returns whether it fit in the limit. */
    public boolean insert(String text) {
        // Same normalization as split, so inserted text follows the buffer's line rules.
        text = text.replace("\r\n", "\n").replace("\r", "\n").replace("\t", INDENT);
        if (!fits(text.length())) return false;
        remember(Kind.OTHER);
        put(text);
        preferredCol = -1;
        dedentedLine = -1;
        return true;
    }

    /** Replaces the {@code before} characters before the cursor by {@code text}. */
    public boolean replaceBeforeCursor(int before, String text, int back) {
        if (!fits(text.length() - before)) return false;
        remember(Kind.OTHER);
        anchor = null;
        String line = lines.get(cursor.line);
        int start = Math.max(0, cursor.col - before);
        lines.set(cursor.line, line.substring(0, start) + text + line.substring(cursor.col));
        // The cursor ends back characters before the end of the new text.
        cursor = new Pos(cursor.line, start + text.length() - back);
        preferredCol = -1;
        dedentedLine = -1;
        return true;
    }

    // ------------------------------------------------------------------
    // Typing — auto-indent and automatic block closing
    // ------------------------------------------------------------------

    /** Types a character, with autoclosing of brackets and quotes. */
    public boolean type(char c) {
        preferredCol = -1;
        char next = charAfter();
        // Typing over the closing bracket or quote already there.
        if (!hasSelection() && (c == ')' || c == ']' || c == '}' || c == '"' || c == '\'') && next == c) {
            cursor = new Pos(cursor.line, cursor.col + 1);
            anchor = null;
            return true;
        }
        String close = switch (c) {
            case '(' -> ")";
            case '[' -> "]";
            case '{' -> "}";
            case '"', '\'' -> String.valueOf(c);
            default -> null;
        };
        // Wrapping the selection with the typed symbols.
        if (close != null && hasSelection() && !selectedText().contains("\n")) {
            String inner = selectedText();
            // Only the two symbols count, since the selected text is put back.
            if (!fits(2)) return false;
            remember(Kind.OTHER);
            put(c + inner + close);
            // After put the cursor is past the closing symbol; the selection is set back around
            // the wrapped text. Selection "ab" at columns 4 to 6 typed with "(" gives "(ab)" at 4
            // to 8, then anchor 5 and cursor 7.
            anchor = new Pos(cursor.line, cursor.col - 1 - inner.length());
            cursor = new Pos(cursor.line, cursor.col - 1);
            return true;
        }
        // Autoclosing: only before a space, a closing bracket, a comma or the line end.
        boolean pair = close != null && (next == '\n' || next == ' ' || next == ')'
                || next == ']' || next == '}' || next == ',');
        // A quote next to a word, or inside a string, closes nothing.
        if (pair && (c == '"' || c == '\'') && (isWordChar(charBefore()) || insideString(c))) pair = false;
        String text = pair ? c + close : String.valueOf(c);
        if (!fits(text.length())) return false;
        remember(Kind.TYPE);
        put(text);
        if (pair) cursor = new Pos(cursor.line, cursor.col - 1);
        autoDedent(c);
        return true;
    }

    /** Whether the cursor is inside a string literal that {@code quote} delimits. */
    private boolean insideString(char quote) {
        String line = lines.get(cursor.line);
        int n = 0;
        for (int i = 0; i < cursor.col; i++) {
            // A quote right after a backslash is not counted; an odd count before the cursor means
            // inside a string.
            if (line.charAt(i) == quote && (i == 0 || line.charAt(i - 1) != '\\')) n++;
        }
        return n % 2 == 1;
    }

    /**
     * An opening line ends with then, do, else or repeat as a word, a function header's parameter
     * list such as "function f(a, b)", or an open bracket. Callers match it against code(), so a
     * trailing comment does not hide the opener.
     */
    private static final Pattern OPENS_BLOCK = Pattern.compile(
            ".*\\b(then|do|else|repeat)$|.*\\bfunction\\b[^()]*\\([^()]*\\)$|.*[{(\\[]$");

    /**
     * The whole stripped line must be a closer word or a single closing bracket.
     */
    private static final Pattern DEDENT_WORD = Pattern.compile(
            "^(end|else|elseif|until)$|^[})\\]]$");

    /** Whether {@code text} could still grow into a block closing word. */
    private static boolean isDedentPrefix(String text) {
        for (String word : new String[] {"end", "else", "elseif", "until"}) {
            // "el" may still become "else" or "elseif"; "ends" can become none of them.
            if (word.startsWith(text)) return true;
        }
        return false;
    }

    /**
     * Dedents a line that has just become a block closer such as {@code end}.
     * <p>
     * When a further word character shows that the line can no longer be one
     * of those words, the spaces taken are restored in front of it.
     */
    private void autoDedent(char typed) {
        String line = lines.get(cursor.line);
        String trimmed = line.strip();
        // Takes back an earlier dedent of this line once a further word character makes it
        // something else, such as "ends" after "end". The spaces taken come back in front and the
        // cursor moves right with them.
        if (dedentedLine == cursor.line && isWordChar(typed) && !isDedentPrefix(trimmed.split(" ", 2)[0])) {
            lines.set(cursor.line, dedentedBy + line);
            cursor = new Pos(cursor.line, cursor.col + dedentedBy.length());
            dedentedLine = -1;
        } else if (DEDENT_WORD.matcher(trimmed).matches() && line.endsWith(trimmed)
                && cursor.col == line.length()) {
            int previous = previousCodeLine(cursor.line);
            if (previous < 0) return;
            String previousIndent = indentOf(lines.get(previous));
            // A closer right after the opening line aligns with it, otherwise it goes one level out.
            String target = OPENS_BLOCK.matcher(code(lines.get(previous))).matches() ? previousIndent
                    : previousIndent.length() >= INDENT.length() ? previousIndent.substring(INDENT.length()) : "";
            String indent = indentOf(line);
            // Never adds indentation; a line already at or left of the target is left as it is.
            if (target.length() >= indent.length()) return;
            lines.set(cursor.line, target + trimmed);
            cursor = new Pos(cursor.line, cursor.col - (indent.length() - target.length()));
            dedentedLine = cursor.line;
            dedentedBy = indent.substring(target.length());
        }
    }

    /** Enter: new line with the right indentation, closing blocks if due. */
    public boolean newline() {
        preferredCol = -1;
        dedentedLine = -1;
        Pos start = hasSelection() ? selectionStart() : cursor;
        String before = lines.get(start.line).substring(0, start.col);
        String indent = indentOf(before);
        String code = code(before);
        boolean opens = OPENS_BLOCK.matcher(code).matches();
        // With a selection the characters around the cursor count as line breaks, so a selection
        // is never treated as a bracket pair.
        char prev = hasSelection() ? '\n' : charBefore();
        char next = hasSelection() ? '\n' : charAfter();
        boolean betweenBrackets = (prev == '{' && next == '}') || (prev == '(' && next == ')')
                || (prev == '[' && next == ']');
        String inner = opens ? indent + INDENT : indent;
        boolean restOfLine = !hasSelection() && !lines.get(cursor.line).substring(cursor.col).isBlank();
        // Between a bracket pair the closing bracket goes to its own line at the original
        // indentation: "f(|)" becomes "f(", an indented line with the cursor, and ")". A closing
        // word is only added when the line opens a block, nothing follows the cursor, and needsEnd
        // finds the text unbalanced.
        String closer = betweenBrackets ? "\n" + indent
                : opens && !restOfLine && needsEnd(code) ? "\n" + indent + closingWord(code) : "";
        String text = "\n" + inner + closer;
        if (!fits(text.length())) return false;
        remember(Kind.OTHER);
        // Drops the spaces right after the cursor.
        String line = lines.get(cursor.line);
        int trailing = 0;
        // Only without a selection; these spaces would otherwise land at the start of the new
        // line, after its indentation.
        while (!hasSelection() && cursor.col + trailing < line.length() && line.charAt(cursor.col + trailing) == ' ') {
            trailing++;
        }
        if (trailing > 0) {
            lines.set(cursor.line, line.substring(0, cursor.col) + line.substring(cursor.col + trailing));
        }
        put(text);
        // put leaves the cursor on the closer line; it goes back up to the end of the indentation
        // of the inner line.
        if (!closer.isEmpty()) cursor = new Pos(cursor.line - 1, inner.length());
        return true;
    }

    private static String closingWord(String code) {
        // The space after until leaves room for its condition.
        return code.endsWith("repeat") ? "until " : "end";
    }

    /**
     * Whether the text has more block openers than closers, so that the new
     * block needs its closing word.
     */
    private boolean needsEnd(String code) {
        // Brackets and else are not closed by a word of their own.
        if (code.endsWith("{") || code.endsWith("(") || code.endsWith("[") || code.endsWith("else")) return false;
        try {
            int depth = 0;
            // Counts over the whole current text, where the new opener is already present: a depth
            // above zero means some block has no closer yet.
            for (Token t : Lexer.tokenize(text(), "edit")) {
                switch (t.type()) {
                    case FUNCTION, IF, DO, REPEAT -> depth++;
                    case END, UNTIL -> depth--;
                    default -> { }
                }
            }
            return depth > 0;
        } catch (RuntimeException e) {
            // A text the lexer rejects gets no closing word.
            return false;
        }
    }

    // ------------------------------------------------------------------
    // Deletion
    // ------------------------------------------------------------------

    /** Backspace. In the indentation, goes back to the previous indentation stop. */
    public boolean backspace(boolean word) {
        preferredCol = -1;
        dedentedLine = -1;
        if (hasSelection()) {
            remember(Kind.DELETE);
            deleteSelection();
            return true;
        }
        // At the start of the document there is nothing to delete and no undo step is taken.
        if (cursor.line == 0 && cursor.col == 0) return false;
        remember(Kind.DELETE);
        String line = lines.get(cursor.line);
        if (word) {
            anchor = wordLeft(cursor);
            deleteSelection();
        } else {
            String indent = indentOf(line);
            if (cursor.col > 0 && cursor.col <= indent.length() && line.substring(0, cursor.col).isBlank()) {
                // Goes back to the previous indentation stop: with INDENT of two spaces, column 3
                // or 4 goes to 2, and column 1 or 2 goes to 0.
                int to = Math.max(0, ((cursor.col - 1) / INDENT.length()) * INDENT.length());
                lines.set(cursor.line, line.substring(0, to) + line.substring(cursor.col));
                cursor = new Pos(cursor.line, to);
            } else {
                // Deleting the opening bracket or quote deletes the matching one too.
                char prev = charBefore(), next = charAfter();
                boolean pair = (prev == '(' && next == ')') || (prev == '[' && next == ']')
                        || (prev == '{' && next == '}') || ((prev == '"' || prev == '\'') && next == prev);
                // At column 0 the range starts at the end of the previous line, so the line break
                // goes and the two lines join.
                Pos from = cursor.col > 0 ? new Pos(cursor.line, cursor.col - 1)
                        : new Pos(cursor.line - 1, lines.get(cursor.line - 1).length());
                // For a pair the range also spans the closing character after the cursor.
                anchor = pair ? new Pos(cursor.line, cursor.col + 1) : cursor;
                cursor = from;
                deleteSelection();
            }
        }
        return true;
    }

    private Pos nextPos(Pos p) {
        return p.col < lines.get(p.line).length() ? new Pos(p.line, p.col + 1)
                : p.line < lines.size() - 1 ? new Pos(p.line + 1, 0) : p;
    }

    /** Delete. Forwards. */
    public boolean delete(boolean word) {
        preferredCol = -1;
        dedentedLine = -1;
        if (hasSelection()) {
            remember(Kind.DELETE);
            deleteSelection();
            return true;
        }
        Pos end = word ? wordRight(cursor) : nextPos(cursor);
        // At the end of the document likewise.
        if (end.equals(cursor)) return false;
        remember(Kind.DELETE);
        anchor = end;
        deleteSelection();
        return true;
    }

    // ------------------------------------------------------------------
    // Indentation of lines and blocks
    // ------------------------------------------------------------------

    /** The lines a selection touches, with the end at column 0 not counted. */
    private int firstSelectedLine() { return selectionStart().line; }

    private int lastSelectedLine() {
        Pos end = selectionEnd();
        // A selection ending at column 0 of a later line does not include that line: from (2,3) to
        // (5,0) the lines are 2 to 4.
        return hasSelection() && end.col == 0 && end.line > selectionStart().line ? end.line - 1 : end.line;
    }

    /** Tab: indents the selected lines, or inserts spaces up to the next indentation stop. */
    public boolean tab() {
        preferredCol = -1;
        // A selection within one line is not indented but replaced by spaces, as put deletes it
        // first.
        if (hasSelection() && selectionStart().line != selectionEnd().line) {
            int first = firstSelectedLine(), last = lastSelectedLine();
            if (!fits((last - first + 1) * INDENT.length())) return false;
            remember(Kind.OTHER);
            // Empty lines stay empty; the fits check above still counts them.
            for (int i = first; i <= last; i++) if (!lines.get(i).isEmpty()) lines.set(i, INDENT + lines.get(i));
            shiftSelection(first, last, INDENT.length());
            return true;
        }
        // Column 3 gets one space and column 4 two, both ending at the next stop.
        int spaces = INDENT.length() - (cursor.col % INDENT.length());
        return insertSpaces(spaces);
    }

    private boolean insertSpaces(int n) {
        if (!fits(n)) return false;
        remember(Kind.TYPE);
        put(" ".repeat(n));
        return true;
    }

    /** Shift+Tab: dedents the line or the lines selected. */
    public boolean untab() {
        preferredCol = -1;
        int first = hasSelection() ? firstSelectedLine() : cursor.line;
        int last = hasSelection() ? lastSelectedLine() : cursor.line;
        boolean changed = false;
        // Stops at the first line with leading spaces; with none there is nothing to do and no
        // undo step is taken.
        for (int i = first; i <= last && !changed; i++) changed = lines.get(i).startsWith(" ");
        if (!changed) return false;
        remember(Kind.OTHER);
        int[] removed = new int[last - first + 1];
        for (int i = first; i <= last; i++) {
            String line = lines.get(i);
            // Removes up to one indentation level, fewer when the line has fewer leading spaces.
            int n = Math.min(INDENT.length(), indentOf(line).length());
            lines.set(i, line.substring(n));
            removed[i - first] = n;
        }
        // Cursor and anchor move left by what was removed on their own line, never below column 0.
        cursor = clamp(new Pos(cursor.line,
                cursor.col - (cursor.line >= first && cursor.line <= last ? removed[cursor.line - first] : 0)));
        if (anchor != null) anchor = clamp(new Pos(anchor.line,
                anchor.col - (anchor.line >= first && anchor.line <= last ? removed[anchor.line - first] : 0)));
        return true;
    }

    /**
     * Shifts the cursor and the anchor on the given lines by {@code by}
     * columns; a selection end at column 0 past the first line stays put.
     */
    private void shiftSelection(int first, int last, int by) {
        if (cursor.line >= first && cursor.line <= last
                && (cursor.col != 0 || cursor.line <= first || !hasSelection() || cursor.compareTo(anchor) <= 0)) {
            // clamp keeps a position on an empty line, which tab leaves unindented, at column 0.
            cursor = clamp(new Pos(cursor.line, cursor.col + by));
        }
        if (anchor != null && anchor.line >= first && anchor.line <= last
                && (anchor.col != 0 || anchor.compareTo(cursor) <= 0)) {
            anchor = clamp(new Pos(anchor.line, anchor.col + by));
        }
    }

    /** Comments a line or the lines selected, uncomments if all are. */
    public boolean toggleComment() {
        int first = hasSelection() ? firstSelectedLine() : cursor.line;
        int last = hasSelection() ? lastSelectedLine() : cursor.line;
        // Comments the lines at the minimum indentation.
        boolean all = true;
        int minIndent = Integer.MAX_VALUE;
        for (int i = first; i <= last; i++) {
            String line = lines.get(i);
            if (line.isBlank()) continue;
            all &= line.strip().startsWith("--");
            minIndent = Math.min(minIndent, indentOf(line).length());
        }
        // Only blank lines in the range: nothing to comment.
        if (minIndent == Integer.MAX_VALUE) return false;
        // Counts three characters for every line, blank ones included.
        if (!all && !fits(3 * (last - first + 1))) return false;
        remember(Kind.OTHER);
        for (int i = first; i <= last; i++) {
            String line = lines.get(i);
            if (line.isBlank()) continue;
            int delta;
            if (all) {
                int at = line.indexOf("--");
                // Uncommenting removes the first "--" and the one space after it when there is
                // one.
                int n = line.startsWith("-- ", at) ? 3 : 2;
                lines.set(i, line.substring(0, at) + line.substring(at + n));
                delta = -n;
            } else {
                // Inserting at the smallest indentation keeps the relative indentation of the
                // commented lines.
                lines.set(i, line.substring(0, minIndent) + "-- " + line.substring(minIndent));
                delta = 3;
            }
            if (cursor.line == i) cursor = clamp(new Pos(i, cursor.col + delta));
            if (anchor != null && anchor.line == i) anchor = clamp(new Pos(i, anchor.col + delta));
        }
        return true;
    }

    /** Moves the line or the lines selected up or down. */
    public boolean moveLines(int direction) {
        int first = hasSelection() ? firstSelectedLine() : cursor.line;
        int last = hasSelection() ? lastSelectedLine() : cursor.line;
        if (direction < 0 ? first == 0 : last == lines.size() - 1) return false;
        remember(Kind.OTHER);
        // Moving up, the line above the block is taken out, which shifts the block up by one, and
        // goes back in at index last, now just below it: with first 3 and last 5, line 2 comes out
        // and is reinserted at 5. Moving down mirrors this with the line below.
        if (direction < 0) lines.add(last, lines.remove(first - 1));
        else lines.add(first, lines.remove(last + 1));
        // Cursor and anchor follow the moved block by one line.
        cursor = new Pos(cursor.line + direction, cursor.col);
        if (anchor != null) anchor = new Pos(anchor.line + direction, anchor.col);
        return true;
    }

    /** Duplicates the line or the lines selected. */
    public boolean copyLines(int direction) {
        int first = hasSelection() ? firstSelectedLine() : cursor.line;
        int last = hasSelection() ? lastSelectedLine() : cursor.line;
        List<String> copy = new ArrayList<>(lines.subList(first, last + 1));
        // Each copied line counts with its line break.
        int size = copy.stream().mapToInt(String::length).sum() + copy.size();
        if (!fits(size)) return false;
        remember(Kind.OTHER);
        lines.addAll(last + 1, copy);
        // For a copy downwards cursor and selection move onto the copy; otherwise they stay on the
        // upper lines.
        if (direction > 0) {
            int shift = copy.size();
            cursor = new Pos(cursor.line + shift, cursor.col);
            if (anchor != null) anchor = new Pos(anchor.line + shift, anchor.col);
        }
        return true;
    }

    // ------------------------------------------------------------------
    // Clipboard
    // ------------------------------------------------------------------

    /** Removes the selection, or the whole line. Returns what went away. */
    public String cut() {
        if (hasSelection()) {
            String text = selectedText();
            remember(Kind.OTHER);
            deleteSelection();
            return text;
        }
        remember(Kind.OTHER);
        String text = lines.get(cursor.line) + "\n";
        // A single line is emptied rather than removed, so the buffer keeps at least one line.
        if (lines.size() == 1) lines.set(0, ""); else lines.remove(cursor.line);
        // After removing the last line the cursor falls back to the line above.
        cursor = clamp(new Pos(cursor.line, cursor.col));
        anchor = null;
        return text;
    }

    /** Copies the selection, or a whole line with its line break. */
    public String copy() {
        return hasSelection() ? selectedText() : lines.get(cursor.line) + "\n";
    }
}
