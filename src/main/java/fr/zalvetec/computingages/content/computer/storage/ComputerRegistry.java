/*
 * Hands out rising computer ids and media ids for the world, stored in the overworld's saved data.
 * A world with no saved file, or a tag missing a key, starts that counter at 0.
 */
package fr.zalvetec.computingages.content.computer.storage;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.saveddata.SavedData;

/** The world's counters of computer ids and media ids, saved with the overworld. */
public final class ComputerRegistry extends SavedData {

    private static final String NAME = "computingages_registry";

    private int nextComputerId;
    private int nextMediaId;

    public static ComputerRegistry get(MinecraftServer server) {
        // The first call reads the saved file or makes a fresh registry; later calls get the same
        // instance.
        return server.overworld().getDataStorage().computeIfAbsent(
                new SavedData.Factory<>(ComputerRegistry::new, ComputerRegistry::load), NAME);
    }

    private static ComputerRegistry load(CompoundTag tag, HolderLookup.Provider registries) {
        ComputerRegistry registry = new ComputerRegistry();
        registry.nextComputerId = tag.getInt("NextComputerId");
        registry.nextMediaId = tag.getInt("NextMediaId");
        return registry;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putInt("NextComputerId", nextComputerId);
        tag.putInt("NextMediaId", nextMediaId);
        return tag;
    }

    public int nextComputerId() {
        // Marks the data dirty so the advanced counter is written on the next save.
        setDirty();
        // Post-increment: the first call returns 0 and leaves the counter at 1.
        return nextComputerId++;
    }

    public int nextMediaId() {
        setDirty();
        return nextMediaId++;
    }
}
