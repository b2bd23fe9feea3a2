// Stand-in for NeoForge 1.21.1 (net.neoforged.neoforge): a plain version of the members this project calls.
package net.neoforged.neoforge.client;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.client.renderer.RenderType;

/** An immutable set of the chunk render layers a model draws in. */
public final class ChunkRenderTypeSet {
    private final Set<RenderType> types;

    private ChunkRenderTypeSet(Set<RenderType> types) {
        this.types = Collections.unmodifiableSet(types);
    }

    public static ChunkRenderTypeSet union(Collection<ChunkRenderTypeSet> sets) {
        Set<RenderType> all = new LinkedHashSet<>();
        for (ChunkRenderTypeSet set : sets) {
            all.addAll(set.types);
        }
        return new ChunkRenderTypeSet(all);
    }

    public boolean contains(RenderType renderType) {
        return types.contains(renderType);
    }
}
