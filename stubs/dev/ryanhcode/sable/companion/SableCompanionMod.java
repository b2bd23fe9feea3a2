// Stand-in for Sable companion (dev.ryanhcode.sable): a plain version of the members this project calls.
package dev.ryanhcode.sable.companion;

import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.ryanhcode.sable.sublevel.SubLevelData;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/** The mod entry: after each level's tick, its sub-levels move, to be saved with it. */
public final class SableCompanionMod {
    public SableCompanionMod(IEventBus modBus, ModContainer container) {
        NeoForge.EVENT_BUS.addListener((LevelTickEvent.Post event) -> {
            if (event.getLevel().isClientSide()) return;
            SubLevelData data = SableCompanion.INSTANCE.getData(event.getLevel());
            for (ServerSubLevel subLevel : data.getSubLevels()) subLevel.tick();
            if (!data.getSubLevels().isEmpty()) data.setDirty();
        });
    }
}
