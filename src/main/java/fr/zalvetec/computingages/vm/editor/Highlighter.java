package fr.zalvetec.computingages.vm.editor;

import fr.zalvetec.computingages.vm.lang.TokenType;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Syntax colouring of the code editor: a kind for every character, following the lexical rules
 * of the language (see {@link fr.zalvetec.computingages.vm.lang.Lexer}). It never fails: text
 * the lexer would reject is still coloured as far as it makes sense.
 * <p>
 * Long comments ({@code --[[ ]]}) and long strings ({@code [[ ]]}) carry from line to line;
 * quoted strings and {@code --} comments end with their line.
 */
public final class Highlighter {

    /** What a character is part of. */
    public enum Kind { TEXT, KEYWORD, STRING, NUMBER, COMMENT, CONSTANT, FUNCTION, LIBRARY }

    /**
     * Where the scanner is: in code, or inside one of the things that code can hold. Only
     * {@link #CODE}, {@link #LONG_COMMENT} and {@link #LONG_STRING} go on past the end of a line.
     */
    enum State { CODE, COMMENT, LONG_COMMENT, STRING, LONG_STRING }

    /** The reserved words: the token types from AND to WHILE, spelled by their symbol. */
    private static final Set<String> KEYWORDS = new LinkedHashSet<>();
    /** Reserved words that are values rather than structure. */
    private static final Set<String> CONSTANTS = Set.of("true", "false", "nil");

    static {
        for (TokenType t : TokenType.values()) {
            if (t.ordinal() >= TokenType.AND.ordinal() && t.ordinal() <= TokenType.WHILE.ordinal()) {
                KEYWORDS.add(t.symbol);
            }
        }
    }

    private Highlighter() { }

    /**
     * Colours the lines.
     *
     * @param libraries the names coloured as libraries where they stand on their own (not after a
     *                  dot or a colon)
     * @return one array per line, as long as the line, with a kind for every character
     */
    public static Kind[][] highlight(List<String> lines, Set<String> libraries) {
        Kind[][] kinds = new Kind[lines.size()][];
        State state = State.CODE;
        for (int i = 0; i < lines.size(); i++) {
            String line = lines.get(i);
            kinds[i] = new Kind[line.length()];
            state = carry(scan(line, state, line.length(), kinds[i], libraries));
        }
        return kinds;
    }

    /** Whether the word is one of the language's reserved words. */
    static boolean isKeyword(String word) {
        return KEYWORDS.contains(word);
    }

    /** The reserved words, for completion. */
    static Set<String> keywords() {
        return Collections.unmodifiableSet(KEYWORDS);
    }

    /** What a line that ends in {@code state} leaves to the next one. */
    static State carry(State state) {
        // A quoted string or a -- comment ends with its line.
        return state == State.STRING || state == State.COMMENT ? State.CODE : state;
    }

    /**
     * Scans a line that starts in {@code state} up to {@code stop} and tells where that leaves the
     * scanner: {@link State#CODE} right after a closed string, inside it before the closing quote.
     * With {@code kinds}, also colours the characters scanned.
     */
    static State scan(String line, State state, int stop, Kind[] kinds, Set<String> libraries) {
        int n = Math.min(stop, line.length());
        int i = 0;
        char quote = 0;
        while (i < n) {
            switch (state) {
                case COMMENT -> {
                    fill(kinds, i, n, Kind.COMMENT);
                    i = n;
                }
                case LONG_COMMENT, LONG_STRING -> {
                    int close = line.indexOf("]]", i);
                    int end = close < 0 || close + 2 > n ? n : close + 2;
                    fill(kinds, i, end, state == State.LONG_COMMENT ? Kind.COMMENT : Kind.STRING);
                    if (close >= 0 && close + 2 <= n) state = State.CODE;
                    i = end;
                }
                case STRING -> {
                    int start = i;
                    while (i < n) {
                        char c = line.charAt(i++);
                        if (c == '\\') {
                            // An escape takes the character after it, even a quote.
                            if (i < n) i++;
                        } else if (c == quote) {
                            state = State.CODE;
                            break;
                        }
                    }
                    fill(kinds, start, i, Kind.STRING);
                }
                case CODE -> {
                    char c = line.charAt(i);
                    if (c == '-' && at(line, i + 1, n) == '-') {
                        // "--[[" opens a long comment, any other "--" comments out the rest of the line.
                        boolean isLong = at(line, i + 2, n) == '[' && at(line, i + 3, n) == '[';
                        int end = Math.min(n, i + (isLong ? 4 : 2));
                        fill(kinds, i, end, Kind.COMMENT);
                        state = isLong ? State.LONG_COMMENT : State.COMMENT;
                        i = end;
                    } else if (c == '[' && at(line, i + 1, n) == '[') {
                        fill(kinds, i, i + 2, Kind.STRING);
                        state = State.LONG_STRING;
                        i += 2;
                    } else if (c == '"' || c == '\'') {
                        quote = c;
                        fill(kinds, i, i + 1, Kind.STRING);
                        state = State.STRING;
                        i++;
                    } else if (isDigit(c) || (c == '.' && isDigit(at(line, i + 1, n)))) {
                        int end = number(line, i, n);
                        fill(kinds, i, end, Kind.NUMBER);
                        i = end;
                    } else if (Character.isLetter(c) || c == '_') {
                        int end = i;
                        while (end < n && CodeBuffer.isWordChar(line.charAt(end))) end++;
                        fill(kinds, i, end, word(line, i, end, libraries));
                        i = end;
                    } else {
                        fill(kinds, i, i + 1, Kind.TEXT);
                        i++;
                    }
                }
            }
        }
        return state;
    }

    /** The kind of the word at {@code [start, end)}, from what it is and what is around it. */
    private static Kind word(String line, int start, int end, Set<String> libraries) {
        String word = line.substring(start, end);
        if (CONSTANTS.contains(word)) return Kind.CONSTANT;
        if (KEYWORDS.contains(word)) return Kind.KEYWORD;
        int before = start - 1;
        while (before >= 0 && line.charAt(before) == ' ') before--;
        boolean member = before >= 0 && (line.charAt(before) == '.' || line.charAt(before) == ':')
                // ".." is the concatenation: what follows it stands on its own.
                && !(line.charAt(before) == '.' && before > 0 && line.charAt(before - 1) == '.');
        int after = end;
        while (after < line.length() && line.charAt(after) == ' ') after++;
        char next = after < line.length() ? line.charAt(after) : '\n';
        // Calls, and the names of the functions being defined: f(x), f "x", f {x}.
        if (next == '(' || next == '"' || next == '\'' || next == '{') return Kind.FUNCTION;
        if (!member && libraries.contains(word)) return Kind.LIBRARY;
        return Kind.TEXT;
    }

    /** The end of the number starting at {@code i}, as the lexer reads numbers. */
    private static int number(String line, int i, int n) {
        if (line.charAt(i) == '0' && (at(line, i + 1, n) == 'x' || at(line, i + 1, n) == 'X')) {
            i += 2;
            while (i < n && isHex(line.charAt(i))) i++;
            return i;
        }
        while (i < n && isDigit(line.charAt(i))) i++;
        // A dot followed by another dot is the concatenation, not a fraction: "1..2".
        if (at(line, i, n) == '.' && at(line, i + 1, n) != '.') {
            i++;
            while (i < n && isDigit(line.charAt(i))) i++;
        }
        char e = at(line, i, n);
        if (e == 'e' || e == 'E') {
            int j = i + 1;
            if (at(line, j, n) == '+' || at(line, j, n) == '-') j++;
            // An exponent needs at least one digit.
            if (isDigit(at(line, j, n))) {
                i = j;
                while (i < n && isDigit(line.charAt(i))) i++;
            }
        }
        return i;
    }

    private static char at(String line, int i, int n) {
        return i < n ? line.charAt(i) : '\0';
    }

    private static boolean isDigit(char c) {
        return c >= '0' && c <= '9';
    }

    private static boolean isHex(char c) {
        return isDigit(c) || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
    }

    private static void fill(Kind[] kinds, int from, int to, Kind kind) {
        if (kinds == null) return;
        for (int i = from; i < to && i < kinds.length; i++) kinds[i] = kind;
    }
}
