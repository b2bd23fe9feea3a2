package fr.zalvetec.computingages.vm;

import java.util.List;
import java.util.function.UnaryOperator;

/** A line being edited in the terminal's input area. It moves the terminal cursor itself while editing. */
final class LineInput {

    /**
     * Typing, pasting and tab completion all stop at this many characters.
     */
    private static final int MAX_LENGTH = 1024;

    private final Terminal term;
    private final StringBuilder buffer = new StringBuilder();
    private int cursor;
    private int startX, startY;
    //single character mask for password input (the character it gets displayed as)
    private String mask;
    //history to navigate with up/down arrows
    private List<String> history;
    private int historyIndex;
    private String draft;
    //called when tab is pressed, with the line as it was when tab was pressed.
    //a non-null return value replaces it, and null does nothing.
    private UnaryOperator<String> completer;

    LineInput(Terminal term) {
        this.term = term;
    }

    /**
     * Only these three event names reach handle; the caller decides what happens to any other
     * event.
     */
    static boolean isInput(Event e) {
        String n = e.name();
        return n.equals("char") || n.equals("key") || n.equals("paste");
    }

    /** Start editing right after the given prompt text. */
    void begin(String prompt, String mask, List<String> history, UnaryOperator<String> completer) {
        if (!prompt.isEmpty()) {
            //prompts are drawn in the highlight colour
            int fg = term.foreground();
            term.setForeground(4);
            term.print(prompt);
            term.setForeground(fg);
        }
        //if the prompt filled the line, start the input on the next one
        if (term.cursorX() >= term.width()) term.newline();
        startX = Math.max(0, term.cursorX());
        // Clamped into the screen rows so every redraw writes to a real line.
        startY = Math.min(Math.max(0, term.cursorY()), term.height() - 1);
        buffer.setLength(0);
        cursor = 0;
        // Only the first character of the mask is used; a null or empty mask means the text is
        // shown as typed.
        this.mask = (mask == null || mask.isEmpty()) ? null : mask.substring(0, 1);
        this.history = history;
        this.completer = completer;
        // An index equal to history.size() is the slot after the newest entry, which holds the
        // unsent draft.
        historyIndex = (history == null) ? 0 : history.size();
        draft = "";
        term.setCursorBlink(true);
        redraw();
    }

    /** Feed an event; returns the submitted line on Enter, or null otherwise. */
    String handle(Event e) {
        switch (e.name()) {
            case "char", "paste" -> {
                // Char events carry their text under "char" and paste events under "text"; a
                // missing field inserts nothing.
                Object v = e.fields().get(e.name().equals("char") ? "char" : "text");
                if (v != null) insert(v.toString());
            }
            case "key" -> {
                Object key = e.fields().get("key");
                switch (key == null ? "" : key.toString()) {
                    case "enter" -> {
                        return submit();
                    }
                    case "backspace" -> {
                        // Pre-decrement removes the character left of the cursor, e.g. "abc" with
                        // the cursor at 3 becomes "ab" with the cursor at 2.
                        if (cursor > 0) buffer.deleteCharAt(--cursor);
                    }
                    case "delete" -> {
                        if (cursor < buffer.length()) buffer.deleteCharAt(cursor);
                    }
                    case "left" -> cursor = Math.max(0, cursor - 1);
                    case "right" -> cursor = Math.min(buffer.length(), cursor + 1);
                    case "home" -> cursor = 0;
                    case "end" -> cursor = buffer.length();
                    case "up" -> browseHistory(-1);
                    case "down" -> browseHistory(1);
                    case "tab" -> {
                        // A masked line is never handed to the completer.
                        if (completer != null && mask == null) {
                            String completed = completer.apply(buffer.toString());
                            //input is bounded: tab must not create a longer line than you can type
                            if (completed != null && completed.length() <= MAX_LENGTH) {
                                buffer.setLength(0);
                                buffer.append(completed);
                                cursor = buffer.length();
                            }
                        }
                    }
                    default -> {
                    }
                }
            }
            default -> {
            }
        }
        redraw();
        return null;
    }

    private void insert(String text) {
        // Once the buffer holds MAX_LENGTH characters, the rest of a paste is dropped.
        for (int i = 0; i < text.length() && buffer.length() < MAX_LENGTH; i++) {
            char c = text.charAt(i);
            // A line break ends the insert, so a multi-line paste keeps only its first line.
            if (c == '\n' || c == '\r') break;
            if (c == '\t') c = ' ';
            // Control characters and DEL are dropped; everything from space upward, non-ASCII
            // included, is kept.
            if (c >= ' ' && c != 127) buffer.insert(cursor++, c);
        }
    }

    private void browseHistory(int direction) {
        if (history == null || history.isEmpty()) return;
        // Leaving the draft slot saves what was typed, so moving down past the newest entry brings
        // it back.
        if (historyIndex == history.size()) draft = buffer.toString();
        // Clamped to 0..size, where size is the draft slot.
        historyIndex = Math.max(0, Math.min(history.size(), historyIndex + direction));
        buffer.setLength(0);
        buffer.append(historyIndex == history.size() ? draft : history.get(historyIndex));
        cursor = buffer.length();
    }

    private String submit() {
        String line = buffer.toString();
        // Moving the cursor to the end makes the last redraw show the tail of the line before the
        // newline.
        cursor = buffer.length();
        redraw();
        term.setCursorBlink(false);
        term.newline();
        // The caller's list is changed in place; blank lines and repeats of the newest entry are
        // skipped, and only the 50 newest entries are kept.
        if (history != null && !line.isBlank()
                && (history.isEmpty() || !history.getLast().equals(line))) {
            history.add(line);
            if (history.size() > 50) history.removeFirst();
        }
        return line;
    }

    private void redraw() {
        // One column is kept back for the cursor at the end of the text; at least 1, so the
        // substring bounds stay valid on narrow screens.
        int available = Math.max(1, term.width() - startX - 1);
        // The mask is repeated to the real length, so the scrolling and cursor arithmetic is the
        // same in both cases.
        String shown = (mask == null) ? buffer.toString() : mask.repeat(buffer.length());
        //scroll the text so the cursor stays visible when it is longer than what fits
        int offset = Math.max(0, cursor - available);
        term.setCursor(startX, startY);
        term.clearToEndOfLine();
        term.write(shown.substring(offset, Math.min(shown.length(), offset + available)));
        term.setCursor(startX + cursor - offset, startY);
    }
}
