package fr.zalvetec.computingages.client.computer;

import fr.zalvetec.computingages.content.computer.ComputerTier;
import fr.zalvetec.computingages.content.computer.ComputerView;
import fr.zalvetec.computingages.content.computer.network.EditorActionPacket;
import fr.zalvetec.computingages.content.computer.network.OpenEditorPacket;
import fr.zalvetec.computingages.content.computer.network.SaveFilePacket;
import fr.zalvetec.computingages.content.computer.network.SaveResultPacket;
import fr.zalvetec.computingages.foundation.CALang;
import fr.zalvetec.computingages.vm.ApiDocs;
import fr.zalvetec.computingages.vm.FileSystem;
import fr.zalvetec.computingages.vm.editor.CodeBuffer;
import fr.zalvetec.computingages.vm.editor.Completions;
import fr.zalvetec.computingages.vm.editor.Highlighter;
import fr.zalvetec.computingages.vm.editor.Search;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

/**
 * Code editor for a computer's files, with an optional folder tree and a search across it.
 */
public class EditorScreen extends Screen {
    /**
     * Code is laid out on a fixed grid of 6-pixel columns and 10-pixel lines, and popup rows are
     * 11 pixels high.
     */
    private static final int CELL_W = 6;
    private static final int LINE_H = 10;
    private static final int ROW_H = 11;

    private static final int POPUP_ROWS = 8;
    private static final int MARGIN = 8;
    private static final int TOP = 22;
    private static final int TREE_ROW = 11;

    private static final int BG = 0xFF1E1E1E;
    private static final int BORDER = 0xFF3C3C3C;
    private static final int LINE_NUMBER = 0xFF6E7681;
    private static final int LINE_NUMBER_CURRENT = 0xFFC6C6C6;
    private static final int CURRENT_LINE = 0xFF2A2A2A;
    private static final int SELECTION = 0xFF264F78;
    private static final int CURSOR = 0xFFAEAFAD;
    private static final int GUIDE = 0xFF404040;
    private static final int STATUS = 0xFF007ACC;
    private static final int POPUP = 0xFF252526;
    private static final int POPUP_BORDER = 0xFF454545;
    private static final int POPUP_SELECTED = 0xFF04395E;
    private static final int MUTED = 0xFF9D9D9D;
    private static final int TEXT = 0xFFD4D4D4;
    private static final int MATCH = 0xFF2AAAFF;
    private static final int ACTIVE_PARAMETER = 0xFFFFD866;
    private static final int WARNING = 0xFFFFCC66;
    private static final int GOOD = 0xFF8CE68C;
    private static final int TREE_BG = 0xFF252526;
    private static final int FOLDER = 0xFFDCB67A;
    private static final int HOVER = 0xFF2A2D2E;

    /**
     * The alpha of 0x60 leaves the text and the selection visible under a match.
     */
    private static final int FIND_MATCH = 0x60EA5C00;
    private static final int INPUT = 0xFF3C3C3C;
    private static final int FIND_H = 16;

    /** Milliseconds to wait after typing stops before searching the disk. */
    private static final int SEARCH_DELAY = 250;
    /** Milliseconds to wait for an answer before asking again. */
    private static final int SEARCH_RETRY = 1000;
    private static final int SEARCH_RETRIES = 5;

    /** One open file: its text and where it was scrolled to. */
    private static final class OpenFile {
        final CodeBuffer buffer;
        int scrollLine, scrollCol;

        OpenFile(CodeBuffer buffer) {
            this.buffer = buffer;
        }
    }

    private final ComputerView computer;
    private final boolean folderMode;
    /** The folder the tree shows; empty for the whole medium. */
    private final String root;
    private final int medium;
    private final Completions completions;
    private final boolean french;

    /** Every open file, in opening order. */
    private final Map<String, OpenFile> files = new LinkedHashMap<>();
    /** The open file that is on screen: which of them it is, and what is in it. */
    private String file;
    private CodeBuffer buffer;
    /** The folder's entries as the server listed them; folders end with a slash. */
    private List<String> tree = List.of();
    private final Set<String> expanded = new HashSet<>();
    /** Where a new file or a new folder would land: the last folder clicked. */
    private String target = "";
    private int treeScroll;
    /** The name being typed for a new entry, and what it will be. */
    private Naming naming;
    private final StringBuilder newName = new StringBuilder();

    // Colours are recomputed only when the lines change, not at every frame.
    private Highlighter.Kind[][] colours;
    /**
     * -1 matches no buffer version, so the first frame always highlights.
     */
    private int coloursVersion = -1;

    private int areaX, areaY, areaW, areaH; // The code area
    private int treeX, treeW;               // The file tree, folder mode only
    private int buttonsW;
    private int scrollLine, scrollCol;

    private Completions.Result popup = Completions.Result.NONE;
    private int popupSelected;
    private int popupScroll;

    private Component message;
    private int messageColor;
    private long messageUntil;
    /** A first Escape warns about unsaved work; the second one closes anyway. */
    private boolean warnedUnsaved;
    /** Time of the last input: the caret stays solid for a moment after it. */
    private long lastInput = Util.getMillis();
    private long lastClick;
    private CodeBuffer.Pos lastClickPos;
    private boolean dragging;

    /** What is under the mouse, once it has rested for a moment: the thing and the box for it. */
    private Completions.Hover hover;
    /** Its documentation, wrapped once for the width it is drawn at rather than every frame. */
    private List<BoxLine> hoverBox;
    /** The word and the text it was asked of, so it is asked again only when either changes. */
    private int hoverLine = -1, hoverCol = -1, hoverVersion = -1;
    private int hoverMouseX, hoverMouseY;
    private long hoverSince;
    /** Set on any input that means the user is not looking at the text. */
    private boolean hoverDismissed;
    /** Every library name known, for colouring the documentation. */
    private final Set<String> knownLibraries = new HashSet<>();

    /** What the keyboard is giving characters to. */
    private enum Focus {CODE, FIND, SEARCH}

    /** What the tree asks for, and what it creates once the name is typed. */
    private enum Naming {FILE, FOLDER}

    private record Row(String path, String name, int depth, boolean folder) {
    }

    /** One search result under its file's heading, or that heading. */
    private record SearchRow(String file, int count, Search.Match match) {
    }

    private Focus focus = Focus.CODE;
    private boolean findOpen;
    private final Field findField = new Field();

    /** A one-line text field; {@code all} means its whole text is selected. */
    private static final class Field {
        final StringBuilder text = new StringBuilder();
        int cursor;
        boolean all;

        String text() {
            return text.toString();
        }

        /** The longest text a field holds. */
        static final int MAX = 64;

        void set(String value) {
            text.setLength(0);
            text.append(value, 0, Math.min(value.length(), MAX));
            selectAll();
        }

        void selectAll() {
            cursor = text.length();
            // An empty field is never marked as all selected, so typing into it does not clear
            // anything first.
            all = !text.isEmpty();
        }

        void insert(String value) {
            // Typing over a selected field replaces its text.
            if (all) {
                clear();
            }
            // The insertion is cut to the room left under MAX. With 60 characters already there,
            // only 4 characters of a 10-character paste are kept.
            value = value.substring(0, Math.min(value.length(), MAX - text.length()));
            text.insert(cursor, value);
            cursor += value.length();
        }

        private void clear() {
            text.setLength(0);
            cursor = 0;
            all = false;
        }

        /** Handles an editing key; returns whether the text changed. */
        boolean key(int key, boolean ctrl) {
            // With the whole text selected, Backspace and Delete both empty the field at once.
            if (all && (key == GLFW.GLFW_KEY_BACKSPACE || key == GLFW.GLFW_KEY_DELETE)) {
                clear();
                return true;
            }
            // Only editing and caret keys drop the selection. Any other key returns false here and
            // leaves the field untouched.
            switch (key) {
                case GLFW.GLFW_KEY_BACKSPACE, GLFW.GLFW_KEY_DELETE, GLFW.GLFW_KEY_LEFT, GLFW.GLFW_KEY_RIGHT,
                        GLFW.GLFW_KEY_HOME, GLFW.GLFW_KEY_END -> all = false;
                default -> {
                    return false;
                }
            }
            switch (key) {
                case GLFW.GLFW_KEY_BACKSPACE -> {
                    int from = cursor;
                    while (ctrl && from > 0 && text.charAt(from - 1) == ' ') {
                        from--;
                    }
                    while (ctrl && from > 0 && CodeBuffer.isWordChar(text.charAt(from - 1))) {
                        from--;
                    }
                    // A plain Backspace removes one character. Ctrl+Backspace first skips spaces,
                    // then a word: in "foo bar " with the cursor at 8, from goes to 7, then to 4,
                    // so "bar " is deleted. At the start of the text from becomes 0 and nothing is
                    // deleted.
                    from = Math.max(0, from == cursor ? cursor - 1 : from);
                    text.delete(from, cursor);
                    boolean changed = from < cursor;
                    cursor = from;
                    return changed;
                }
                case GLFW.GLFW_KEY_DELETE -> {
                    if (cursor >= text.length()) {
                        return false;
                    }
                    text.deleteCharAt(cursor);
                    return true;
                }
                case GLFW.GLFW_KEY_LEFT -> cursor = Math.max(0, cursor - 1);
                case GLFW.GLFW_KEY_RIGHT -> cursor = Math.min(text.length(), cursor + 1);
                case GLFW.GLFW_KEY_HOME -> cursor = 0;
                case GLFW.GLFW_KEY_END -> cursor = text.length();
                default -> {
                }
            }
            return false;
        }
    }

    /** Opens the editor from the server's packet. */
    public EditorScreen(ComputerView computer, OpenEditorPacket packet) {
        // A folder editor is titled by its root with a leading slash, and a single-file editor by
        // its file.
        super(Component.literal(packet.folder() ? "/" + packet.root() : packet.file()));
        this.computer = computer;
        folderMode = packet.folder();
        root = packet.root();
        medium = packet.medium();
        // With no names from the server, every documented global is offered.
        List<String> names = packet.names();
        // Names starting with "@" are never offered as globals.
        completions = new Completions(names.isEmpty()
                ? ApiDocs.all().keySet().stream().filter(name -> !name.startsWith("@")).toList() : names);
        knownLibraries.addAll(completions.libraries());
        knownLibraries.addAll(ApiDocs.libraries());
        // Any language code starting with "fr" picks the French documentation.
        french = Minecraft.getInstance().options.languageCode.startsWith("fr");
        load(packet.file(), packet.contents(), packet.maxLength(), packet.tree());
    }

    /** Whether this packet opens the folder this editor already shows, on the same medium. */
    public boolean shows(ComputerView computer, OpenEditorPacket packet) {
        return packet.folder() && packet.medium() == medium && showsFolder(computer, packet.root());
    }

    /** Whether this editor belongs to the given computer. */
    public boolean edits(ComputerView computer) {
        return this.computer == computer;
    }

    /** A save came back: it marks the file saved, or tells what went wrong. */
    public void saved(SaveResultPacket packet) {
        // An answer whose number is unknown, or was already answered, is ignored.
        PendingSave pending = pendingSaves.remove(packet.save());
        if (pending == null) {
            return;
        }
        switch (packet.outcome()) {
            case SAVED -> {
                // Only the text that went out is now on the disk. What was typed while
                // the answer came back is not, and must still say so.
                if (pending.buffer.version() == pending.version) {
                    pending.buffer.markSaved();
                }
                warnedUnsaved = false;
                flash(CALang.translateDirect("gui.editor.saved"), GOOD);
            }
            case NO_MEDIUM -> flash(CALang.translateDirect("gui.editor.no_medium"), WARNING);
            case OTHER_MEDIUM -> flash(CALang.translateDirect("gui.editor.other_medium"), WARNING);
            case TOO_FAR -> flash(CALang.translateDirect("gui.editor.too_far"), WARNING);
            case BUSY -> flash(CALang.translateDirect("gui.editor.busy"), WARNING);
            default -> flash(CALang.translateDirect("gui.editor.save_failed", packet.detail()), WARNING);
        }
    }

    /** What a save is waiting for: the buffer and the version of it that was sent. */
    private record PendingSave(CodeBuffer buffer, int version) {
    }

    /** Whether this editor shows the given folder of the given computer. */
    public boolean showsFolder(ComputerView computer, String root) {
        return this.computer == computer && folderMode && this.root.equals(root);
    }

    /** Opens a file, or brings it to the front when it is already opened. */
    public void load(String file, String contents, int maxLength, List<String> tree) {
        if (folderMode) {
            this.tree = tree;
        }
        if (file.isEmpty()) {
            return;
        }
        // An already open file keeps its buffer.
        files.computeIfAbsent(file, f -> new OpenFile(new CodeBuffer(contents, Math.max(maxLength, contents.length()))));
        show(file);
        // Its folders are expanded, so the file shows in the tree.
        String rel = relative(file);
        // For the relative path "a/b/c.lua" this expands "a/" and "a/b/". Keys in expanded are
        // relative paths ending in a slash, the same form the tree rows use.
        for (int slash = rel.indexOf('/'); slash >= 0; slash = rel.indexOf('/', slash + 1)) {
            expanded.add(rel.substring(0, slash + 1));
        }
        // A search result waiting for this file selects its match.
        if (pendingMatch != null && pendingMatch.file().equals(file)) {
            select(pendingMatch.line(), pendingMatch.col(), pendingLength);
            pendingMatch = null;
        }
    }

    /** Puts an open file on screen, keeping the view where it was left. */
    private void show(String file) {
        // The file being left keeps its scroll position.
        if (this.file != null && files.get(this.file) != null) {
            files.get(this.file).scrollLine = scrollLine;
            files.get(this.file).scrollCol = scrollCol;
        }
        OpenFile open = files.get(file);
        this.file = file;
        buffer = open.buffer;
        scrollLine = open.scrollLine;
        scrollCol = open.scrollCol;
        // Clearing colours forces the new buffer to be highlighted on the next frame, and clearing
        // hoverLine forces the mouse's word to be looked up again.
        colours = null;
        closePopup();
        findOrigin = null;
        dragging = false;
        hover = null;
        hoverLine = -1;
        // Before init() the screen has no size, and the visible line and column counts would be
        // meaningless. init() brings the cursor into view once the size is known.
        if (minecraft != null) {
            ensureCursorVisible();
        }
    }

    /** The path a file wears in the tree, whatever the slice it is seen from. */
    private String relative(String path) {
        // For root "src", "src/a.lua" becomes "a.lua". "src2/a.lua" and any path outside the root
        // are left whole, since only root + "/" is stripped.
        return root.isEmpty() ? path : path.startsWith(root + "/") ? path.substring(root.length() + 1) : path;
    }

    @Override
    protected void init() {
        // The tree is a quarter of the width, kept between 116 and 160 pixels. A 480-pixel screen
        // gives 120, and an 800-pixel one gives 160.
        treeW = folderMode ? Math.max(116, Math.min(160, width / 4)) : 0;
        treeX = MARGIN;
        areaX = MARGIN + (folderMode ? treeW + 6 : 0);
        areaY = TOP;
        areaW = width - MARGIN - areaX;
        // The 28 pixels at the bottom hold the 12-pixel status bar and the hints line under it.
        areaH = height - TOP - 28;

        hoverBox = null;
        Component saveLabel = CALang.translateDirect("gui.editor.save");
        Component closeLabel = CALang.translateDirect("gui.editor.close");
        int saveW = Math.max(70, font.width(saveLabel) + 12);
        int closeW = Math.max(70, font.width(closeLabel) + 12);
        buttonsW = saveW + 4 + closeW;
        addRenderableWidget(Button.builder(saveLabel, b -> save())
                .bounds(width - MARGIN - buttonsW, 3, saveW, 16).build());
        addRenderableWidget(Button.builder(closeLabel, b -> onClose())
                .bounds(width - MARGIN - closeW, 3, closeW, 16).build());

        if (folderMode) {
            // The two tree buttons share its width. The right one is aligned to the tree's right
            // edge, leaving a gap of 2 or 3 pixels.
            int half = (treeW - 2) / 2;
            addRenderableWidget(Button.builder(CALang.translateDirect("gui.editor.new_file"),
                    b -> startNaming(Naming.FILE)).bounds(treeX, 3, half, 16).build());
            addRenderableWidget(Button.builder(CALang.translateDirect("gui.editor.new_folder"),
                            b -> startNaming(Naming.FOLDER))
                    .bounds(treeX + treeW - half, 3, half, 16).build());
        }

        // Room for the widest count, so that a longer result never moves the buttons.
        findCountW = Math.max(font.width(CALang.translateDirect("gui.editor.find.none")),
                font.width(CALang.translateDirect("gui.editor.find.count", "9999", "9999+")));

        if (buffer != null) {
            ensureCursorVisible();
        }
    }

    /** When the search query last changed. */
    private long searchChanged;
    /** What was asked for, when, and how many times the same question has been asked. */
    private String searchSent;
    private long searchSentAt;
    private int searchRetries;

    @Override
    public void tick() {
        super.tick();
        // Only while it is open: typing in a code editor must never start a search of
        // the whole disk.
        String query = searchField.text();
        // The first branch sends a query once it has stayed unchanged for SEARCH_DELAY (250 ms).
        // The second sends it again every SEARCH_RETRY (1000 ms) while no answer for it has come.
        // Because searchRetries counts only repeats, a query is sent at most 1 + SEARCH_RETRIES =
        // 6 times.
        if (searchOpen && !query.isEmpty() && !query.equals(searchSent)
                && Util.getMillis() - searchChanged >= SEARCH_DELAY) {
            sendSearch();
        } else if (searchOpen && query.equals(searchSent) && !query.equals(serverQuery)
                && searchRetries < SEARCH_RETRIES && Util.getMillis() - searchSentAt >= SEARCH_RETRY) {
            // No answer yet for what was sent: ask again, a limited number of times.
            sendSearch();
        }
    }

    // Geometry, derived from the buffer so that the gutter always fits its line count.

    private int gutterW() {
        // The gutter is at least three digits wide. A 1234-line file gets 4 * 6 + 12 = 36 pixels,
        // and shorter files get 30.
        return Math.max(3, String.valueOf(buffer.lineCount()).length()) * CELL_W + 12;
    }

    private int textX() {
        return areaX + gutterW();
    }

    private int textY() {
        return areaY + 3;
    }

    private int visibleLines() {
        // For example, an area 206 pixels high shows (206 - 6) / 10 = 20 lines.
        return Math.max(1, (areaH - 6) / LINE_H);
    }

    private int visibleCols() {
        return Math.max(1, (areaX + areaW - MARGIN - textX()) / CELL_W);
    }

    /** The y at which a line is drawn and the x at which a column starts, both scrolled. */
    private int lineY(int line) {
        return textY() + (line - scrollLine) * LINE_H;
    }

    private int colX(int col) {
        return textX() + (col - scrollCol) * CELL_W;
    }

    /** The position under a screen point, clamped to the text. */
    private CodeBuffer.Pos posAt(double mouseX, double mouseY) {
        // The line is floored because a click anywhere in a row belongs to that line. The column
        // is rounded, so a click on the right half of a cell puts the caret after that character.
        int line = scrollLine + (int) Math.floor((mouseY - textY()) / LINE_H);
        int col = scrollCol + (int) Math.round((mouseX - textX()) / (double) CELL_W);
        line = Math.max(0, Math.min(line, buffer.lineCount() - 1));
        // Positions past the end of the text, or of a line, land on its last line or its end.
        return new CodeBuffer.Pos(line, Math.max(0, Math.min(col, buffer.line(line).length())));
    }

    private boolean inText(double mouseX, double mouseY) {
        return buffer != null && mouseX >= areaX && mouseX < areaX + areaW
                && mouseY >= areaY && mouseY < areaY + areaH;
    }

    private void ensureCursorVisible() {
        CodeBuffer.Pos cursor = buffer.cursor();
        int lines = visibleLines();
        int cols = visibleCols();
        if (cursor.line() < scrollLine) scrollLine = cursor.line();
        // Vertically, the cursor is scrolled just into view.
        if (cursor.line() >= scrollLine + lines) scrollLine = cursor.line() - lines + 1;
        // Horizontally, the view jumps by a margin, so about four columns stay visible beyond the
        // cursor on the side it moved toward. For example, with 80 columns and the cursor at 100,
        // scrollCol becomes 25.
        if (cursor.col() < scrollCol) scrollCol = Math.max(0, cursor.col() - 4);
        if (cursor.col() >= scrollCol + cols) scrollCol = cursor.col() - cols + 5;
        clampScroll();
    }

    private void clampScroll() {
        // The last line may be scrolled to the top of the view, so there is always room to scroll
        // past the end.
        scrollLine = Math.max(0, Math.min(scrollLine, buffer.lineCount() - 1));
        scrollCol = Math.max(0, scrollCol);
    }

    /** The tree as it is drawn: the entries whose parents are not folded. */
    private List<Row> rows() {
        List<Row> rows = new ArrayList<>();
        for (String entry : tree) {
            // Folders are listed with a trailing slash. A row shows only when every folder above
            // it is expanded. Its depth counts those folders: "a/b/c.lua" has depth 2.
            boolean folder = entry.endsWith("/");
            String path = folder ? entry.substring(0, entry.length() - 1) : entry;
            // Visible only when every folder above it is expanded.
            String parent = FileSystem.parent(path);
            boolean visible = true;
            for (String dir = parent; !dir.isEmpty(); dir = FileSystem.parent(dir)) {
                visible &= expanded.contains(dir + "/");
            }
            if (visible) {
                // The depth is the number of folders above the entry.
                rows.add(new Row(entry, FileSystem.name(path), path.isEmpty() ? 0 : path.split("/").length - 1, folder));
            }
        }
        return rows;
    }

    /** The y where the tree's rows start, below the name field while one is typed. */
    private int treeTop() {
        // While a name is typed, the field pushes the rows 13 pixels down.
        return areaY + 2 + (naming != null ? 13 : 0);
    }

    private int visibleTreeRows() {
        return Math.max(1, (areaY + areaH - treeTop() - 2) / TREE_ROW);
    }

    private boolean inTree(double mouseX, double mouseY) {
        return folderMode && mouseX >= treeX && mouseX < treeX + treeW
                && mouseY >= areaY && mouseY < areaY + areaH;
    }

    /** The row under a screen point, or nothing when it is on no row. */
    private Row rowAt(double mouseY) {
        List<Row> rows = rows();
        // Without the check on mouseY, a point just above the rows would round down to the row
        // before the first visible one.
        int i = treeScroll + (int) Math.floor((mouseY - treeTop()) / TREE_ROW);
        return mouseY >= treeTop() && i >= 0 && i < rows.size() ? rows.get(i) : null;
    }

    private void clickRow(Row row) {
        // A row knows the path as it is seen from the shown folder; what is sent
        // from here is the full path.
        String path = row.folder ? row.path.substring(0, row.path.length() - 1) : row.path;
        if (row.folder) {
            if (!expanded.remove(row.path)) {
                expanded.add(row.path);
            }
            // A clicked folder is chosen: it is what is next created into.
            target = path;
            return;
        }
        target = FileSystem.parent(path);
        // An open file is shown without asking the server.
        String absolute = FileSystem.child(root, path);
        if (files.containsKey(absolute)) {
            show(absolute);
        } else {
            PacketDistributor.sendToServer(new EditorActionPacket(computer.address(),
                    medium, EditorActionPacket.Action.OPEN, root, absolute));
        }
    }

    private void startNaming(Naming kind) {
        closeSearch();
        naming = kind;
        newName.setLength(0);
        // Characters typed from now on are typed into the new name, not into the code.
        setFocused(null);
    }

    /** Asks for the new entry, and closes the field whatever the answer is. */
    private void confirmName() {
        String name = newName.toString().trim();
        Naming kind = naming;
        naming = null;
        if (name.isEmpty()) {
            return;
        }
        // The new entry's path is root, then target, then the typed name. Only the keys in
        // expanded are relative.
        String path = FileSystem.child(FileSystem.child(root, target), name);
        EditorActionPacket.Action action = kind == Naming.FILE
                ? EditorActionPacket.Action.NEW_FILE : EditorActionPacket.Action.NEW_FOLDER;
        // The new folder, and the folder it is created in, are unfolded at once, so that both show
        // open when the tree lists them.
        if (kind == Naming.FOLDER) {
            expanded.add(FileSystem.child(target, name) + "/");
        }
        if (!target.isEmpty()) {
            expanded.add(target + "/");
        }
        PacketDistributor.sendToServer(new EditorActionPacket(computer.address(), medium, action, root, path));
    }

    private boolean namingKey(int key) {
        switch (key) {
            case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> confirmName();
            case GLFW.GLFW_KEY_ESCAPE -> naming = null;
            case GLFW.GLFW_KEY_BACKSPACE -> {
                if (newName.length() > 0) {
                    newName.setLength(newName.length() - 1);
                }
            }
            default -> {
            }
        }
        // While a name is being typed every key is swallowed. Escape then only ends the naming
        // instead of closing the screen.
        return true;
    }

    // Saving. No confirmation: the server answers with what actually happened, and
    // the screen says so.

    /** Every save that has been sent, by its number, until the server says what came of it. */
    private final Map<Integer, PendingSave> pendingSaves = new HashMap<>();
    private int nextSave = 1;

    private void save() {
        if (buffer == null) {
            return;
        }
        // Save numbers start at 1 and only grow.
        int save = nextSave++;
        // A number never used twice, so that an old answer cannot be taken for a new save.
        pendingSaves.put(save, new PendingSave(buffer, buffer.version()));
        PacketDistributor.sendToServer(new SaveFilePacket(computer.address(), medium, save, file, buffer.text()));
        flash(CALang.translateDirect("gui.editor.saving"), TEXT);
    }

    /** Whether any open file has what it holds on screen rather than on disk. */
    private boolean anyModified() {
        for (OpenFile open : files.values()) {
            if (open.buffer.isModified()) {
                return true;
            }
        }
        return false;
    }

    // =========================================================================
    // Input
    // =========================================================================

    private void flash(Component text, int color) {
        message = text;
        messageColor = color;
        messageUntil = Util.getMillis() + 4000;
    }

    private void full() {
        flash(CALang.translateDirect("gui.editor.full", buffer.maxLength()), WARNING);
    }

    private boolean popupVisible() {
        return !popup.items().isEmpty();
    }

    private void updatePopup(boolean forced) {
        popup = completions.at(buffer, forced);
        popupSelected = 0;
        popupScroll = 0;
    }

    private void closePopup() {
        popup = Completions.Result.NONE;
    }

    private void movePopup(int by) {
        // Called only while the popup is visible, so n is at least 1. With 10 items, Up from 0
        // wraps to 9, while Page Down from 5 stops at 9.
        int n = popup.items().size();
        // A one-step move wraps around; a page move stops at the ends.
        if (Math.abs(by) == 1) {
            popupSelected = Math.floorMod(popupSelected + by, n);
        } else {
            popupSelected = Math.max(0, Math.min(n - 1, popupSelected + by));
        }
        // The window of POPUP_ROWS rows follows the selection, so the selected item stays drawn.
        if (popupSelected < popupScroll) popupScroll = popupSelected;
        if (popupSelected >= popupScroll + POPUP_ROWS) popupScroll = popupSelected - POPUP_ROWS + 1;
    }

    /** Finishes the completion: the typed word is replaced, a call gets its brackets. */
    private void accept() {
        Completions.Item item = popup.items().get(popupSelected);
        String text = item.label();
        int back = 0;
        boolean reopen = false;

        // Brackets are added only if the next character is not already "(". The caret is stepped
        // back inside them when the function has parameters, or when nothing is documented about
        // it.
        if (item.callable() && buffer.charAfter() != '(') {
            // Stepping between the brackets only makes sense when there is something
            // to write there.
            text += "()";
            back = item.doc() == null || item.doc().hasParameters() ? 1 : 0;
        } else if (item.kind() == Completions.Kind.LIBRARY && buffer.charAfter() != '.') {
            // A library name gets its dot, and its members are offered next.
            text += ".";
            reopen = true;
        }

        // popup.replace() is the number of characters before the cursor that the completion
        // replaces. popupBox anchors the popup at that same column.
        if (!buffer.replaceBeforeCursor(popup.replace(), text, back)) {
            // No room left for the completion.
            full();
        }
        closePopup();
        if (reopen) {
            updatePopup(false);
        }
        ensureCursorVisible();
    }

    /** Whether a key is the given letter, whatever keyboard layout made it. */
    private static boolean isKey(int key, int scanCode, char letter) {
        // glfwGetKeyName gives the character a printable key makes on the active layout, so Ctrl
        // plus the key showing the letter works on any layout.
        String name = GLFW.glfwGetKeyName(key, scanCode);
        if (name != null && !name.isEmpty()) {
            return name.toLowerCase(java.util.Locale.ROOT).charAt(0) == letter;
        }
        // Keys with no layout-dependent name answer with their position on the US board.
        return key == GLFW.GLFW_KEY_A + (letter - 'a');
    }

    /** Whether a key is the comment shortcut key. */
    private static boolean isCommentKey(int key, int scanCode) {
        String name = GLFW.glfwGetKeyName(key, scanCode);
        // The keypad divide key also counts, and when the key has no name, the slash key's
        // position is used.
        return key == GLFW.GLFW_KEY_KP_DIVIDE
                || name != null && (name.equals("/") || name.equals(":"))
                || name == null && key == GLFW.GLFW_KEY_SLASH;
    }

    // --- Find -----------------------------------------------------------------------------

    /** Width kept for the match count. */
    private int findCountW;

    private void startQuery(Field field) {
        // A single-line selection becomes the query; otherwise the last query is selected.
        String selected = buffer == null ? "" : buffer.selectedText();
        if (!selected.isEmpty() && !selected.contains("\n")) {
            field.set(selected);
        } else {
            field.selectAll();
        }
    }

    private void openFind() {
        if (buffer == null) {
            return;
        }
        closePopup();
        naming = null;
        findOpen = true;
        focus = Focus.FIND;
        startQuery(findField);
        // Searching from the start of the selection lets the selected text itself be the first
        // match, instead of skipping past it.
        findOrigin = buffer.selectionStart();
    }

    private void closeFind() {
        findOpen = false;
        if (focus == Focus.FIND) {
            focus = Focus.CODE;
        }
    }

    /** Where the search started, so that what was typed can search from there. */
    private CodeBuffer.Pos findOrigin;

    /** The matches of the query, cached until the buffer or the query changes. */
    private List<CodeBuffer.Pos> findMatches = List.of();

    /** The buffer and version these were found in. */
    private CodeBuffer findBuffer;
    private int findVersion;

    private List<CodeBuffer.Pos> findMatches() {
        String query = findField.text();
        // The cache is keyed by the buffer object as well as its version, because versions of
        // different files can be equal.
        if (buffer != findBuffer || buffer.version() != findVersion || !query.equals(findQuery)) {
            // Search.find is given a limit of 9999 matches. The count shows "+" once that many are
            // found.
            findMatches = Search.find(buffer.lines(), query, 9999);
            findBuffer = buffer;
            findVersion = buffer.version();
            findQuery = query;
        }
        return findMatches;
    }

    private String findQuery = "";

    /** The index of the match that is selected, or -1 when the selection is no match. */
    private int currentMatch() {
        if (!buffer.hasSelection()) {
            return -1;
        }
        CodeBuffer.Pos start = buffer.selectionStart();
        CodeBuffer.Pos end = buffer.selectionEnd();
        // A selection counts as a match only if it is on one line and exactly as long as the
        // query.
        if (start.line() != end.line() || end.col() - start.col() != findField.text.length()) {
            return -1;
        }
        // Collections.binarySearch needs the matches in ascending position order. A selection
        // starting where no match starts gives a negative index, which becomes -1.
        int i = Collections.binarySearch(findMatches(), start);
        return Math.max(-1, i);
    }

    /** The index of the first match at or after the given place. */
    private static int firstFrom(List<CodeBuffer.Pos> matches, CodeBuffer.Pos from) {
        int i = Collections.binarySearch(matches, from);
        // A negative result is -(insertion point) - 1, and this turns it back into the insertion
        // point. For matches at (0,4) and (2,1), searching from (1,0) gives -2 and then 1. The
        // result can equal the list's size, so callers wrap it or bound it.
        return i >= 0 ? i : -i - 1;
    }

    /** Goes with the field, from the place the search started at. */
    private void findAsYouType() {
        List<CodeBuffer.Pos> matches = findMatches();
        CodeBuffer.Pos origin = findOrigin != null ? findOrigin : buffer.selectionStart();
        if (matches.isEmpty()) {
            // Whatever would otherwise still be selected no longer agrees with what is typed.
            buffer.moveTo(origin, false);
            ensureCursorVisible();
            return;
        }
        // From the place the search started at, so that what is typed looks ahead.
        CodeBuffer.Pos match = matches.get(firstFrom(matches, origin) % matches.size());
        select(match.line(), match.col(), findField.text.length());
    }

    /** Selects the match after the selected one, or the first one starting at the cursor. */
    private void findStep(boolean back) {
        List<CodeBuffer.Pos> matches = findMatches();
        if (matches.isEmpty()) {
            return;
        }
        int current = currentMatch();
        // With no match selected, a backward step takes the match just before the cursor. For
        // example, with 3 matches and the cursor before all of them, index -1 wraps to 2.
        int i = current >= 0 ? current + (back ? -1 : 1)
                : firstFrom(matches, buffer.cursor()) - (back ? 1 : 0);
        CodeBuffer.Pos match = matches.get(Math.floorMod(i, matches.size()));
        select(match.line(), match.col(), findField.text.length());
        // Typing after a step searches from the match that was reached, not from where the find
        // bar was opened.
        findOrigin = match;
    }

    /** Selects a run of characters and brings it to the middle of the screen. */
    private void select(int line, int col, int length) {
        buffer.moveTo(new CodeBuffer.Pos(line, col), false);
        buffer.moveTo(new CodeBuffer.Pos(line, col + length), true);
        closePopup();
        // A match off screen is brought to the middle of the view. For example, with 20 visible
        // lines, line 100 scrolls to 90. A match already on screen does not move the view.
        if (buffer.cursor().line() < scrollLine || buffer.cursor().line() >= scrollLine + visibleLines()) {
            scrollLine = buffer.cursor().line() - visibleLines() / 2;
        }
        ensureCursorVisible();
    }

    private boolean findKey(int key, int scanCode, boolean shift, boolean ctrl) {
        switch (key) {
            case GLFW.GLFW_KEY_ESCAPE -> closeFind();
            case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER, GLFW.GLFW_KEY_F3 -> findStep(shift);
            default -> {
                if (fieldKey(findField, key, scanCode, ctrl)) {
                    findAsYouType();
                }
            }
        }
        return true;
    }

    /** Clipboard shortcuts and editing keys for a field; returns whether its text changed. */
    private boolean fieldKey(Field field, int key, int scanCode, boolean ctrl) {
        if (ctrl && isKey(key, scanCode, 'a')) {
            field.selectAll();
            return false;
        }
        if (ctrl && isKey(key, scanCode, 'c')) {
            minecraft.keyboardHandler.setClipboard(field.text());
            return false;
        }
        if (ctrl && isKey(key, scanCode, 'v')) {
            // Only the first line of the clipboard goes into a field.
            String pasted = minecraft.keyboardHandler.getClipboard().replace("\t", "  ");
            field.insert(pasted.lines().findFirst().orElse(""));
            return true;
        }
        return field.key(key, ctrl);
    }

    // --- Search across files --------------------------------------------------------------

    private boolean searchOpen;

    /** The sidebar's upper part, while the search is open. */
    private final Field searchField = new Field();

    /** What the server last answered with: query, matches, and whether there was more. */
    private String serverQuery;
    private List<Search.Match> serverMatches = List.of();
    private boolean serverComplete = true;
    /** How many answers have come, so that a repeated answer still refreshes the rows. */
    private int serverAnswers;

    /** The rows that are drawn, and what they were drawn from. */
    private List<SearchRow> searchRows = List.of();
    private String searchRowsKey;
    private String searchRowsQuery;

    /** How the visible result should count itself, recomputed with the rows. */
    private int searchMatchCount;
    private int searchFileCount;

    /** Where the result list is scrolled to, in rows. */
    private int searchScroll;

    /** The selected result row. */
    private int searchSelected = -1;

    /** The result row last opened. */
    private int searchOpened = -1;

    /** Whether the shown results are all there are. */
    private boolean searchComplete = true;

    /** Where the file the search is placed on goes to, once it has been opened. */
    private Search.Match pendingMatch;
    private int pendingLength;

    private void openSearch() {
        closePopup();
        naming = null;
        searchOpen = true;
        focus = Focus.SEARCH;
        startQuery(searchField);
        // Clearing what was sent, and setting the change time to 0, lets the next tick send the
        // query taken from the selection without waiting for the delay.
        searchSent = null;
        searchChanged = 0;
    }

    private void closeSearch() {
        searchOpen = false;
        if (focus == Focus.SEARCH) {
            focus = Focus.CODE;
        }
    }

    /** Asks the server to search the shown folder. */
    private void sendSearch() {
        String query = searchField.text();
        // Counts how often the same query has been sent.
        searchRetries = query.equals(searchSent) ? searchRetries + 1 : 0;
        searchSent = query;
        searchSentAt = Util.getMillis();
        PacketDistributor.sendToServer(new EditorActionPacket(
                computer.address(), medium, EditorActionPacket.Action.SEARCH, root, searchSent));
    }

    /** An answer from the server: what was asked, what it finds, and whether there is more. */
    public void searchResults(String query, List<Search.Match> matches, boolean complete) {
        serverQuery = query;
        serverMatches = matches;
        serverComplete = complete;
        serverAnswers++;
    }

    /** The rows to draw: every hit under the name of its file. */
    private List<SearchRow> searchRows() {
        String query = searchField.text();
        // Everything the rows are drawn from: what was asked, what was found, and what is
        // in the open files, which may have been typed into.
        StringBuilder key = new StringBuilder(query).append('\n')
                .append(serverAnswers).append('\n').append(tree.hashCode());
        for (Map.Entry<String, OpenFile> open : files.entrySet()) {
            key.append('\n').append(open.getKey()).append(' ').append(open.getValue().buffer.version());
        }
        if (key.toString().equals(searchRowsKey)) {
            return searchRows;
        }

        List<Search.Match> found = new ArrayList<>();
        boolean complete = true;
        if (!query.isEmpty()) {
            // Each file as it has been seen by the server; a buffer on screen is always newer.
            Map<String, List<Search.Match>> saved = new HashMap<>();
            // Server hits count only when they answer the query now in the field. Until then the
            // open buffers are the only source, and searchStatus shows that a search is still
            // under way.
            if (query.equals(serverQuery)) {
                for (Search.Match match : serverMatches) {
                    saved.computeIfAbsent(match.file(), f -> new ArrayList<>()).add(match);
                }
                complete = serverComplete;
            }
            // Every file of the tree and every open one: an unsaved buffer must
            // still be part of the search.
            Set<String> paths = new LinkedHashSet<>();
            for (String entry : tree) {
                if (!entry.endsWith("/")) {
                    paths.add(FileSystem.child(root, entry));
                }
            }
            paths.addAll(files.keySet());
            for (String path : paths) {
                OpenFile open = files.get(path);
                if (open != null) {
                    // An open file is always searched in its buffer, even when the server also
                    // sent hits for it, because the buffer may hold unsaved text.
                    complete &= Search.search(path, open.buffer.lines(), query, found);
                } else {
                    for (Search.Match match : saved.getOrDefault(path, List.of())) {
                        // Server hits past 500 in total are dropped, and the result is then marked
                        // as not complete.
                        if (found.size() >= 500) {
                            complete = false;
                            continue;
                        }
                        found.add(match);
                    }
                }
            }
        }

        // Under one title per file, in the order the files are shown.
        List<SearchRow> rows = new ArrayList<>();
        int fileCount = 0;
        // Hits were added one file at a time, so each file forms a single run. The loop turns each
        // run into a title carrying the run's length, followed by the run's hits.
        for (int i = 0; i < found.size(); ) {
            String path = found.get(i).file();
            int j = i;
            while (j < found.size() && found.get(j).file().equals(path)) {
                j++;
            }
            rows.add(new SearchRow(path, j - i, null));
            for (int k = i; k < j; k++) {
                rows.add(new SearchRow(path, 0, found.get(k)));
            }
            fileCount++;
            i = j;
        }

        // A new query starts again from the top of the list.
        if (!query.equals(searchRowsQuery)) {
            searchScroll = 0;
            // A new query starts with nothing selected or opened.
            searchOpened = -1;
            searchSelected = -1;
        }
        // When the selection is on no result, the first result is selected.
        if (searchSelected < 0 || searchSelected >= rows.size() || rows.get(searchSelected).match() == null) {
            // Row 0 is always a file's title and row 1 its first hit, so 1 is the first result.
            // For example, rows [a.lua (2), hit, hit, b.lua (1), hit] start with row 1 selected.
            searchSelected = rows.isEmpty() ? -1 : 1;
        }
        searchRows = rows;
        searchRowsKey = key.toString();
        searchRowsQuery = query;
        searchMatchCount = found.size();
        searchFileCount = fileCount;
        searchComplete = complete;
        return rows;
    }

    /** Moves from result to result, skipping the file names between them. */
    private void moveResult(int by) {
        List<SearchRow> rows = searchRows();
        if (searchSelected < 0) {
            return;
        }
        int i = searchSelected;
        do {
            // searchRows() leaves searchSelected at -1 only when there are no rows, and otherwise
            // on a hit, so this loop always finds a hit row. It wraps past either end, skipping
            // the titles.
            i = Math.floorMod(i + by, rows.size());
        } while (rows.get(i).match() == null);
        searchSelected = i;
        // The row above stays in view, so that the file's title shows.
        if (i - 1 < searchScroll) {
            searchScroll = Math.max(0, i - 1);
        }
        if (i >= searchScroll + visibleSearchRows()) {
            searchScroll = i - visibleSearchRows() + 1;
        }
    }

    /** Opens the selected result: at once if its file is open, otherwise once the server sends it. */
    private void openResult() {
        List<SearchRow> rows = searchRows();
        if (searchSelected < 0 || searchSelected >= rows.size() || rows.get(searchSelected).match() == null) {
            return;
        }
        searchOpened = searchSelected;
        Search.Match match = rows.get(searchSelected).match();
        // This is the length of the query the rows were built from, not of what is in the field
        // now, so the selection covers the text that actually matched.
        int length = searchRowsQuery.length();
        if (files.containsKey(match.file())) {
            // show() resets the scroll, the popup and the find origin, so it is only called when
            // switching to another file.
            if (!match.file().equals(file)) {
                show(match.file());
            }
            select(match.line(), match.col(), length);
        } else {
            // The match is selected when the file arrives.
            pendingMatch = match;
            pendingLength = length;
            PacketDistributor.sendToServer(new EditorActionPacket(computer.address(),
                    medium, EditorActionPacket.Action.OPEN, root, match.file()));
        }
    }

    private boolean searchKey(int key, int scanCode, boolean shift, boolean ctrl) {
        switch (key) {
            case GLFW.GLFW_KEY_ESCAPE -> closeSearch();
            case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> {
                // Enter sends the query at once, without waiting for the delay.
                if (!searchField.text().isEmpty() && !searchField.text().equals(searchSent)) {
                    sendSearch();
                }
                searchRows();
                // Selected and already opened, it goes on from result to result.
                if (searchSelected >= 0 && searchSelected == searchOpened) {
                    moveResult(shift ? -1 : 1);
                }
                openResult();
            }
            case GLFW.GLFW_KEY_DOWN -> moveResult(1);
            case GLFW.GLFW_KEY_UP -> moveResult(-1);
            default -> {
                if (fieldKey(searchField, key, scanCode, ctrl)) {
                    searchChanged = Util.getMillis();
                }
            }
        }
        return true;
    }

    @Override
    public boolean keyPressed(int key, int scanCode, int modifiers) {
        lastInput = Util.getMillis();
        hoverDismissed = true;
        // Naming is checked before any shortcut, so that Ctrl+S or Ctrl+F cannot act while a name
        // is being typed.
        if (naming != null) {
            return namingKey(key);
        }

        boolean shift = (modifiers & GLFW.GLFW_MOD_SHIFT) != 0;
        boolean ctrlDown = (modifiers & GLFW.GLFW_MOD_CONTROL) != 0;
        boolean altDown = (modifiers & GLFW.GLFW_MOD_ALT) != 0;
        // AltGr is reported as Ctrl and Alt together: it must type characters, not run commands.
        boolean ctrl = ctrlDown && !altDown;
        boolean alt = altDown && !ctrlDown;

        // Ctrl+F finds in the file; Ctrl+Shift+F searches the folder.
        if (ctrl && isKey(key, scanCode, 'f')) {
            if (shift && folderMode) {
                openSearch();
            } else {
                openFind();
            }
            return true;
        }

        if (ctrl && isKey(key, scanCode, 's')) {
            save();
            return true;
        }

        // Find and search take keys only after Ctrl+F and Ctrl+S, so both shortcuts still work
        // from inside a field.
        if (focus == Focus.FIND) {
            return findKey(key, scanCode, shift, ctrl);
        }
        if (focus == Focus.SEARCH) {
            return searchKey(key, scanCode, shift, ctrl);
        }
        // F3 steps through the matches of the last query, even with the bar closed.
        if (key == GLFW.GLFW_KEY_F3 && buffer != null && !findField.text.isEmpty()) {
            findStep(shift);
            return true;
        }

        // The popup gets first chance at the keys it owns.
        if (popupVisible()) {
            switch (key) {
                case GLFW.GLFW_KEY_ESCAPE -> {
                    closePopup();
                    return true;
                }
                case GLFW.GLFW_KEY_TAB, GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> {
                    accept();
                    return true;
                }
                case GLFW.GLFW_KEY_DOWN -> {
                    movePopup(1);
                    return true;
                }
                case GLFW.GLFW_KEY_UP -> {
                    movePopup(-1);
                    return true;
                }
                case GLFW.GLFW_KEY_PAGE_DOWN -> {
                    movePopup(POPUP_ROWS);
                    return true;
                }
                case GLFW.GLFW_KEY_PAGE_UP -> {
                    movePopup(-POPUP_ROWS);
                    return true;
                }
                default -> {
                }
            }
        }

        // Escape closes the find bar first, then warns once about unsaved files, then closes.
        if (key == GLFW.GLFW_KEY_ESCAPE) {
            if (findOpen) {
                closeFind();
                return true;
            }
            // The warning is shown only once per run of Escapes. Any other key clears
            // warnedUnsaved at the next step, so the two Escapes must come one after the other.
            if (anyModified() && !warnedUnsaved) {
                warnedUnsaved = true;
                message = CALang.translateDirect("gui.editor.unsaved");
                messageColor = WARNING;
                // The warning stays up for 8 seconds, twice as long as flash() keeps a message.
                messageUntil = Util.getMillis() + 8000;
                return true;
            }
            onClose();
            return true;
        }
        warnedUnsaved = false;

        if (buffer == null) {
            // With no file open, only Space is swallowed here.
            return key == GLFW.GLFW_KEY_SPACE || super.keyPressed(key, scanCode, modifiers);
        }

        if (ctrl) {
            if (isKey(key, scanCode, 'z') || isKey(key, scanCode, 'y')) {
                // Ctrl+Y and Ctrl+Shift+Z redo; Ctrl+Z alone undoes.
                boolean redo = isKey(key, scanCode, 'y') || shift;
                if (redo ? buffer.redo() : buffer.undo()) {
                    closePopup();
                }
                ensureCursorVisible();
                return true;
            }
            if (isKey(key, scanCode, 'a')) {
                buffer.selectAll();
                return true;
            }
            if (isKey(key, scanCode, 'c')) {
                minecraft.keyboardHandler.setClipboard(buffer.copy());
                return true;
            }
            if (isKey(key, scanCode, 'x')) {
                minecraft.keyboardHandler.setClipboard(buffer.cut());
                closePopup();
                ensureCursorVisible();
                return true;
            }
            if (isKey(key, scanCode, 'v')) {
                // Text that does not fit is reported.
                if (!buffer.insert(minecraft.keyboardHandler.getClipboard())) {
                    full();
                }
                closePopup();
                ensureCursorVisible();
                return true;
            }
            if (key == GLFW.GLFW_KEY_SPACE) {
                updatePopup(true);
                return true;
            }
            if (isCommentKey(key, scanCode)) {
                buffer.toggleComment();
                return true;
            }
        }

        boolean edited = true;
        switch (key) {
            case GLFW.GLFW_KEY_BACKSPACE -> {
                // Deleting a letter while the popup is open refreshes it rather than closing it.
                buffer.backspace(ctrl);
                if (popupVisible()) {
                    updatePopup(false);
                }
                ensureCursorVisible();
                return true;
            }
            case GLFW.GLFW_KEY_DELETE -> buffer.delete(ctrl);
            case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> {
                if (!buffer.newline()) {
                    full();
                }
            }
            case GLFW.GLFW_KEY_TAB -> {
                // A failed untab is not a full buffer, so it is not reported.
                if (shift ? !buffer.untab() : !buffer.tab()) {
                    // Only a failed indent means the text is full.
                    if (!shift) {
                        full();
                    }
                }
            }
            case GLFW.GLFW_KEY_LEFT -> buffer.left(shift, ctrl);
            case GLFW.GLFW_KEY_RIGHT -> buffer.right(shift, ctrl);
            case GLFW.GLFW_KEY_UP -> {
                if (alt && shift) {
                    buffer.copyLines(-1);
                } else if (alt) {
                    buffer.moveLines(-1);
                } else {
                    buffer.up(shift);
                }
            }
            case GLFW.GLFW_KEY_DOWN -> {
                if (alt && shift) {
                    buffer.copyLines(1);
                } else if (alt) {
                    buffer.moveLines(1);
                } else {
                    buffer.down(shift);
                }
            }
            case GLFW.GLFW_KEY_HOME -> {
                if (ctrl) buffer.documentStart(shift);
                else buffer.home(shift);
            }
            case GLFW.GLFW_KEY_END -> {
                if (ctrl) buffer.documentEnd(shift);
                else buffer.end(shift);
            }
            case GLFW.GLFW_KEY_PAGE_UP -> {
                buffer.vertical(-visibleLines(), shift);
                // The view moves by the same page as the cursor. clampScroll and
                // ensureCursorVisible then bring it back within the text.
                scrollLine -= visibleLines();
            }
            case GLFW.GLFW_KEY_PAGE_DOWN -> {
                buffer.vertical(visibleLines(), shift);
                scrollLine += visibleLines();
            }
            default -> edited = false;
        }

        if (edited) {
            closePopup();
            clampScroll();
            ensureCursorVisible();
            return true;
        }
        // Keys that type their character reach charTyped, not this point.
        if (key == GLFW.GLFW_KEY_SPACE) {
            return true;
        }
        return super.keyPressed(key, scanCode, modifiers);
    }

    @Override
    public boolean charTyped(char c, int modifiers) {
        // Control characters arrive here too; Enter and Tab are handled on keys.
        if (c < 32 || c == 127) {
            return false;
        }
        // AltGr types through Ctrl and Alt together: those are characters, not shortcuts.
        boolean ctrlDown = (modifiers & GLFW.GLFW_MOD_CONTROL) != 0;
        boolean altDown = (modifiers & GLFW.GLFW_MOD_ALT) != 0;
        // Ctrl alone consumes the character without typing it, so Ctrl+S does not also type an
        // "s". Ctrl with Alt, which is AltGr, goes on and types.
        if (ctrlDown && !altDown) {
            return true;
        }
        lastInput = Util.getMillis();
        hoverDismissed = true;
        if (naming != null) {
            // A name takes word characters, dots, dashes and slashes, ASCII only.
            if ((CodeBuffer.isWordChar(c) || c == '.' || c == '-' || c == '/') && c < 128 && newName.length() < Field.MAX) {
                newName.append(c);
            }
            return true;
        }
        if (focus == Focus.FIND) {
            findField.insert(String.valueOf(c));
            findAsYouType();
            return true;
        }
        if (focus == Focus.SEARCH) {
            searchField.insert(String.valueOf(c));
            searchChanged = Util.getMillis();
            return true;
        }
        if (buffer == null) {
            return true;
        }
        warnedUnsaved = false;

        if (!buffer.type(c)) {
            full();
            return true;
        }
        // Word characters, dots and colons update the popup, so members are offered after a dot or
        // colon. Any other character closes it.
        if (CodeBuffer.isWordChar(c) || c == '.' || c == ':') {
            updatePopup(false);
        } else {
            closePopup();
        }
        ensureCursorVisible();
        return true;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        lastInput = Util.getMillis();
        hoverDismissed = true;
        // The popup is drawn over the code, so a click on it is checked before the code area under
        // it.
        if (button == 0 && popupVisible()) {
            int row = popupRowAt(mouseX, mouseY);
            if (row >= 0) {
                popupSelected = row;
                accept();
                return true;
            }
        }
        if (button == 0 && inFindBar(mouseX, mouseY)) {
            clickFindBar(mouseX);
            setFocused(null);
            return true;
        }
        if (button == 0 && inTree(mouseX, mouseY)) {
            closePopup();
            if (searchOpen) {
                clickSearch(mouseX, mouseY);
            } else {
                Row row = rowAt(mouseY);
                if (row != null) {
                    clickRow(row);
                } else if (mouseY >= treeTop()) {
                    // Below the rows: back to the root, which is where the new entries go.
                    target = "";
                }
            }
            // No widget keeps the focus after a click here.
            setFocused(null);
            return true;
        }
        if (button == 0 && inText(mouseX, mouseY)) {
            closePopup();
            naming = null;
            focus = Focus.CODE;
            CodeBuffer.Pos pos = posAt(mouseX, mouseY);
            long now = Util.getMillis();
            // A second quick click on the same spot selects the word under it.
            if (pos.equals(lastClickPos) && now - lastClick < 300 && !hasShiftDown()) {
                buffer.selectWordAt(pos);
            } else {
                buffer.moveTo(pos, hasShiftDown());
            }
            lastClick = now;
            lastClickPos = pos;
            dragging = true;
            setFocused(null);
            return true;
        }
        boolean handled = super.mouseClicked(mouseX, mouseY, button);
        // Clearing the focus stops a clicked button from keeping the keyboard.
        setFocused(null);
        return handled;
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (dragging && button == 0 && buffer != null) {
            buffer.moveTo(posAt(mouseX, mouseY), true);
            ensureCursorVisible();
            return true;
        }
        return super.mouseDragged(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        dragging = false;
        return super.mouseReleased(mouseX, mouseY, button);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        hoverDismissed = true;
        if (inTree(mouseX, mouseY) && searchOpen) {
            // The wheel moves two rows a notch. When everything fits, the negative upper bound is
            // lifted to 0.
            searchScroll = Math.max(0, Math.min(searchRows().size() - visibleSearchRows(),
                    searchScroll - (int) Math.signum(scrollY) * 2));
            return true;
        }
        if (inTree(mouseX, mouseY)) {
            treeScroll = Math.max(0, Math.min(rows().size() - visibleTreeRows(),
                    treeScroll - (int) Math.signum(scrollY) * 2));
            treeScroll = Math.max(0, treeScroll);
            return true;
        }
        if (buffer == null) {
            return true;
        }
        if (popupVisible() && popupRowAt(mouseX, mouseY) >= 0) {
            popupScroll = Math.max(0, Math.min(popup.items().size() - POPUP_ROWS,
                    popupScroll - (int) Math.signum(scrollY)));
            return true;
        }
        // Shift or a sideways wheel scrolls 4 columns a notch; a plain wheel scrolls 3 lines.
        if (hasShiftDown() || scrollX != 0) {
            scrollCol -= (int) Math.signum(scrollX != 0 ? scrollX : scrollY) * 4;
        } else {
            scrollLine -= (int) Math.signum(scrollY) * 3;
        }
        clampScroll();
        return true;
    }

    // =========================================================================
    // Drawing
    // =========================================================================

    private int colour(Highlighter.Kind kind) {
        return switch (kind) {
            case KEYWORD -> 0xFFC586C0;
            case STRING -> 0xFFCE9178;
            case NUMBER -> 0xFFB5CEA8;
            case COMMENT -> 0xFF6A9955;
            case CONSTANT -> 0xFF569CD6;
            case FUNCTION -> 0xFFDCDCAA;
            case LIBRARY -> 0xFF4EC9B0;
            case TEXT -> TEXT;
        };
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        super.render(graphics, mouseX, mouseY, partialTick);

        // The title, and whether the file has unsaved changes.
        Component title = CALang.translateDirect("gui.editor.title", file != null ? file : "/" + root);
        // The whole width left of the buttons.
        int titleRoom = Math.max(0, width - MARGIN - buttonsW - MARGIN - areaX);
        String modified = buffer != null && buffer.isModified()
                ? "\u25cf " + CALang.translateDirect("gui.editor.modified").getString() : "";
        int room = Math.max(0, titleRoom - (modified.isEmpty() ? 0 : font.width(modified) + MARGIN));
        // A path that does not fit keeps its end, cut at a folder separator.
        String shown = title.getString();
        if (font.width(title) > room) {
            String path = file != null ? file : "/" + root;
            // The end of the path is kept and then cut back to a folder separator. For example,
            // "/disk/projects/game/main.lua" may be cut to "ects/game/main.lua" and then shown as
            // "…/game/main.lua". A tail without a slash is kept as it is.
            shown = font.plainSubstrByWidth(path, Math.max(0, room - font.width("\u2026")), true);
            if (shown.length() < path.length()) {
                shown = "\u2026" + (shown.indexOf('/') >= 0 ? shown.substring(shown.indexOf('/')) : shown);
            }
        }
        graphics.drawString(font, shown, areaX, 7, TEXT, false);
        if (!modified.isEmpty()) {
            graphics.drawString(font, modified, areaX + font.width(shown) + MARGIN, 7, WARNING, false);
        }

        if (folderMode && searchOpen) {
            drawSearch(graphics, mouseX, mouseY);
        } else if (folderMode) {
            drawTree(graphics, mouseX, mouseY);
        }

        graphics.fill(areaX - 1, areaY - 1, areaX + areaW + 1, areaY + areaH + 1, BORDER);
        graphics.fill(areaX, areaY, areaX + areaW, areaY + areaH, BG);

        if (buffer == null) {
            Component hint = CALang.translateDirect("gui.editor.pick_file");
            List<FormattedCharSequence> lines = font.split(hint, areaW - 20);
            for (int i = 0; i < lines.size(); i++) {
                graphics.drawCenteredString(font, lines.get(i), areaX + areaW / 2,
                        areaY + areaH / 2 - 5 + i * LINE_H, MUTED);
            }
            return;
        }

        // Highlighting is redone when the text changes, after switching files (colours is null),
        // or when the line count differs from what was highlighted.
        if (coloursVersion != buffer.version() || colours == null || colours.length != buffer.lineCount()) {
            colours = Highlighter.highlight(buffer.lines(), completions.libraries());
            coloursVersion = buffer.version();
        }

        graphics.enableScissor(areaX, areaY, areaX + areaW, areaY + areaH);
        drawLines(graphics);
        graphics.disableScissor();
        drawScrollbar(graphics);
        drawStatus(graphics);

        if (findOpen) {
            drawFind(graphics, mouseX, mouseY);
        }

        Completions.Signature signature = completions.signatureAt(buffer);
        if (signature != null) {
            drawSignature(graphics, signature);
        }
        if (popupVisible()) {
            drawPopup(graphics);
        }
        updateHover(mouseX, mouseY);
        drawHover(graphics);
    }

    private void drawTree(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.fill(treeX - 1, areaY - 1, treeX + treeW + 1, areaY + areaH + 1, BORDER);
        graphics.fill(treeX, areaY, treeX + treeW, areaY + areaH, TREE_BG);

        graphics.enableScissor(treeX, areaY, treeX + treeW, areaY + areaH);

        if (naming != null) {
            int y = areaY + 2;
            String where = target.isEmpty() ? "" : target + "/";
            String shown = where + newName + (Util.getMillis() / 500 % 2 == 0 ? "_" : " ");
            graphics.fill(treeX + 1, y, treeX + treeW - 1, y + TREE_ROW, SELECTION);
            String icon = naming == Naming.FOLDER ? "\u25b8 " : "";
            String text = newName.isEmpty()
                    ? CALang.translateDirect("gui.editor.new_name").getString() : "";
            graphics.drawString(font, font.plainSubstrByWidth(icon + shown, treeW - 6),
                    treeX + 3, y + 2, naming == Naming.FOLDER ? FOLDER : TEXT, false);
            if (!text.isEmpty()) {
                graphics.drawString(font, font.plainSubstrByWidth(text, treeW - MARGIN - 4 - font.width(icon + where)),
                        treeX + MARGIN + 1 + font.width(icon + where), y + 2, MUTED, false);
            }
        }

        List<Row> rows = rows();
        // The scroll is clamped again on every frame, since the tree may have shrunk since the
        // last one.
        treeScroll = Math.max(0, Math.min(treeScroll, rows.size() - visibleTreeRows()));
        if (rows.isEmpty()) {
            graphics.drawString(font, CALang.translateDirect("gui.editor.empty_folder"),
                    treeX + 4, treeTop() + 2, MUTED, false);
        }
        String current = file == null ? null : relative(file);
        // The row under the mouse is lit.
        Row hovered = inTree(mouseX, mouseY) ? rowAt(mouseY) : null;
        for (int r = 0; r < visibleTreeRows() && treeScroll + r < rows.size(); r++) {
            Row row = rows.get(treeScroll + r);
            int y = treeTop() + r * TREE_ROW;
            if (row.path.equals(current)) {
                graphics.fill(treeX + 1, y, treeX + treeW - 1, y + TREE_ROW, SELECTION);
            } else if (row.equals(hovered)) {
                graphics.fill(treeX + 1, y, treeX + treeW - 1, y + TREE_ROW, HOVER);
            }
            // A mark on the folder new entries are created into.
            if (row.folder && row.path.equals(target + "/")) {
                graphics.fill(treeX + 1, y, treeX + 2, y + TREE_ROW, STATUS);
            }
            // The name is indented by the depth of the row.
            int x = treeX + 4 + row.depth * 8;
            String label;
            int color;
            if (row.folder) {
                label = (expanded.contains(row.path) ? "\u25be " : "\u25b8 ") + row.name;
                color = FOLDER;
            } else {
                // Open files are keyed by full path and rows by relative path, so the root is
                // joined back on.
                OpenFile open = files.get(FileSystem.child(root, row.path));
                label = "  " + row.name + (open != null && open.buffer.isModified() ? " \u25cf" : "");
                color = open != null && open.buffer.isModified() ? WARNING : TEXT;
            }
            graphics.drawString(font, font.plainSubstrByWidth(label, treeX + treeW - x - 2), x, y + 2, color, false);
        }
        graphics.disableScissor();

        if (rows.size() > visibleTreeRows()) {
            int trackH = visibleTreeRows() * TREE_ROW;
            // The thumb is at least 8 pixels high, and its height follows the share of rows that
            // are visible.
            int thumbH = Math.max(8, trackH * visibleTreeRows() / rows.size());
            int thumbY = treeTop() + (trackH - thumbH) * treeScroll / Math.max(1, rows.size() - visibleTreeRows());
            graphics.fill(treeX + treeW - 4, thumbY, treeX + treeW - 1, thumbY + thumbH, 0x80797979);
        }
    }

    private void drawLines(GuiGraphics graphics) {
        CodeBuffer.Pos cursor = buffer.cursor();
        CodeBuffer.Pos selStart = buffer.selectionStart();
        CodeBuffer.Pos selEnd = buffer.selectionEnd();
        boolean selection = buffer.hasSelection();

        // One extra line and one extra column are drawn, so that a partly visible last row or
        // column is still painted.
        int last = Math.min(buffer.lineCount(), scrollLine + visibleLines() + 1);
        int textX = textX();
        int right = areaX + areaW;
        int cols = visibleCols() + 1;

        // Found lines are visited once, in order, while the code is drawn line by line.
        List<CodeBuffer.Pos> matches = findOpen ? findMatches() : List.of();
        int queryLength = findField.text.length();
        // The lines are drawn in one managed batch.
        graphics.drawManaged(() -> {
            for (int n = scrollLine; n < last; n++) {
                String line = buffer.line(n);
                int y = lineY(n);

                if (n == cursor.line() && !selection) {
                    graphics.fill(textX - 3, y, right, y + LINE_H, CURRENT_LINE);
                }
                // The matches are sorted, so the line's first match is found by search, and the
                // loop stops at the first match on a later line.
                for (int m = firstFrom(matches, new CodeBuffer.Pos(n, 0));
                     m < matches.size() && matches.get(m).line() == n; m++) {
                    // The left edge is kept right of the gutter, so a match scrolled partly out of
                    // view does not paint over the line numbers.
                    int x0 = Math.max(textX, colX(matches.get(m).col()));
                    int x1 = colX(matches.get(m).col() + queryLength);
                    if (x1 > x0) {
                        graphics.fill(x0, y, x1, y + LINE_H, FIND_MATCH);
                    }
                }
                if (selection && n >= selStart.line() && n <= selEnd.line()) {
                    int from = n == selStart.line() ? selStart.col() : 0;
                    // One column further: the newline of a selected line is part of it, so
                    // that an empty selected line still shows the selection.
                    int to = n == selEnd.line() ? selEnd.col() : line.length() + 1;
                    int x0 = Math.max(textX, colX(from));
                    int x1 = Math.max(textX, colX(to));
                    if (x1 > x0) {
                        graphics.fill(x0, y, x1, y + LINE_H, SELECTION);
                    }
                }

                // The number sits left of the gutter, so that code always starts at the same x.
                String number = String.valueOf(n + 1);
                graphics.drawString(font, number, textX - CELL_W - font.width(number), y + 1,
                        n == cursor.line() ? LINE_NUMBER_CURRENT : LINE_NUMBER, false);

                // The indentation guides and the text, column by column in fixed-width cells.
                int indent = 0;
                while (indent < line.length() && line.charAt(indent) == ' ') {
                    indent++;
                }
                // A line of spaces only gets no guides. Guides are drawn every two columns: an
                // indent of 6 gets guides at columns 0, 2 and 4.
                if (indent == line.length()) {
                    indent = 0;
                }
                for (int level = 0; level < indent; level += "  ".length()) {
                    if (level >= scrollCol) {
                        graphics.fill(colX(level), y, colX(level) + 1, y + LINE_H, GUIDE);
                    }
                }
                Highlighter.Kind[] kinds = n < colours.length ? colours[n] : new Highlighter.Kind[0];
                for (int col = scrollCol; col < Math.min(line.length(), scrollCol + cols); col++) {
                    char c = line.charAt(col);
                    if (c == ' ') {
                        continue;
                    }
                    String s = String.valueOf(c);
                    int color = col < kinds.length && kinds[col] != null ? colour(kinds[col]) : TEXT;
                    // Each character is centred in a CELL_W-wide cell, so columns line up whatever
                    // the font's own glyph widths. Spaces only leave their cell empty.
                    graphics.drawString(font, s, colX(col) + (CELL_W - font.width(s)) / 2, y + 1, color, false);
                }
            }
        });

        // The cursor blinks while it is not being moved; moving it shows it at once.
        if (blink() && naming == null && focus == Focus.CODE
                && cursor.line() >= scrollLine && cursor.line() < last && cursor.col() >= scrollCol) {
            int x = colX(cursor.col());
            int y = lineY(cursor.line());
            graphics.fill(x, y, x + 1, y + LINE_H, CURSOR);
        }
    }

    /** Whether the caret is in the on half of its blink: solid right after an input. */
    private boolean blink() {
        // The caret stays solid for 500 ms after any input, then blinks 530 ms on and 530 ms off.
        return Util.getMillis() - lastInput < 500 || Util.getMillis() / 530 % 2 == 0;
    }

    private void drawScrollbar(GuiGraphics graphics) {
        // Because the last line can be at the top, the scrollable height counts lineCount +
        // visible - 1 lines. For 100 lines, 20 visible and a 206-pixel area, that is 119 lines and
        // a thumb of max(12, 206 * 20 / 119) = 34 pixels.
        int total = buffer.lineCount() + visibleLines() - 1;
        int visible = visibleLines();
        if (buffer.lineCount() <= visible) {
            return;
        }
        int trackX = areaX + areaW - 5;
        int thumbH = Math.max(12, areaH * visible / total);
        int thumbY = areaY + (areaH - thumbH) * scrollLine / Math.max(1, buffer.lineCount() - 1);
        graphics.fill(trackX, thumbY, trackX + 4, thumbY + thumbH, 0x80797979);
    }

    private void drawStatus(GuiGraphics graphics) {
        int y = areaY + areaH + 1;
        graphics.fill(areaX - 1, y, areaX + areaW + 1, y + 12, STATUS);

        CodeBuffer.Pos cursor = buffer.cursor();
        String left = CALang.translateDirect("gui.editor.position", cursor.line() + 1, cursor.col() + 1).getString()
                + "    " + CALang.translateDirect("gui.editor.size", buffer.length(), buffer.maxLength()).getString();
        graphics.drawString(font, left, areaX + 3, y + 2, 0xFFFFFFFF, false);

        if (message != null && Util.getMillis() < messageUntil) {
            int w = font.width(message);
            // The message is painted on the editor background, over the blue status bar, so that
            // it stands apart from the position text.
            graphics.fill(areaX + areaW - w - 8, y, areaX + areaW + 1, y + 12, BG);
            graphics.drawString(font, message, areaX + areaW - w - 4, y + 2, messageColor, false);
        }

        String hints = CALang.translateDirect("gui.editor.hints.find").getString()
                + (folderMode ? " \u00b7 " + CALang.translateDirect("gui.editor.hints.search").getString() : "")
                + " \u00b7 " + CALang.translateDirect("gui.editor.hints").getString();
        graphics.drawString(font, font.plainSubstrByWidth(hints, areaW), areaX, y + 15, MUTED, false);
    }

    // --- Find bar -------------------------------------------------------------------------

    /** One field's box: the edges, the text in it, and the caret while it has the focus. */
    private void drawField(GuiGraphics graphics, Field field, int x, int y, int w, boolean focused, String hint) {
        graphics.fill(x - 1, y - 1, x + w + 1, y + 12, focused ? STATUS : BORDER);
        graphics.fill(x, y, x + w, y + 11, INPUT);
        int room = w - 6;
        String text = field.text();
        if (text.isEmpty()) {
            graphics.drawString(font, font.plainSubstrByWidth(hint, room), x + 3, y + 2, MUTED, false);
        }
        // Scrolled so that the caret stays in view.
        int start = 0;
        // The field's text is shifted left until the part up to the caret fits, so the caret is
        // always drawn inside the box.
        while (start < field.cursor && font.width(text.substring(start, field.cursor)) > room) {
            start++;
        }
        String shown = font.plainSubstrByWidth(text.substring(start), room);
        if (field.all && !shown.isEmpty()) {
            graphics.fill(x + 2, y + 1, x + 4 + font.width(shown), y + 10, SELECTION);
        }
        graphics.drawString(font, shown, x + 3, y + 2, TEXT, false);
        if (focused && blink()) {
            int cx = x + 3 + font.width(text.substring(start, field.cursor));
            graphics.fill(cx, y + 1, cx + 1, y + 10, CURSOR);
        }
    }

    /** Where the bar's controls are: drawn right-aligned, and clicked by what is under them. */
    private record FindBar(int x, int y, int w, int fieldW, int countX, int prevX, int nextX, int closeX) {
    }

    private FindBar findBar() {
        // The bar is 120 to 260 pixels wide, and never wider than the code area less 24. Its
        // controls are laid out from the right: with x = 0 and w = 260, close is at 246, next at
        // 234, previous at 222, and the count just left of them. The field takes what is left.
        int w = Math.max(120, Math.min(areaW - 24, 260));
        int x = areaX + areaW - 10 - w;
        int y = areaY + 2;
        int closeX = x + w - 14;
        int nextX = closeX - 12;
        int prevX = nextX - 12;
        int countX = prevX - 4 - findCountW;
        return new FindBar(x, y, w, countX - 6 - (x + 4), countX, prevX, nextX, closeX);
    }

    private boolean inFindBar(double mouseX, double mouseY) {
        if (!findOpen || buffer == null) {
            return false;
        }
        FindBar bar = findBar();
        return mouseX >= bar.x - 1 && mouseX < bar.x + bar.w + 1
                && mouseY >= bar.y - 1 && mouseY < bar.y + FIND_H + 1;
    }

    private void clickFindBar(double mouseX) {
        FindBar bar = findBar();
        // Clicks are tested from the right edge leftward. A click on the field or the count only
        // gives the focus to the field.
        if (mouseX >= bar.closeX) {
            closeFind();
            return;
        }
        focus = Focus.FIND;
        if (mouseX >= bar.nextX) {
            findStep(false);
        } else if (mouseX >= bar.prevX) {
            findStep(true);
        }
    }

    private void drawFind(GuiGraphics graphics, int mouseX, int mouseY) {
        FindBar bar = findBar();
        // Above the document, whatever was drawn there before it.
        graphics.pose().pushPose();
        // The bar, signature (200), popup (300) and hover box (400) are each raised in z, so later
        // layers cover earlier ones.
        graphics.pose().translate(0, 0, 250);
        graphics.fill(bar.x - 1, bar.y - 1, bar.x + bar.w + 1, bar.y + FIND_H + 1, POPUP_BORDER);
        graphics.fill(bar.x, bar.y, bar.x + bar.w, bar.y + FIND_H, POPUP);

        drawField(graphics, findField, bar.x + 4, bar.y + 3, bar.fieldW,
                focus == Focus.FIND, CALang.translateDirect("gui.editor.find.placeholder").getString());

        // Which match is selected, against how many there are.
        List<CodeBuffer.Pos> matches = findMatches();
        String count = "";
        int color = MUTED;
        if (!matches.isEmpty()) {
            int current = currentMatch();
            count = CALang.translateDirect("gui.editor.find.count",
                    current >= 0 ? String.valueOf(current + 1) : "?",
                    matches.size() + (matches.size() >= 9999 ? "+" : "")).getString();
        } else if (!findField.text.isEmpty()) {
            count = CALang.translateDirect("gui.editor.find.none").getString();
            color = WARNING;
        }
        graphics.drawString(font, font.plainSubstrByWidth(count, findCountW), bar.countX, bar.y + 5, color, false);

        boolean over = inFindBar(mouseX, mouseY);
        drawGlyph(graphics, "\u2191", bar.prevX, bar.y + 2, over && mouseX >= bar.prevX && mouseX < bar.nextX);
        drawGlyph(graphics, "\u2193", bar.nextX, bar.y + 2, over && mouseX >= bar.nextX && mouseX < bar.closeX);
        drawGlyph(graphics, "\u00d7", bar.closeX, bar.y + 2, over && mouseX >= bar.closeX);
        graphics.pose().popPose();
    }

    /** One glyph button at a 12-wide slot, lit when it is what the mouse is on. */
    private void drawGlyph(GuiGraphics graphics, String glyph, int x, int y, boolean hovered) {
        if (hovered) {
            graphics.fill(x, y, x + 12, y + 12, POPUP_BORDER);
        }
        graphics.drawString(font, glyph, x + (12 - font.width(glyph) + 1) / 2, y + 3, TEXT, false);
    }

    // --- Search across files, in the place of the tree ------------------------------------

    /** The y where the result rows start, below the field and the status line. */
    private int searchTop() {
        // Result rows start below the field (15 pixels) and one row of status text.
        return areaY + 3 + 15 + TREE_ROW;
    }

    private int visibleSearchRows() {
        return Math.max(1, (areaY + areaH - searchTop() - 2) / TREE_ROW);
    }

    /** The row under a screen point, or -1 when it is on no row. */
    private int searchRowAt(double mouseY) {
        int i = searchScroll + (int) Math.floor((mouseY - searchTop()) / TREE_ROW);
        return mouseY >= searchTop() && i >= 0 && i < searchRows().size() ? i : -1;
    }

    private void clickSearch(double mouseX, double mouseY) {
        if (mouseY < searchTop()) {
            // The close button sits at the field's right edge.
            if (mouseX >= treeX + treeW - 14 && mouseY < areaY + 15) {
                closeSearch();
            } else {
                focus = Focus.SEARCH;
            }
            return;
        }
        int i = searchRowAt(mouseY);
        if (i < 0) {
            return;
        }
        // A click on a file's title opens its first result.
        searchSelected = searchRows().get(i).match() == null ? i + 1 : i;
        openResult();
        focus = Focus.CODE;
    }

    private void drawSearch(GuiGraphics graphics, int mouseX, int mouseY) {
        graphics.fill(treeX - 1, areaY - 1, treeX + treeW + 1, areaY + areaH + 1, BORDER);
        graphics.fill(treeX, areaY, treeX + treeW, areaY + areaH, TREE_BG);

        int fieldY = areaY + 3;
        drawField(graphics, searchField, treeX + 3, fieldY, treeW - 20, focus == Focus.SEARCH,
                CALang.translateDirect("gui.editor.search.placeholder").getString());
        // The close button at the field's right.
        int closeX = treeX + treeW - 14;
        drawGlyph(graphics, "\u00d7", closeX, fieldY - 1, mouseX >= closeX && mouseX < treeX + treeW
                && mouseY >= areaY && mouseY < areaY + 15);

        List<SearchRow> rows = searchRows();
        graphics.drawString(font, font.plainSubstrByWidth(searchStatus(), treeW - MARGIN), treeX + 4, fieldY + 16, MUTED, false);

        searchScroll = Math.max(0, Math.min(searchScroll, rows.size() - visibleSearchRows()));
        // The row under the mouse is lit, like the tree's.
        int hovered = inTree(mouseX, mouseY) ? searchRowAt(mouseY) : -1;
        int length = searchField.text.length();
        graphics.enableScissor(treeX, searchTop(), treeX + treeW, areaY + areaH);
        for (int r = 0; r < visibleSearchRows() && searchScroll + r < rows.size(); r++) {
            int i = searchScroll + r;
            SearchRow row = rows.get(i);
            int y = searchTop() + r * TREE_ROW;
            // The selection is bright only while the search field has the focus.
            if (i == searchSelected) {
                graphics.fill(treeX + 1, y, treeX + treeW - 1, y + TREE_ROW,
                        focus == Focus.SEARCH ? SELECTION : HOVER);
            } else if (i == hovered) {
                graphics.fill(treeX + 1, y, treeX + treeW - 1, y + TREE_ROW, HOVER);
            }
            if (row.match() == null) {
                // A title: under it, every hit of the file; right, how many there are.
                String count = String.valueOf(row.count());
                graphics.drawString(font, count, treeX + treeW - 6 - font.width(count), y + 2, MUTED, false);
                OpenFile open = files.get(row.file());
                boolean modified = open != null && open.buffer.isModified();
                graphics.drawString(font, font.plainSubstrByWidth(
                                relative(row.file()) + (modified ? " \u25cf" : ""), treeW - 14 - font.width(count)),
                        treeX + 4, y + 2, modified ? WARNING : TEXT, false);
            } else {
                drawResult(graphics, row.match(), length, treeX + 12, y + 2, treeW - 16);
            }
        }
        graphics.disableScissor();

        if (rows.size() > visibleSearchRows()) {
            int trackH = visibleSearchRows() * TREE_ROW;
            int thumbH = Math.max(8, trackH * visibleSearchRows() / rows.size());
            int thumbY = searchTop() + (trackH - thumbH) * searchScroll / Math.max(1, rows.size() - visibleSearchRows());
            graphics.fill(treeX + treeW - 4, thumbY, treeX + treeW - 1, thumbY + thumbH, 0x80797979);
        }
    }

    /** One hit: its line's beginning, the match painted, and what follows it. */
    private void drawResult(GuiGraphics graphics, Search.Match match, int length, int x, int y, int room) {
        String text = match.text();
        // The match's column within the stored part of the line.
        int at = Math.min(text.length(), match.col() - match.textStart());
        // Leading spaces are skipped, and a long beginning is cut to a third of the room.
        int start = 0;
        while (start < at && text.charAt(start) == ' ') {
            start++;
        }
        String before = text.substring(start, at);
        // The text before the hit is cut to a third of the room, keeping its end, so the hit
        // itself is visible.
        if (font.width(before) > room / 3) {
            before = "\u2026" + font.plainSubstrByWidth(before, room / 3 - font.width("\u2026"), true);
        }
        String found = text.substring(at, Math.min(text.length(), at + length));
        int fx = x + font.width(before);
        graphics.fill(fx, y - 1, Math.min(x + room, fx + font.width(found)), y + 9, FIND_MATCH);
        String line = before + found + text.substring(Math.min(text.length(), at + length));
        graphics.drawString(font, font.plainSubstrByWidth(line, room), x, y, TEXT, false);
    }

    /** What is written under the field: how many results, or that there are none. */
    private String searchStatus() {
        String query = searchField.text();
        if (query.isEmpty()) {
            return "";
        }
        if (!query.equals(serverQuery)) {
            return CALang.translateDirect("gui.editor.search.searching").getString();
        }
        if (searchMatchCount == 0) {
            return CALang.translateDirect("gui.editor.find.none").getString();
        }
        // "at least" when the results are not complete.
        String count = searchMatchCount + (searchComplete ? "" : "+");
        if (searchMatchCount == 1) {
            return CALang.translateDirect("gui.editor.search.one").getString();
        }
        if (searchFileCount == 1) {
            return CALang.translateDirect("gui.editor.search.in_file", count).getString();
        }
        return CALang.translateDirect("gui.editor.search.results", count, searchFileCount).getString();
    }

    /** The signature of the call being written, over the cursor, with the current parameter lit. */
    private void drawSignature(GuiGraphics graphics, Completions.Signature signature) {
        CodeBuffer.Pos cursor = buffer.cursor();
        if (cursor.line() < scrollLine || cursor.line() >= scrollLine + visibleLines()) {
            return;
        }

        // What is written, with the parameter being typed drawn apart from the others.
        StringBuilder plain = new StringBuilder(signature.name()).append('(');
        List<String> params = signature.parameters();
        // Past the last parameter, a varargs one stays lit; otherwise none is.
        int active = signature.active() < params.size() ? signature.active()
                : !params.isEmpty() && params.getLast().contains("...") ? params.size() - 1 : -1;
        int activeFrom = -1, activeTo = -1;
        for (int i = 0; i < params.size(); i++) {
            if (i > 0) {
                plain.append(", ");
            }
            if (i == active) {
                activeFrom = plain.length();
            }
            plain.append(params.get(i));
            if (i == active) {
                activeTo = plain.length();
            }
        }
        plain.append(')');
        String head = plain.toString();
        String description = signature.doc().description(french);
        int w = Math.min(areaW - MARGIN, font.width(head) + 10 + font.width(description));
        // The signature is centred on the caret and kept inside the code area.
        int x = Math.max(areaX + 2, Math.min(colX(cursor.col()) - font.width(head) / 2, areaX + areaW - w - 6));
        int y = lineY(cursor.line()) - LINE_H - 3;
        // On the line under when there is no room over it.
        if (y < areaY) {
            y = lineY(cursor.line()) + LINE_H + 2;
        }

        graphics.pose().pushPose();
        graphics.pose().translate(0, 0, 200);
        graphics.fill(x - 3, y - 2, x + w + 3, y + LINE_H, POPUP_BORDER);
        graphics.fill(x - 2, y - 1, x + w + 2, y + LINE_H - 1, POPUP);

        int px = x;
        if (activeFrom >= 0) {
            px = draw(graphics, head.substring(0, activeFrom), px, y, TEXT);
            px = draw(graphics, head.substring(activeFrom, activeTo), px, y, ACTIVE_PARAMETER);
            px = draw(graphics, head.substring(activeTo), px, y, TEXT);
        } else {
            px = draw(graphics, head, px, y, TEXT);
        }
        graphics.drawString(font, font.plainSubstrByWidth(description, Math.max(0, x + w - px - 10)), px + 10, y, MUTED, false);
        graphics.pose().popPose();
    }

    private int draw(GuiGraphics graphics, String text, int x, int y, int color) {
        graphics.drawString(font, text, x, y, color, false);
        return x + font.width(text);
    }

    /** Where the popup is drawn, recomputed the same way to draw it and to be clicked in it. */
    private record PopupBox(int x, int y, int w, int rows, int docY, List<FormattedCharSequence> doc) {
    }

    private PopupBox popupBox() {
        List<Completions.Item> items = popup.items();
        int rows = Math.min(POPUP_ROWS, items.size());

        int w = 140;
        for (int i = popupScroll; i < Math.min(items.size(), popupScroll + rows); i++) {
            Completions.Item item = items.get(i);
            String signature = item.doc() != null && item.doc().isFunction() ? item.doc().signature() : "";
            w = Math.max(w, 16 + font.width(item.label()) + 12 + font.width(signature));
        }
        // The popup width is at least 140 pixels, and at most half the code area when that is
        // wider.
        w = Math.min(w, Math.max(140, areaW / 2));

        Completions.Item selected = items.get(Math.min(popupSelected, items.size() - 1));
        List<FormattedCharSequence> doc = selected.doc() == null ? List.of()
                : font.split(FormattedText.of(selected.doc().description(french)), w - MARGIN);
        if (doc.size() > 3) {
            doc = doc.subList(0, 3);
        }
        // For example, 8 rows and 2 documentation lines give 8 * 11 + (2 * 9 + 5) + 2 = 113
        // pixels.
        int h = rows * ROW_H + (doc.isEmpty() ? 0 : doc.size() * 9 + 5) + 2;

        CodeBuffer.Pos cursor = buffer.cursor();
        // The popup's left edge lines up with the start of the word being completed, less the
        // 16-pixel icon column.
        int x = Math.max(areaX + 2, Math.min(colX(cursor.col() - popup.replace()) - 16, areaX + areaW - w - 2));
        int y = lineY(cursor.line()) + LINE_H + 1;
        // Over the line instead when there is no room below it.
        if (y + h > areaY + areaH && lineY(cursor.line()) - h - 1 > areaY) {
            y = lineY(cursor.line()) - h - 1;
        }
        return new PopupBox(x, y, w, rows, y + rows * ROW_H + 3, doc);
    }

    /** The suggestion under a screen point, or nothing when it is off the list. */
    private int popupRowAt(double mouseX, double mouseY) {
        PopupBox box = popupBox();
        if (mouseX < box.x || mouseX >= box.x + box.w || mouseY < box.y + 1
                || mouseY >= box.y + 1 + box.rows * ROW_H) {
            return -1;
        }
        int row = popupScroll + (int) ((mouseY - box.y - 1) / ROW_H);
        return row < popup.items().size() ? row : -1;
    }

    private void drawPopup(GuiGraphics graphics) {
        List<Completions.Item> items = popup.items();
        PopupBox box = popupBox();
        // This must be the same height popupBox computes, or the box drawn and the box clicked
        // would differ.
        int h = box.rows * ROW_H + (box.doc.isEmpty() ? 0 : box.doc.size() * 9 + 5) + 2;

        // Above the document, painted over the line below and the code beside it.
        graphics.pose().pushPose();
        graphics.pose().translate(0, 0, 300);
        graphics.fill(box.x - 1, box.y - 1, box.x + box.w + 1, box.y + h + 1, POPUP_BORDER);
        graphics.fill(box.x, box.y, box.x + box.w, box.y + h, POPUP);

        String typed = buffer.wordBeforeCursor().toLowerCase(java.util.Locale.ROOT);
        for (int r = 0; r < box.rows; r++) {
            int i = popupScroll + r;
            if (i >= items.size()) {
                break;
            }
            Completions.Item item = items.get(i);
            int y = box.y + 1 + r * ROW_H;
            if (i == popupSelected) {
                graphics.fill(box.x, y, box.x + box.w, y + ROW_H, POPUP_SELECTED);
            }

            graphics.drawString(font, icon(item.kind()), box.x + 4, y + 2, iconColour(item.kind()), false);

            String label = item.label();
            int x = box.x + 16;
            // The typed part is lit only when the label starts with it, ignoring case.
            if (!typed.isEmpty() && label.toLowerCase(java.util.Locale.ROOT).startsWith(typed)) {
                // The part already typed is shown apart.
                x = draw(graphics, label.substring(0, typed.length()), x, y + 2, MATCH);
                x = draw(graphics, label.substring(typed.length()), x, y + 2, TEXT);
            } else {
                x = draw(graphics, label, x, y + 2, TEXT);
            }
            if (item.doc() != null && item.doc().isFunction()) {
                String signature = font.plainSubstrByWidth(item.doc().signature(), Math.max(0, box.x + box.w - x - MARGIN));
                graphics.drawString(font, signature, x + MARGIN / 4, y + 2, MUTED, false);
            }
        }
        if (items.size() > box.rows) {
            int trackH = box.rows * ROW_H;
            int thumbH = Math.max(6, trackH * box.rows / items.size());
            int thumbY = box.y + 1 + (trackH - thumbH) * popupScroll / Math.max(1, items.size() - box.rows);
            graphics.fill(box.x + box.w - 3, thumbY, box.x + box.w - 1, thumbY + thumbH, 0x80797979);
        }

        if (!box.doc.isEmpty()) {
            graphics.fill(box.x, box.docY - 2, box.x + box.w, box.docY - 1, POPUP_BORDER);
            for (int l = 0; l < box.doc.size(); l++) {
                graphics.drawString(font, box.doc.get(l), box.x + 4, box.docY + l * 9, MUTED, false);
            }
        }
        graphics.pose().popPose();
    }

    private static String icon(Completions.Kind kind) {
        return switch (kind) {
            case LIBRARY -> "L";
            case FUNCTION -> "f";
            case METHOD -> "m";
            case KEYWORD -> "k";
            case VALUE -> "c";
            case VARIABLE -> "v";
        };
    }

    private static int iconColour(Completions.Kind kind) {
        return switch (kind) {
            case LIBRARY -> 0xFF4EC9B0;
            case FUNCTION, METHOD -> 0xFFB180D7;
            case KEYWORD -> 0xFFC586C0;
            case VALUE -> 0xFF4FC1FF;
            case VARIABLE -> 0xFF75BEFF;
        };
    }

    // =========================================================================
    // Documentation box, shown when the mouse rests on a name
    // =========================================================================

    /** Milliseconds the mouse must rest before the box shows. */
    private static final int HOVER_DELAY = 400;
    private static final int HOVER_PAD = 4;
    private static final int HOVER_MAX_W = 260;

    /** A coloured part of a documentation line: text, and the colour it is drawn in. */
    private record Run(String text, int color) {
    }

    /** A line of the box: what is drawn, the tag shown at its right, if any, and its height. */
    private record BoxLine(List<Run> runs, String tag, int height) {
    }

    /** A thin ruled gap between parts of the box. */
    private static final BoxLine SEPARATOR = new BoxLine(List.of(), null, 6);

    /** Asks again for what is under the mouse when the word or the text changes. */
    private void updateHover(int mouseX, int mouseY) {
        if (mouseX != hoverMouseX || mouseY != hoverMouseY) {
            hoverMouseX = mouseX;
            hoverMouseY = mouseY;
            // Moving the mouse brings back a box dismissed by input.
            hoverDismissed = false;
        }
        int line = -1, col = -1;
        if (!hoverDismissed && !dragging && naming == null && !popupVisible()
                && inText(mouseX, mouseY) && mouseX >= textX() && !inFindBar(mouseX, mouseY)) {
            // floorDiv keeps positions left of or above the text from rounding toward zero.
            line = scrollLine + Math.floorDiv(mouseY - textY(), LINE_H);
            col = scrollCol + Math.floorDiv(mouseX - textX(), CELL_W);
        }
        // The lookup is skipped while the cell under the mouse and the text are unchanged.
        if (line == hoverLine && col == hoverCol && buffer.version() == hoverVersion) {
            return;
        }
        Completions.Hover found = line < 0 ? null : completions.hoverAt(buffer, line, col);
        // Still on the same word: the delay already run keeps running.
        boolean same = found != null && hover != null && buffer.version() == hoverVersion
                && found.line() == hover.line() && found.start() == hover.start();
        if (!same) {
            hoverSince = Util.getMillis();
            hoverBox = null;
        }
        hover = found;
        hoverLine = line;
        hoverCol = col;
        hoverVersion = buffer.version();
    }

    private void drawHover(GuiGraphics graphics) {
        if (hover == null || Util.getMillis() - hoverSince < HOVER_DELAY) {
            return;
        }
        if (hover.line() < scrollLine || hover.line() >= scrollLine + visibleLines()) {
            return;
        }

        int maxW = Math.min(HOVER_MAX_W, width - MARGIN / 2 - MARGIN);
        if (hoverBox == null) {
            hoverBox = buildHoverBox(hover, maxW);
        }
        int innerW = 0, innerH = 0;
        for (BoxLine line : hoverBox) {
            int w = line.tag == null ? 0 : MARGIN + 2 + font.width(line.tag);
            for (Run run : line.runs) {
                w += font.width(run.text);
            }
            innerW = Math.max(innerW, w);
            innerH += line.height;
        }
        int w = Math.min(innerW, maxW) + HOVER_PAD * 2;
        int h = innerH + HOVER_PAD * 2 - 1;

        // The word it speaks for is underlined.
        int wordX = colX(hover.start());
        int wordY = lineY(hover.line());
        graphics.fill(Math.max(textX(), wordX), wordY + LINE_H - 1, Math.min(areaX + areaW, colX(hover.end())),
                wordY + LINE_H, MUTED);

        // Above the word when it fits in the code area, under it otherwise, else wherever
        // it fits on the screen.
        int x = Math.max(2, Math.min(wordX - HOVER_PAD, width - w - 2));
        int above = wordY - h - 2;
        int below = wordY + LINE_H + 2;
        // The box goes above the word if that stays in the code area, else below it if that fits.
        // Otherwise it goes above when that stays on screen, or else below, clamped to the screen.
        int y = above >= areaY ? above
                : below + h <= areaY + areaH ? below
                : above >= 2 ? above : Math.max(2, Math.min(below, height - h - 2));

        graphics.pose().pushPose();
        graphics.pose().translate(0, 0, 400);
        graphics.fill(x - 1, y - 1, x + w + 1, y + h + 1, POPUP_BORDER);
        graphics.fill(x, y, x + w, y + h, POPUP);
        graphics.enableScissor(x, y, x + w, y + h);

        int ly = y + HOVER_PAD;
        for (BoxLine line : hoverBox) {
            // The separator is matched by identity, so that no other empty line draws a rule.
            if (line == SEPARATOR) {
                graphics.fill(x, ly + 1, x + w, ly + 2, POPUP_BORDER);
            }
            int lx = x + HOVER_PAD;
            for (Run run : line.runs) {
                lx = draw(graphics, run.text, lx, ly, run.color);
            }
            if (line.tag != null) {
                graphics.drawString(font, line.tag, x + w - HOVER_PAD - font.width(line.tag), ly, MUTED, false);
            }
            ly += line.height;
        }
        graphics.disableScissor();
        graphics.pose().popPose();
    }

    /** The documentation for what is being hovered, wrapped for the width it will be drawn at. */
    private List<BoxLine> buildHoverBox(Completions.Hover hover, int maxW) {
        List<BoxLine> lines = new ArrayList<>();
        List<ApiDocs.Doc> docs = hover.docs();
        ApiDocs.Doc doc = docs.getFirst();
        boolean several = docs.size() > 1;

        // The name, as it is written where it is used, with what it acts on; its kind right.
        List<Run> header = signatureRuns(hover.name(), several ? "" : doc.signature(), hover.kind());
        String tag = CALang.translateDirect("gui.editor.doc." + hover.kind().name().toLowerCase(java.util.Locale.ROOT)).getString();
        int headerW = HOVER_PAD * 2 + 2 + font.width(tag);
        for (Run run : header) {
            headerW += font.width(run.text);
        }
        // The kind yields its place when the name needs it all.
        lines.add(new BoxLine(header, headerW <= maxW ? tag : null, 10));
        lines.add(SEPARATOR);

        if (several) {
            // One name with several meanings: each one, up to five, with its description.
            wrap(lines, CALang.translateDirect("gui.editor.doc.depends").getString(), maxW, MUTED);
            for (ApiDocs.Doc provider : docs.subList(0, Math.min(5, docs.size()))) {
                lines.add(new BoxLine(List.of(), null, 3));
                lines.add(new BoxLine(signatureRuns(provider.name(), provider.signature(), Completions.Kind.METHOD), null, 10));
                wrap(lines, provider.description(french), maxW, TEXT);
            }
            return lines;
        }

        wrap(lines, doc.description(french), maxW, TEXT);

        // A library lists its members.
        if (hover.kind() == Completions.Kind.LIBRARY) {
            wrap(lines, CALang.translateDirect("gui.editor.doc.contains",
                    String.join(", ", completions.membersOf(hover.name()))).getString(), maxW, MUTED);
        }

        // Notes on optional and variable parameters.
        if (doc.signature().contains("[")) {
            wrap(lines, CALang.translateDirect("gui.editor.doc.optional").getString(), maxW, MUTED);
        }
        if (doc.signature().contains("...")) {
            wrap(lines, CALang.translateDirect("gui.editor.doc.varargs").getString(), maxW, MUTED);
        }

        // Why the name is not available on this machine.
        if (!hover.available()) {
            wrap(lines, CALang.translateDirect(missingReason(hover.name())).getString(), maxW, WARNING);
        }

        List<String> example = doc.example(french);
        if (!example.isEmpty()) {
            lines.add(SEPARATOR);
            lines.add(new BoxLine(List.of(new Run(CALang.translateDirect("gui.editor.doc.example").getString(), MUTED)), null, 11));
            Highlighter.Kind[][] kinds = Highlighter.highlight(example, knownLibraries);
            for (int i = 0; i < example.size(); i++) {
                lines.add(new BoxLine(codeRuns(example.get(i), kinds[i]), null, 10));
            }
        }
        return lines;
    }

    /** The translation key telling why a name is missing here. */
    private String missingReason(String name) {
        // A sound name is reported as needing a speaker. Any other missing name is reported by the
        // computer's tier.
        if (name.equals("sound") || name.startsWith("sound.")) {
            return "gui.editor.doc.missing_speaker";
        }
        return computer.getTier() == ComputerTier.PHONE ? "gui.editor.doc.missing_phone" : "gui.editor.doc.missing";
    }

    /** A name and its signature as coloured runs; optional parts are muted. */
    private List<Run> signatureRuns(String name, String signature, Completions.Kind kind) {
        List<Run> runs = new ArrayList<>();
        int dot = name.lastIndexOf('.');
        // A dot at index 0 does not start an owner. An owner written with "@" is shown muted
        // without the "@". Other owners are coloured as a library when their first segment is a
        // known library.
        if (dot > 0) {
            String owner = name.substring(0, dot);
            if (owner.startsWith("@")) {
                runs.add(new Run(owner.substring(1), MUTED));
            } else {
                runs.add(new Run(owner, knownLibraries.contains(owner.split("\\.")[0]) ? colour(Highlighter.Kind.LIBRARY) : TEXT));
            }
            runs.add(new Run(".", TEXT));
        }
        int memberColour = switch (kind) {
            case LIBRARY -> colour(Highlighter.Kind.LIBRARY);
            case FUNCTION, METHOD -> colour(Highlighter.Kind.FUNCTION);
            default -> TEXT;
        };
        runs.add(new Run(name.substring(dot + 1), memberColour));

        // Bracketed parts of the signature are muted.
        int depth = 0;
        int from = 0;
        // The loop runs one step past the end, with 0 as a sentinel that flushes the last plain
        // part. Only the outermost brackets split the runs: "(a [, b [, c]])" gives "(a " plain,
        // "[, b [, c]]" muted, and ")" plain.
        for (int i = 0; i <= signature.length(); i++) {
            char c = i < signature.length() ? signature.charAt(i) : 0;
            if (c == '[' && depth++ == 0 || c == 0) {
                if (i > from) {
                    runs.add(new Run(signature.substring(from, i), TEXT));
                }
                from = i;
            } else if (c == ']' && --depth == 0) {
                runs.add(new Run(signature.substring(from, i + 1), MUTED));
                from = i + 1;
            }
        }
        return runs;
    }

    /** An example coloured the way the code is, one run per stretch of the same kind. */
    private List<Run> codeRuns(String line, Highlighter.Kind[] kinds) {
        List<Run> runs = new ArrayList<>();
        int i = 0;
        while (i < line.length()) {
            // Cells without a kind count as plain text, and each stretch of the same kind becomes
            // one run.
            Highlighter.Kind kind = i < kinds.length && kinds[i] != null ? kinds[i] : Highlighter.Kind.TEXT;
            int j = i + 1;
            while (j < line.length() && (j < kinds.length && kinds[j] != null ? kinds[j] : Highlighter.Kind.TEXT) == kind) {
                j++;
            }
            runs.add(new Run(line.substring(i, j), colour(kind)));
            i = j;
        }
        return runs;
    }

    private void wrap(List<BoxLine> lines, String text, int maxW, int color) {
        for (FormattedText part : font.getSplitter().splitLines(text, maxW, Style.EMPTY)) {
            lines.add(new BoxLine(List.of(new Run(part.getString(), color)), null, 10));
        }
    }

    @Override
    public void onClose() {
        // Back to the computer's terminal.
        minecraft.setScreen(new TerminalScreen(computer));
    }

    @Override
    public boolean isPauseScreen() {
        // The game keeps running while the editor is open.
        return false;
    }
}
