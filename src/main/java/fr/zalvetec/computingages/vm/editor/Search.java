package fr.zalvetec.computingages.vm.editor;

import fr.zalvetec.computingages.vm.TextSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * Finding text in the code: in the open file (Ctrl+F) and across the files of a folder
 * (Ctrl+Shift+F). Both ignore case and never count overlapping matches, so "aa" is found twice
 * in "aaaa".
 */
public final class Search {

    /** Most matches a search across files keeps, as many as its packet can carry. */
    private static final int MAX_MATCHES = 500;
    /** Most characters of a line kept with a match, as many as its packet can carry. */
    private static final int MAX_TEXT = 120;
    /** Of the kept characters, about this many come before the match. */
    private static final int BEFORE = MAX_TEXT / 3;

    /**
     * One match of a search across files.
     *
     * @param file      the file's path
     * @param line      the line, from 0
     * @param col       the column of the match in the whole line
     * @param text      the line, or the piece of it around the match when it is long
     * @param textStart the column of the line where {@code text} starts
     */
    public record Match(String file, int line, int col, String text, int textStart) { }

    private Search() { }

    /** Every match in the lines, in order, at most {@code limit} of them. */
    public static List<CodeBuffer.Pos> find(List<String> lines, String needle, int limit) {
        List<CodeBuffer.Pos> found = new ArrayList<>();
        if (needle.isEmpty()) return found;
        TextSearch pattern = new TextSearch(needle, true);
        for (int line = 0; line < lines.size() && found.size() < limit; line++) {
            String text = lines.get(line);
            for (int at = pattern.indexOf(text, 0); at >= 0 && found.size() < limit;
                 at = pattern.indexOf(text, at + needle.length())) {
                found.add(new CodeBuffer.Pos(line, at));
            }
        }
        return found;
    }

    /**
     * Adds the matches of one file to {@code matches}, which may already hold those of other
     * files; it never grows past {@link #MAX_MATCHES}.
     *
     * @return false when a match found no room: the matches are then not all there are
     */
    public static boolean search(String file, List<String> lines, String needle, List<Match> matches) {
        if (needle.isEmpty()) return true;
        TextSearch pattern = new TextSearch(needle, true);
        for (int line = 0; line < lines.size(); line++) {
            String text = lines.get(line);
            for (int at = pattern.indexOf(text, 0); at >= 0; at = pattern.indexOf(text, at + needle.length())) {
                if (matches.size() >= MAX_MATCHES) return false;
                matches.add(match(file, line, at, needle.length(), text));
            }
        }
        return true;
    }

    /** The match with its line, cut to a piece around it when the line is long. */
    private static Match match(String file, int line, int col, int length, String text) {
        if (text.length() <= MAX_TEXT) return new Match(file, line, col, text, 0);
        // Some of the line before the match, then the match and what follows it.
        int start = Math.max(0, Math.min(col - Math.max(0, Math.min(BEFORE, MAX_TEXT - length)), text.length() - MAX_TEXT));
        int end = start + MAX_TEXT;
        // A character made of two chars is kept whole or left out.
        if (Character.isLowSurrogate(text.charAt(start)) && start < col) start++;
        if (Character.isHighSurrogate(text.charAt(end - 1))) end--;
        return new Match(file, line, col, text.substring(start, end), start);
    }
}
