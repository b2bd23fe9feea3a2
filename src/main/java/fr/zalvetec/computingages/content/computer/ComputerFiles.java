/*
 * Carries out a player's editor requests against the file system of the machine's mounted medium.
 * save writes one file and answers with a SaveResultPacket on every path. action checks the
 * viewer, the medium and the rate limit, then opens, creates or searches, and replies with an
 * OpenEditorPacket or a SearchResultsPacket. open serves the host's own requests. Each request
 * carries a medium number that must equal mountedMedia, so a request made before the medium was
 * swapped is refused. send and tree build the editor's folder listing, which tree caps at 1024
 * entries.
 */
package fr.zalvetec.computingages.content.computer;

import fr.zalvetec.computingages.content.computer.network.EditorActionPacket;
import fr.zalvetec.computingages.content.computer.network.OpenEditorPacket;
import fr.zalvetec.computingages.content.computer.network.RequestLimiter;
import fr.zalvetec.computingages.content.computer.network.SaveFilePacket;
import fr.zalvetec.computingages.content.computer.network.SaveResultPacket;
import fr.zalvetec.computingages.content.computer.network.SearchResultsPacket;
import fr.zalvetec.computingages.foundation.CALang;
import fr.zalvetec.computingages.vm.FileSystem;
import fr.zalvetec.computingages.vm.Machine;
import fr.zalvetec.computingages.vm.editor.CodeBuffer;
import fr.zalvetec.computingages.vm.editor.Search;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The editor's file-system side of {@link ComputerHost}'s server handlers: saving, editing and searching the
 * mounted medium.
 */
final class ComputerFiles {

    private ComputerFiles() {}

    static void save(ComputerHost computer, ServerPlayer player, SaveFilePacket request) {
        String detail = "";
        Machine machine = computer.getMachine();
        FileSystem fs = machine == null ? null : machine.fileSystem();
        SaveResultPacket.Result result;
        // The checks run in a fixed order: machine and viewer, then the rate limit, then medium
        // presence, then medium identity. A non-viewer therefore gets TOO_FAR before any
        // rate-limit check.
        if (machine == null || !computer.isViewer(player))
            result = SaveResultPacket.Result.TOO_FAR;
        else if (!RequestLimiter.allow(player, RequestLimiter.Kind.FILE))
            result = SaveResultPacket.Result.BUSY;
        else if (fs == null)
            result = SaveResultPacket.Result.NO_MEDIUM;
        else if (request.medium() != computer.mountedMedia())
            result = SaveResultPacket.Result.OTHER_MEDIUM;
        else {
            try {
                // An FsException from resolving the name or from writing becomes FAILED, with the
                // exception message sent as the detail.
                fs.write(FileSystem.resolve("", request.file()), request.contents());
                result = SaveResultPacket.Result.SAVED;
            } catch (FileSystem.FsException e) {
                result = SaveResultPacket.Result.FAILED;
                detail = e.getMessage();
            }
        }
        SaveResultPacket.send(player, request, result, detail);
    }

    static void action(ComputerHost computer, ServerPlayer player, int medium, EditorActionPacket.Action action,
                       String root, String path) {
        Machine machine = computer.getMachine();
        // Non-viewers are dropped silently, while a missing or changed medium is shown to the
        // player as a red action-bar message.
        if (machine == null || !computer.isViewer(player))
            return;
        FileSystem fs = machine.fileSystem();
        if (fs == null || medium != computer.mountedMedia()) {
            String why = fs == null ? "gui.editor.medium_gone" : "gui.editor.medium_changed";
            player.displayClientMessage(
                    CALang.translateDirect(why).copy().withStyle(ChatFormatting.RED), true);
            return;
        }
        // Searches count against their own limiter kind, and every other action counts as FILE.
        // The limiter is only consulted once the medium checks have passed.
        if (!RequestLimiter.allow(
                player, action == EditorActionPacket.Action.SEARCH ? RequestLimiter.Kind.SEARCH : RequestLimiter.Kind.FILE))
            return;
        String file = "";
        try {
            // root is resolved for every action, so a bad root reports its error before any file
            // is touched.
            root = FileSystem.resolve("", root);
            if (action == EditorActionPacket.Action.SEARCH) {
                search(computer, player, fs, root, path);
                return;
            }
            path = FileSystem.resolve("", path);
            switch (action) {
                // OPEN selects the path only when it reads as a file; otherwise file stays empty
                // and the folder opens with no file selected.
                case OPEN -> file = fs.read(path) == null ? "" : path;
                case NEW_FILE -> {
                    if (fs.isDir(path))
                        throw new FileSystem.FsException("'" + path + "' is a folder");
                    // NEW_FILE on an existing file only selects it and leaves its contents
                    // untouched.
                    if (!fs.exists(path))
                        fs.write(path, "");
                    file = path;
                }
                case NEW_FOLDER -> fs.makeDir(path);
                default -> {}
            }
        } catch (FileSystem.FsException e) {
            player.displayClientMessage(
                    Component.literal(e.getMessage()).withStyle(ChatFormatting.RED), true);
            return;
        }
        // The listing is refreshed only while root is still a folder. A successful action on any
        // other root sends nothing back.
        if (fs.isDir(root))
            send(computer, player, true, root, file, false);
    }

    /** Opens a path target: a folder opens with its first file, a file opens under its own folder. */
    static void open(ComputerHost computer, ServerPlayer player, String path) {
        // This assumes getMachine is non-null; openEditor checks that before calling.
        FileSystem fs = computer.getMachine().fileSystem();
        // For a folder, the listing is sent with startup, main or the first readable file
        // selected. For a file, only that file is sent, with its parent as root and no listing.
        if (fs != null && fs.isDir(path))
            send(computer, player, true, path, firstFile(fs, path), true);
        else
            send(computer, player, false, FileSystem.parent(path), path, true);
    }

    private static void search(
            ComputerHost computer, ServerPlayer player, FileSystem fs, String root, String query) {
        List<Search.Match> matches = new ArrayList<>();
        boolean complete = true;
        // An empty query, a query over 64 characters, or a root that is not a folder gives an
        // empty result marked complete.
        if (!query.isEmpty() && query.length() <= 64 && fs.isDir(root)) {
            List<String> paths = new ArrayList<>();
            tree(fs, root, "", paths);
            for (String relative : paths) {
                // Entries ending in "/" are folders added by tree, so they hold no text to search.
                if (relative.endsWith("/"))
                    continue;
                String text = fs.read(FileSystem.child(root, relative));
                if (text == null)
                    continue;
                // Stops once the search reports its match list is full.
                if (!(complete = Search.search(FileSystem.child(root, relative), CodeBuffer.split(text), query, matches)))
                    break;
            }
        }
        PacketDistributor.sendToPlayer(player, new SearchResultsPacket(computer.address(), root, query, matches, complete));
    }

    private static void send(
            ComputerHost computer, ServerPlayer player, boolean folder, String root, String file, boolean withNames) {
        Machine machine = computer.getMachine();
        FileSystem fs = machine.fileSystem();
        // contents is empty when there is no file system, no file selected, or the file does not
        // read.
        String contents = fs == null || file.isEmpty() || fs.read(file) == null ? "" : fs.read(file);
        // Free space plus the size of the file being edited, because a save overwrites it. For
        // example, 3000 free and a 500-byte file give 3500; the value is capped at 1048576 when
        // sent.
        long room = fs == null ? 0 : fs.free() + (fs.read(file) == null ? 0 : fs.size(file));
        List<String> paths = new ArrayList<>();
        if (folder && fs != null)
            tree(fs, root, "", paths);
        PacketDistributor.sendToPlayer(
                player,
                new OpenEditorPacket(
                        computer.address(),
                        computer.mountedMedia(),
                        folder,
                        root,
                        file,
                        contents,
                        (int) Math.min(room, 1048576L),
                        withNames ? OpenEditorPacket.fitNames(machine.globalNames()) : List.of(),
                        paths));
    }

    private static void tree(FileSystem fs, String dir, String prefix, List<String> out) {
        for (String name : fs.list(dir)) {
            String path = FileSystem.child(dir, name);
            // out is shared across the recursion, so the 1024-entry cap stops the whole listing. A
            // folder's entry comes before its contents, which carry its prefix, for example "lib/"
            // then "lib/util".
            if (out.size() >= 1024)
                return;
            if (fs.isDir(path)) {
                out.add(prefix + name + "/");
                tree(fs, path, prefix + name + "/", out);
            } else
                out.add(prefix + name);
        }
    }

    private static String firstFile(FileSystem fs, String dir) {
        // startup is preferred, then main, then the first listed entry that reads as a file. The
        // result is "" when nothing qualifies.
        for (String name : List.of("startup", "main"))
            if (fs.read(FileSystem.child(dir, name)) != null)
                return FileSystem.child(dir, name);
        for (String name : fs.list(dir))
            if (fs.read(FileSystem.child(dir, name)) != null)
                return FileSystem.child(dir, name);
        return "";
    }
}
