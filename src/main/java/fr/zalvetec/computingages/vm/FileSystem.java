package fr.zalvetec.computingages.vm;

import java.util.List;
import java.util.regex.Pattern;

public interface FileSystem {

    class FsException extends RuntimeException {
        /**
         * No stack trace and no suppression, so throwing it stays cheap.
         */
        public FsException(String message) { super(message, null, false, false); }
    }

    /**
     * "." and ".." match this pattern, so checkName rejects them separately.
     */
    Pattern VALID_NAME = Pattern.compile("[A-Za-z0-9_.-]{1,32}");
    int MAX_PATH = 128;
    int MAX_ENTRIES = 1024;

    List<String> list(String dir);

    default List<String> list() { return list(""); }

    boolean exists(String path);

    boolean isDir(String path);

    String read(String path);

    void write(String path, String content);

    void append(String path, String content);

    void makeDir(String path);

    boolean delete(String path);

    void move(String from, String to);

    void copy(String from, String to);

    long size(String path);

    long capacity();

    long free();

    boolean isReadOnly();

    /** Contrôle la forme d'un nom seul (segment de chemin). */
    static void checkName(String name) {
        if (!VALID_NAME.matcher(name).matches() || name.equals(".") || name.equals("..")) {
            throw new FsException("invalid file name '" + name + "'");
        }
    }

    /**
     * Résout un chemin depuis la racine ("" = la racine). Les chemins relatifs
     * partent de {@code dir}, et "." et ".." sont interprétés.
     */
    static String resolve(String dir, String path) {
        // The raw input is bounded at 8 times MAX_PATH before splitting, since "." and ".." can
        // shrink it; the resolved path is held to MAX_PATH below.
        if (path.length() > MAX_PATH * 8) {
            throw new FsException("path too long (128 characters at most)");
        }
        // A leading slash starts from the root and ignores dir. resolve("a/b", "../c") gives
        // "a/c"; resolve("a", "/x/./y") gives "x/y".
        StringBuilder out = new StringBuilder(path.startsWith("/") ? "" : dir);
        for (String part : path.split("/")) {
            // Empty parts come from leading, doubled or trailing slashes.
            if (part.isEmpty() || part.equals(".")) continue;
            if (part.equals("..")) {
                if (out.isEmpty()) throw new FsException("no folder above the root");
                int slash = out.lastIndexOf("/");
                // With a single segment left there is no slash, so the path becomes the root "".
                out.setLength(Math.max(slash, 0));
            } else {
                checkName(part);
                if (!out.isEmpty()) out.append('/');
                out.append(part);
            }
        }
        if (out.length() > MAX_PATH) {
            throw new FsException("path too long (128 characters at most)");
        }
        return out.toString();
    }

    /** Le parent d'un chemin résolu ("a/b" donne "a", "a" donne ""). */
    static String parent(String path) {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? "" : path.substring(0, slash);
    }

    /** Le nom seul d'un chemin résolu. */
    static String name(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** {@code dir/name}, en tenant compte de la racine dont le chemin est vide. */
    static String child(String dir, String name) {
        return dir.isEmpty() ? name : dir + "/" + name;
    }
}
