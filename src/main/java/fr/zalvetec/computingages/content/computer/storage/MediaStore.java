package fr.zalvetec.computingages.content.computer.storage;

import fr.zalvetec.computingages.ComputingAges;
import fr.zalvetec.computingages.content.items.StorageMediumItem;
import fr.zalvetec.computingages.registry.CADataComponents;
import fr.zalvetec.computingages.vm.MemoryFileSystem;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelResource;

/**
 * The files of every storage medium, one compressed NBT file per media id under
 * {@code <world>/computingages/media/<id>.dat}. A medium is loaded once and shared by whoever
 * mounts it; its file is written when it changed, on {@link #saveAll} and when its last user
 * unmounts it.
 */
public final class MediaStore {

    private static final Map<Integer, Medium> LOADED = new HashMap<>();
    private static final Map<Integer, Integer> MOUNTS = new HashMap<>();

    /** A loaded medium, its file, and the version last written. */
    private record Medium(MemoryFileSystem fs, Path file, int[] saved, boolean damaged) {}

    private MediaStore() {}

    /** The files of medium {@code id}, loaded on first use. */
    public static synchronized MemoryFileSystem get(MinecraftServer server, int id, long capacity) {
        return LOADED.computeIfAbsent(id, key -> load(dir(server).resolve(id + ".dat"), capacity)).fs();
    }

    /** The files of the medium in this stack, which gets an id if it has none. */
    public static MemoryFileSystem forMedium(MinecraftServer server, ItemStack stack) {
        long capacity = stack.getItem() instanceof StorageMediumItem medium ? medium.getCapacity() : 0L;
        return get(server, idOf(server, stack), capacity);
    }

    /** The media id of this stack, given to it on first use. */
    public static int idOf(MinecraftServer server, ItemStack stack) {
        Integer id = stack.get(CADataComponents.MEDIA_ID.get());
        if (id == null) {
            id = ComputerRegistry.get(server).nextMediaId();
            stack.set(CADataComponents.MEDIA_ID.get(), id);
        }
        return id;
    }

    public static synchronized void mount(int id) {
        MOUNTS.merge(id, 1, Integer::sum);
    }

    /** Once nothing mounts the medium any more, it is saved and let go. */
    public static synchronized void unmount(int id) {
        if (MOUNTS.merge(id, -1, Integer::sum) > 0) return;
        MOUNTS.remove(id);
        Medium medium = LOADED.remove(id);
        if (medium != null) save(medium);
    }

    /** Writes every medium that changed since it was last written. */
    public static synchronized void saveAll(MinecraftServer server) {
        LOADED.values().forEach(MediaStore::save);
    }

    /** Forgets every medium, when the server stops. */
    public static synchronized void clear() {
        LOADED.clear();
        MOUNTS.clear();
    }

    private static Path dir(MinecraftServer server) {
        return server.getWorldPath(LevelResource.ROOT).resolve(ComputingAges.ID).resolve("media");
    }

    /**
     * A file that cannot be read gives an empty read-only medium, is copied aside as
     * {@code <id>.dat.corrupt} and is never written over.
     */
    private static Medium load(Path file, long capacity) {
        if (!Files.exists(file)) {
            MemoryFileSystem fs = new MemoryFileSystem(capacity);
            return new Medium(fs, file, new int[]{fs.version()}, false);
        }
        try {
            CompoundTag tag = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
            Map<String, String> files = new TreeMap<>();
            CompoundTag filesTag = tag.getCompound("Files");
            for (String path : filesTag.getAllKeys()) files.put(path, filesTag.getString(path));
            List<String> dirs = new ArrayList<>();
            ListTag dirsTag = tag.getList("Dirs", Tag.TAG_STRING);
            for (int i = 0; i < dirsTag.size(); i++) dirs.add(dirsTag.getString(i));
            MemoryFileSystem fs = MemoryFileSystem.fromMap(capacity, files, dirs);
            return new Medium(fs, file, new int[]{fs.version()}, false);
        } catch (IOException | RuntimeException e) {
            ComputingAges.LOGGER.error("Cannot read storage medium {}, kept aside", file, e);
            try {
                Files.copy(file, file.resolveSibling(file.getFileName() + ".corrupt"), StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException copyFailed) {
                ComputingAges.LOGGER.error("Cannot copy {} aside", file, copyFailed);
            }
            MemoryFileSystem fs = new MemoryFileSystem(capacity);
            fs.setReadOnly(true);
            return new Medium(fs, file, new int[]{fs.version()}, true);
        }
    }

    private static void save(Medium medium) {
        if (medium.damaged() || medium.fs().version() == medium.saved()[0]) return;
        CompoundTag filesTag = new CompoundTag();
        medium.fs().toMap().forEach(filesTag::putString);
        ListTag dirsTag = new ListTag();
        medium.fs().dirs().forEach(dir -> dirsTag.add(StringTag.valueOf(dir)));
        CompoundTag tag = new CompoundTag();
        tag.put("Files", filesTag);
        tag.put("Dirs", dirsTag);
        try {
            Files.createDirectories(medium.file().getParent());
            NbtIo.writeCompressed(tag, medium.file());
            medium.saved()[0] = medium.fs().version();
        } catch (IOException e) {
            ComputingAges.LOGGER.error("Cannot save storage medium {}", medium.file(), e);
        }
    }
}
