// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.redstone.link;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;

/** The redstone link networks of each level, one per pair of frequency items. */
public class RedstoneLinkNetworkHandler {
    /**
     * Fixed at 256 in this stub. Create reads the link range from its server config instead, where
     * 256 is only the default, so changing that setting has no effect here.
     */
    public static final int LINK_RANGE = 256;

    private final Map<LevelAccessor, Map<Couple<Frequency>, Set<IRedstoneLinkable>>> networks = new WeakHashMap<>();

    public Set<IRedstoneLinkable> getNetworkOf(LevelAccessor level, IRedstoneLinkable actor) {
        return networks.computeIfAbsent(level, l -> new HashMap<>())
                .computeIfAbsent(actor.getNetworkKey(), k -> new LinkedHashSet<>());
    }

    public void addToNetwork(LevelAccessor level, IRedstoneLinkable actor) {
        getNetworkOf(level, actor).add(actor);
        updateNetworkOf(level, actor);
    }

    public void removeFromNetwork(LevelAccessor level, IRedstoneLinkable actor) {
        Set<IRedstoneLinkable> network = getNetworkOf(level, actor);
        network.remove(actor);
        if (network.isEmpty()) {
            networks.get(level).remove(actor.getNetworkKey());
            return;
        }
        updateNetworkOf(level, actor);
    }

    /** Gives each listening member the strongest signal sent within range of it. */
    public void updateNetworkOf(LevelAccessor level, IRedstoneLinkable actor) {
        Set<IRedstoneLinkable> network = getNetworkOf(level, actor);
        network.removeIf(member -> !member.isAlive());
        for (IRedstoneLinkable listener : Set.copyOf(network)) {
            if (!listener.isListening()) {
                continue;
            }
            int power = 0;
            for (IRedstoneLinkable other : network) {
                if (other != listener && withinRange(listener, other)) {
                    power = Math.max(power, other.getTransmittedStrength());
                }
            }
            listener.setReceivedStrength(power);
        }
    }

    public static boolean withinRange(IRedstoneLinkable from, IRedstoneLinkable to) {
        if (from == to) {
            return true;
        }
        BlockPos a = from.getLocation();
        BlockPos b = to.getLocation();
        long dx = a.getX() - b.getX();
        long dy = a.getY() - b.getY();
        long dz = a.getZ() - b.getZ();
        return dx * dx + dy * dy + dz * dz < (long) LINK_RANGE * LINK_RANGE;
    }

    /** One frequency item of a link, compared by item and components. */
    public static class Frequency {
        public static final Frequency EMPTY = new Frequency(ItemStack.EMPTY);

        private final ItemStack stack;
        private final Item item;

        private Frequency(ItemStack stack) {
            this.stack = stack;
            this.item = stack.getItem();
        }

        public static Frequency of(ItemStack stack) {
            return stack.isEmpty() ? EMPTY : new Frequency(stack.copyWithCount(1));
        }

        public ItemStack getStack() {
            return stack;
        }

        @Override
        public boolean equals(Object obj) {
            return obj == this || obj instanceof Frequency other && item == other.item
                    && ItemStack.isSameItemSameComponents(stack, other.stack);
        }

        @Override
        public int hashCode() {
            return Objects.hashCode(item);
        }
    }
}
