package fr.zalvetec.computingages.vm;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * In-memory {@link FileSystem}.
 *
 * <p>Files are stored with their full relative path as key ({@code "comptes"}, {@code "ia/main"})
 * and directories in an explicit set (an empty folder, which has no file, also exists). Listing
 * a folder is then a matter of a {@code subMap}.
 *
 * <p>Sizes are counted in UTF-8 bytes and checked against the capacity.
 */
public final class MemoryFileSystem implements FileSystem {

    private static final class Entry {
        private String text;
        private StringBuilder appended;
        /** UTF-8 size of the contents, set at creation and kept up to date by {@link #append}. */
        long bytes;
        Entry(String text) { this.text = text; this.bytes = bytes(text); }
        /** Builds the text from the pending append buffer, if any. */
        String text() {
            // Flushes the buffer once; later reads return the cached string.
            if (appended != null) { text = appended.toString(); appended = null; }
            return text;
        }
        /** Last char of the contents, read without flushing the append buffer. */
        char last() {
            // Reading the builder directly avoids the toString() copy that text() would make.
            CharSequence t = appended != null ? appended : text;
            return t.isEmpty() ? 0 : t.charAt(t.length() - 1);
        }
        /** Appends in place, so repeated appends don't copy the whole text each time. */
        void append(String more, long moreBytes) {
            if (appended == null)
                appended = new StringBuilder(text.length() + Math.max(more.length(), 256)).append(text);
            appended.append(more);
            // Once appended, the builder holds the contents; text() rebuilds the string on demand.
            text = null;
            bytes += moreBytes;
        }
    }

    /** Size in bytes of a UTF-8 encoded string, without allocating it. */
    static long bytes(CharSequence s) {
        long n = 0;
        for (int i = 0, len = s.length(); i < len; i++) {
            char c = s.charAt(i);
            if (c < 0x80) n++;
            else if (c < 0x800) n += 2;
            else if (Character.isHighSurrogate(c) && i + 1 < len && Character.isLowSurrogate(s.charAt(i + 1))) { n += 4; i++; }
            else if (Character.isSurrogate(c)) n += 1; // unpaired surrogate counts as one byte
            else n += 3;
        }
        return n;
    }

    private final TreeMap<String, Entry> files = new TreeMap<>();
    private final TreeSet<String> dirs = new TreeSet<>();
    private final long capacity;
    private boolean readOnly;
    private long used;
    private int version;

    public MemoryFileSystem(long capacity) { this.capacity = capacity; }

    /** Prefix of the paths inside {@code dir} (empty for the root). */
    private static String inside(String dir) { return dir.isEmpty() ? "" : dir + "/"; }
    /** {@code files} entries under {@code dir} (the whole map for the root). */
    private NavigableMap<String, Entry> filesUnder(String dir) {
        return dir.isEmpty() ? files : files.subMap(dir + "/", true, dir + "/\uFFFF", false);
    }
    /** {@code dirs} entries under {@code dir} (the whole set for the root). */
    private NavigableSet<String> dirsUnder(String dir) {
        return dir.isEmpty() ? dirs : dirs.subSet(dir + "/", true, dir + "/\uFFFF", false);
    }

    @Override public List<String> list(String dir) {
        if (!isDir(dir))
            throw new FsException(files.containsKey(dir) ? "'" + dir + "' is a file" : "no folder '" + dir + "'");
        // sorted names of the direct children only
        TreeSet<String> names = new TreeSet<>();
        int from = inside(dir).length();
        for (String path : filesUnder(dir).keySet())
            if (path.indexOf('/', from) < 0) names.add(path.substring(from));
        for (String path : dirsUnder(dir))
            if (path.indexOf('/', from) < 0) names.add(path.substring(from));
        return new ArrayList<>(names);
    }

    /**
     * The empty path is the root, which always exists and is always a folder.
     */
    @Override public boolean exists(String path) { return path.isEmpty() || files.containsKey(path) || dirs.contains(path); }

    @Override public boolean isDir(String path) { return path.isEmpty() || dirs.contains(path); }

    @Override public String read(String path) {
        Entry e = files.get(path);
        return e == null ? null : e.text();
    }

    /** Accepts only non-empty canonical paths, as produced by {@link FileSystem#resolve}
     * ({@code //}, {@code /./}, leading {@code /} or traversal are rejected). */
    private static void checkPath(String path) {
        if (path.isEmpty() || !FileSystem.resolve("", path).equals(path))
            throw new FsException("invalid file name '" + path + "'");
    }

    /** The missing ancestors of {@code path} (absent from {@code dirs}), nearest first:
     * {@code "ia/a/b"} with no {@code ia} yields {@code [ia/a, ia]}.
     * Throws {@link FsException} if one of the ancestors is a file. */
    private List<String> missingParents(String path) {
        List<String> missing = new ArrayList<>();
        // Stops at the root, which parent() returns as the empty string.
        for (String dir = FileSystem.parent(path); !dir.isEmpty(); dir = FileSystem.parent(dir)) {
            if (files.containsKey(dir)) throw new FsException("'" + dir + "' is a file, not a folder");
            if (!dirs.contains(dir)) missing.add(dir);
        }
        return missing;
    }

    /** Caps the number of entries (files and directories) at 1024: {@code used} only counts bytes,
     * so empty folders and files would otherwise be unlimited. */
    private void checkEntries(int added) {
        // Only growth is refused, so overwriting an existing file works even when the count is
        // already at the cap.
        if (added > 0 && files.size() + dirs.size() + added > 1024)
            throw new FsException("too many files (1024 at most)");
    }

    private void checkSpace(long delta) {
        // A shrinking or unchanged size is always accepted, even when used already exceeds
        // capacity.
        if (delta > 0 && used + delta > capacity) throw new FsException("not enough space");
    }

    @Override public void write(String path, String contents) {
        checkPath(path);
        checkWritable();
        if (dirs.contains(path)) throw new FsException("'" + path + "' is a folder");
        // all checks run before any change, so a failure leaves the storage untouched
        List<String> parents = missingParents(path);
        Entry old = files.get(path);
        checkEntries(parents.size() + (old == null ? 1 : 0));
        Entry entry = new Entry(contents);
        // Negative when the new contents are smaller; used then shrinks.
        long delta = entry.bytes - (old == null ? 0 : old.bytes);
        checkSpace(delta);
        dirs.addAll(parents);
        files.put(path, entry);
        used += delta;
        version++;
    }

    @Override public void append(String path, String contents) {
        Entry old = files.get(path);
        // A missing file goes through write, which validates the path and creates the parents.
        if (old == null) { write(path, contents); return; }
        checkWritable();
        long more = bytes(contents);
        // a low surrogate completing a stored high surrogate turns two 1-byte chars into one 4-byte pair
        if (Character.isHighSurrogate(old.last()) && !contents.isEmpty() && Character.isLowSurrogate(contents.charAt(0))) more += 2;
        // Checked before the Entry is touched, so a refusal leaves the contents unchanged.
        checkSpace(more);
        old.append(contents, more);
        used += more;
        version++;
    }

    @Override public void makeDir(String path) {
        // Returns before the read-only check, so asking for an existing folder never fails.
        if (path.isEmpty() || dirs.contains(path)) return; // idempotent
        checkPath(path);
        checkWritable();
        if (files.containsKey(path)) throw new FsException("'" + path + "' is a file");
        List<String> parents = missingParents(path);
        // the missing ancestors count against the entry cap too
        checkEntries(parents.size() + 1);
        dirs.addAll(parents);
        dirs.add(path);
        version++;
    }

    @Override public boolean delete(String path) {
        checkWritable();
        if (path.isEmpty()) throw new FsException("the root cannot be deleted");
        Entry old = files.remove(path);
        if (old != null) { used -= old.bytes; version++; return true; }
        // A path that is neither a file nor a folder is reported as not deleted.
        if (!dirs.remove(path)) return false;
        // deleting a folder wipes out its whole contents: that must be possible even on an
        // almost-full storage, so no capacity check here
        NavigableMap<String, Entry> inside = filesUnder(path);
        for (Entry e : inside.values()) used -= e.bytes;
        inside.clear();
        dirsUnder(path).clear();
        version++;
        return true;
    }

    /** Common validation of {@code move}/{@code copy}: existing {@code from} and compatible
     * {@code to} (not a folder going on a file, no folder going inside itself).
     * Returns the missing ancestors of {@code to}. */
    private List<String> checkTransfer(String from, String to) {
        checkWritable();
        if (from.isEmpty()) throw new FsException("the root cannot be moved or copied");
        if (!exists(from)) throw new FsException("no file '" + from + "'");
        checkPath(to);
        if (dirs.contains(to)) throw new FsException("'" + to + "' is a folder");
        if (isDir(from) && files.containsKey(to)) throw new FsException("'" + to + "' is a file");
        // Stops a folder moving or copying into its own subtree, e.g. "ia" to "ia/old".
        if (to.startsWith(from + "/")) throw new FsException("a folder cannot go inside itself");
        return missingParents(to);
    }

    @Override public void move(String from, String to) {
        // Moving onto itself changes nothing but still requires the source to exist.
        if (from.equals(to)) { if (!exists(from)) throw new FsException("no file '" + from + "'"); return; }
        List<String> parents = checkTransfer(from, to);
        // the missing ancestors of the destination count against the entry cap
        checkEntries(parents.size());
        dirs.addAll(parents); // missing destination folders are created implicitly
        Entry moved = files.remove(from);
        if (moved != null) {
            Entry replaced = files.put(to, moved);
            // The moved bytes were already counted, so only the overwritten file's size leaves
            // used.
            if (replaced != null) used -= replaced.bytes; // the overwritten file's space is freed
        } else {
            // move every sub-folder and file under the prefix, then the folder itself
            int cut = from.length();
            // Snapshot first: adding to dirs while iterating a live view of it would break the
            // iteration.
            for (String dir : new ArrayList<>(dirsUnder(from))) dirs.add(to + dir.substring(cut));
            dirsUnder(from).clear();
            dirs.remove(from);
            dirs.add(to);
            NavigableMap<String, Entry> inside = filesUnder(from);
            // Entries are moved as the same objects, so their bytes stay counted in used and need
            // no update.
            new TreeMap<>(inside).forEach((path, entry) -> files.put(to + path.substring(cut), entry));
            inside.clear();
        }
        version++;
    }

    @Override public void copy(String from, String to) {
        if (from.equals(to)) throw new FsException("a file cannot be copied onto itself");
        List<String> parents = checkTransfer(from, to);
        Entry source = files.get(from);
        if (source != null) {
            Entry replaced = files.get(to);
            checkEntries(parents.size() + (replaced == null ? 1 : 0));
            long delta = source.bytes - (replaced == null ? 0 : replaced.bytes);
            checkSpace(delta);
            dirs.addAll(parents);
            // Each copy gets its own Entry, because append mutates an Entry in place and would
            // otherwise change the source too.
            files.put(to, new Entry(source.text()));
            used += delta;
        } else {
            // everything is checked BEFORE the first copy: an overflow
            // must leave the storage untouched, like in {@code write}
            Set<String> subDirs = new TreeSet<>(dirsUnder(from));
            Map<String, Entry> inside = new TreeMap<>(filesUnder(from));
            // The extra 1 is the destination folder itself, which line 204 guarantees is not yet
            // in dirs.
            checkEntries(parents.size() + 1 + subDirs.size() + inside.size());
            long added = 0;
            for (Entry e : inside.values()) added += e.bytes;
            checkSpace(added);
            int cut = from.length();
            dirs.addAll(parents);
            dirs.add(to);
            for (String dir : subDirs) dirs.add(to + dir.substring(cut));
            // Separate Entry per copied file, for the same reason as the single-file copy.
            inside.forEach((path, entry) -> files.put(to + path.substring(cut), new Entry(entry.text())));
            used += added;
        }
        version++;
    }

    @Override public long size(String path) {
        Entry e = files.get(path);
        if (e != null) return e.bytes;
        // -1 marks a path that is neither a file nor a folder.
        if (!isDir(path)) return -1;
        // root: {@code used} already holds the total
        if (path.isEmpty()) return used;
        long total = 0;
        for (Entry entry : filesUnder(path).values()) total += entry.bytes;
        return total;
    }

    @Override public long capacity() { return capacity; }

    /**
     * Negative if fromMap loaded more than capacity, since it never checks space.
     */
    @Override public long free() { return capacity - used; }

    @Override public boolean isReadOnly() { return readOnly; }

    public void setReadOnly(boolean readOnly) { this.readOnly = readOnly; }

    /** A read-only storage refuses any modification. */
    private void checkWritable() { if (readOnly) throw new FsException("storage is read-only"); }

    /** Incremented on every modification. */
    public int version() { return version; }

    /** Copy of all file contents, by path. */
    public Map<String, String> toMap() {
        TreeMap<String, String> map = new TreeMap<>();
        files.forEach((path, entry) -> map.put(path, entry.text()));
        return map;
    }

    /** Copy of all directories: an empty folder, which has no file, would otherwise
     * not be kept. */
    public Set<String> dirs() { return new TreeSet<>(dirs); }

    /** Loads the contents. The used space is recalculated, and entries with an invalid path are
     * skipped. */
    public static MemoryFileSystem fromMap(long capacity, Map<String, String> contents) {
        return fromMap(capacity, contents, List.of());
    }

    /** Same as above, with the given directories. */
    public static MemoryFileSystem fromMap(long capacity, Map<String, String> contents, Collection<String> folders) {
        MemoryFileSystem fs = new MemoryFileSystem(capacity);
        for (String dir : folders) {
            if (!valid(dir)) continue;
            // Registers every ancestor too, so each listed folder is reachable from the root.
            for (String d = dir; !d.isEmpty(); d = FileSystem.parent(d)) fs.dirs.add(d); // empty root excluded by !isEmpty
        }
        contents.forEach((path, text) -> {
            if (!valid(path) || fs.dirs.contains(path)) return; // conflict file/folder: the explicit directory wins
            for (String d = FileSystem.parent(path); !d.isEmpty(); d = FileSystem.parent(d)) fs.dirs.add(d);
            Entry entry = new Entry(text);
            fs.files.put(path, entry);
            fs.used += entry.bytes;
        });
        // a folder wins over a file that has the same name (e.g. an ancestor implied by another file)
        fs.files.keySet().removeIf(path -> {
            if (!fs.dirs.contains(path)) return false;
            // Its bytes were added when it was loaded: with {"a": "x", "a/b": "y"}, file "a" is
            // counted, then dropped because "a/b" made "a" a folder.
            fs.used -= fs.files.get(path).bytes;
            return true;
        });
        return fs;
    }

    private static boolean valid(String path) {
        // resolve may itself reject the path with an FsException, which counts as invalid here.
        try { return !path.isEmpty() && FileSystem.resolve("", path).equals(path); }
        catch (FsException e) { return false; }
    }
}
