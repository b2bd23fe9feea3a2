// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.trains.signal;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.util.StringRepresentable;

/** A signal point on the track between two signal sections, with the signal blocks on each side. */
public class SignalBoundary {
    public Couple<Map<BlockPos, Boolean>> blockEntities = Couple.create(new HashMap<>(), new HashMap<>());
    public Couple<UUID> groups = Couple.create(null, null);
    public Couple<SignalType> types = Couple.create(SignalType.ENTRY_SIGNAL, SignalType.ENTRY_SIGNAL);

    public SignalType getTypeFor(BlockPos signal) {
        return types.get(blockEntities.getFirst().containsKey(signal));
    }

    /** Switches the side of the signal between an entry and a cross signal. */
    public void cycleSignalType(BlockPos pos) {
        boolean first = blockEntities.getFirst().containsKey(pos);
        SignalType next = types.get(first) == SignalType.ENTRY_SIGNAL ? SignalType.CROSS_SIGNAL : SignalType.ENTRY_SIGNAL;
        if (first) {
            types.setFirst(next);
        } else {
            types.setSecond(next);
        }
    }

    /** How a signal lets trains in. */
    public enum SignalType implements StringRepresentable {
        ENTRY_SIGNAL,
        CROSS_SIGNAL;

        @Override
        public String getSerializedName() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }
}
