// Stand-in for Ponder (net.createmod.ponder): a plain version of the members this project calls.
package net.createmod.ponder.api.scene;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;

/** A set of block positions of a scene. */
public class Selection {
    private final Set<BlockPos> positions;

    public Selection(Set<BlockPos> positions) {
        this.positions = Set.copyOf(positions);
    }

    public Selection add(Selection other) {
        Set<BlockPos> all = new LinkedHashSet<>(positions);
        all.addAll(other.positions);
        return new Selection(all);
    }

    public Selection substract(Selection other) {
        Set<BlockPos> left = new LinkedHashSet<>(positions);
        left.removeAll(other.positions);
        return new Selection(left);
    }
}
