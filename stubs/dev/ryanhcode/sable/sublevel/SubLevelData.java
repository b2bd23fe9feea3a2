// Stand-in for Sable (dev.ryanhcode.sable): a plain version of the members this project calls.
package dev.ryanhcode.sable.sublevel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/** The sub-levels of a level, saved with it. */
public class SubLevelData extends SavedData {
    public static final String NAME = "sable_sub_levels";

    private final List<ServerSubLevel> subLevels = new CopyOnWriteArrayList<>();

    public static SavedData.Factory<SubLevelData> factory(Level level) {
        return new SavedData.Factory<>(SubLevelData::new, (tag, registries) -> {
            SubLevelData data = new SubLevelData();
            ListTag saved = tag.getList("SubLevels", Tag.TAG_COMPOUND);
            for (int i = 0; i < saved.size(); i++) data.subLevels.add(ServerSubLevel.load(level, saved.getCompound(i)));
            return data;
        });
    }

    public List<ServerSubLevel> getSubLevels() {
        return subLevels;
    }

    @Override
    public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        ListTag saved = new ListTag();
        for (ServerSubLevel subLevel : subLevels) saved.add(subLevel.save());
        tag.put("SubLevels", saved);
        return tag;
    }
}
