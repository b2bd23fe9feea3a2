package fr.zalvetec.computingages.vm;

/**
 * A compiled text pattern searched with the Knuth-Morris-Pratt algorithm, so a search runs in O(n + m).
 * Optionally folds case on both the pattern and the text.
 */
public final class TextSearch {
    /**
     * Case-sensitive patterns at most this long go straight to {@link String#indexOf}; longer patterns and
     * case-insensitive searches use the KMP automaton below.
     */
    private static final int SHORT = 32;

    private final String pattern;
    private final boolean ignoreCase;
    private final char[] folded;
    private final int[] fallback;

    /** @param pattern the pattern; an empty one matches at the start position. */
    public TextSearch(String pattern, boolean ignoreCase) {
        this.pattern = pattern;
        // Assigned before the folding loop below: fold() reads ignoreCase, so moving this
        // assignment later would leave the pattern unfolded.
        this.ignoreCase = ignoreCase;
        int m = pattern.length();
        if (m == 0 || (!ignoreCase && m <= SHORT)) {
            folded = null;
            fallback = null; // handled by String#indexOf
            return;
        }
        folded = new char[m];
        for (int i = 0; i < m; i++) {
            folded[i] = fold(pattern.charAt(i));
        }
        fallback = new int[m];
        // fallback[i] is the length of the longest proper prefix of folded[0..i] that is also its
        // suffix; for "abab" it is [0, 0, 1, 2].
        for (int i = 1, k = 0; i < m; i++) {
            while (k > 0 && folded[i] != folded[k]) {
                k = fallback[k - 1];
            }
            if (folded[i] == folded[k]) {
                k++;
            }
            fallback[i] = k;
        }
    }

    /** @return the index of the first match at or after {@code start}, or {@code -1}. */
    public int indexOf(String text, int start) {
        if (fallback == null) {
            return text.indexOf(pattern, start);
        }
        int m = folded.length;
        int n = text.length();
        // A negative start searches from 0, and a start at or past the end skips the loop and
        // yields -1.
        int s = Math.max(0, start);
        int q = 0;
        for (int i = s; i < n; i++) {
            char c = fold(text.charAt(i));
            while (q > 0 && c != folded[q]) {
                q = fallback[q - 1];
            }
            // q rises only on a match, and a full match returns at once, so folded[q] never reads
            // index m.
            if (c == folded[q] && ++q == m) {
                return i - m + 1;
            }
        }
        return -1;
    }

    /** One-shot case-sensitive search; callers scanning repeatedly should keep an instance instead. */
    public static int indexOf(String text, String pattern, int start) {
        if (pattern.length() <= SHORT) {
            return text.indexOf(pattern, start);
        }
        if (pattern.length() > text.length() - Math.max(0, start)) {
            return -1; // a pattern longer than the text left can never match; don't build the automaton for it
        }
        return new TextSearch(pattern, false).indexOf(text, start);
    }

    private char fold(char c) {
        // Maps to upper case and then to lower case, so characters whose upper-case forms coincide
        // also match.
        return ignoreCase ? Character.toLowerCase(Character.toUpperCase(c)) : c;
    }
}
