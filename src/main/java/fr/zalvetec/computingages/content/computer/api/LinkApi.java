/*
 * Exposes Create redstone links to VM code as channels keyed by a pair of item frequencies. Each
 * channel registers two linkables with Create's network handler. The listening end hears the
 * strongest alive, in-range member other than itself; the transmitting end reports the last power
 * set. Changes in what is heard are queued to the machine as "link" events, and outgoing changes
 * reach the network through a task deferred on the host. Channels are created lazily, up to 32,
 * and moved, changedLevel and reset keep them in step with the host's position, level and
 * lifetime.
 */
package fr.zalvetec.computingages.content.computer.api;

import com.simibubi.create.Create;
import com.simibubi.create.content.redstone.link.IRedstoneLinkable;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler;

import fr.zalvetec.computingages.content.computer.ComputerHost;
import fr.zalvetec.computingages.vm.Event;
import fr.zalvetec.computingages.vm.NativeFunction;
import fr.zalvetec.computingages.vm.Values;
import fr.zalvetec.computingages.vm.VmError;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Create redstone links as frequency-addressed channels. A channel is an
 * item pair; the game computes transmitter→receiver itself and reports
 * received power as link events.
 */
public final class LinkApi {
    /**
     * Caps distinct frequency pairs; reusing a pair that already has a channel does not count
     * against it.
     */
    private static final int MAX_CHANNELS = 32;

    private final ComputerHost computer;
    private final Map<Couple<RedstoneLinkNetworkHandler.Frequency>, Channel> channels = new HashMap<>();

    public LinkApi(ComputerHost computer) {
        this.computer = computer;
    }

    /**
     * Turns an item id into a link frequency. An unparsable id raises a VM error, as does any id
     * the registry resolves to air, since unknown ids come back as air. The literal minecraft:air
     * is the only way to get an air frequency.
     */
    private static RedstoneLinkNetworkHandler.Frequency frequency(String id) {
        ResourceLocation location = ResourceLocation.tryParse(id);
        if (location == null)
            throw new VmError("bad item id '" + id + "'");
        Item item = BuiltInRegistries.ITEM.get(location);
        if (item == Items.AIR && !id.equals("minecraft:air"))
            throw new VmError("unknown item '" + id + "'");
        return RedstoneLinkNetworkHandler.Frequency.of(new ItemStack(item));
    }

    /**
     * Inverse of frequency for reporting: the registry key of the frequency's item, as a string.
     */
    public static String itemId(RedstoneLinkNetworkHandler.Frequency frequency) {
        return BuiltInRegistries.ITEM.getKey(frequency.getStack().getItem()).toString();
    }

    private Channel channel(Object[] args, String fname) {
        // The raw id strings from args[0] and args[1] are kept on the channel for event payloads.
        String a = Values.checkString(args, 0, fname);
        String b = Values.checkString(args, 1, fname);
        return channel(Couple.create(frequency(a), frequency(b)), a, b);
    }

    private Channel channel(Couple<RedstoneLinkNetworkHandler.Frequency> key, String a, String b) {
        // Returns the existing channel for the key; otherwise it creates one, keeping the given id
        // strings, and registers both of its ends.
        Channel channel = channels.get(key);
        if (channel == null) {
            // The limit is checked only when a new key would be added, so the 33rd distinct pair
            // fails while pairs that already exist keep working.
            if (channels.size() >= MAX_CHANNELS)
                throw new VmError("too many link frequencies (max " + MAX_CHANNELS + ")");
            channel = new Channel(key, a, b);
            channels.put(key, channel);
            // Seeds received with the power already present before the channel joins, so joining
            // raises no event for it.
            channel.received = channel.othersPower();
            // Both ends join the network of the host's current level, so this needs a level to be
            // present.
            Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(computer.getLevel(), channel);
            Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(computer.getLevel(), channel.transmitter);
        }
        return channel;
    }

    private Channel channel(Couple<RedstoneLinkNetworkHandler.Frequency> key) {
        // Host-side lookup from a frequency couple, recovering the id strings from the registry
        // for use in events.
        return channel(key, itemId(key.getFirst()), itemId(key.getSecond()));
    }

    /** The listening end of a channel. It never hears its own transmitter. */
    private final class Channel implements IRedstoneLinkable {
        final Couple<RedstoneLinkNetworkHandler.Frequency> key;
        final String a;
        final String b;
        int transmitted;
        int received;
        boolean alive = true;

        /** The transmitting end: receives nothing, echoes what we send. */
        final IRedstoneLinkable transmitter = new IRedstoneLinkable() {
            @Override
            public int getTransmittedStrength() {
                return transmitted;
            }

            @Override
            public void setReceivedStrength(int power) {
                // The transmitting end ignores incoming power.
            }

            @Override
            public boolean isListening() {
                return false;
            }

            @Override
            public boolean isAlive() {
                // Shares the channel's liveness, so both ends die together.
                return Channel.this.isAlive();
            }

            @Override
            public Couple<RedstoneLinkNetworkHandler.Frequency> getNetworkKey() {
                return key;
            }

            @Override
            public BlockPos getLocation() {
                return computer.getBlockPos();
            }
        };

        Channel(Couple<RedstoneLinkNetworkHandler.Frequency> key, String a, String b) {
            this.key = key;
            this.a = a;
            this.b = b;
        }

        /**
         * Scans the channel's network for the strongest transmission by anyone else. It skips both
         * of this channel's ends, dead members and members out of range, and stops early at 15,
         * the maximum. With no other members the result is 0.
         */
        int othersPower() {
            int power = 0;
            for (IRedstoneLinkable other : Create.REDSTONE_LINK_NETWORK_HANDLER
                    .getNetworkOf(computer.getLevel(), this)) {
                if (other == this || other == transmitter || !other.isAlive()
                        || !RedstoneLinkNetworkHandler.withinRange(this, other)) continue;
                power = Math.max(power, other.getTransmittedStrength());
                if (power >= 15) break;
            }
            return power;
        }

        void refresh() {
            // Recomputes the power heard and queues a link event carrying a, b and the new power
            // only on a change: 0 to 7 queues one event, and a second 7 queues nothing. With no
            // machine present, received still updates but no event is sent.
            int power = othersPower();
            if (power == received) return;
            received = power;
            if (computer.getMachine() != null)
                computer.getMachine().queueEvent(Event.of("link", "a", a, "b", b,
                        "power", (double) power));
        }

        @Override
        public int getTransmittedStrength() {
            return 0;
        }

        @Override
        public void setReceivedStrength(int power) {
            // The pushed value is ignored and the power is recomputed from the network, so this
            // channel's own transmitter never counts.
            refresh();
        }

        @Override
        public boolean isListening() {
            return true;
        }

        @Override
        public boolean isAlive() {
            // Dies when reset clears alive or when the host block entity is removed.
            return alive && !computer.isRemoved();
        }

        @Override
        public Couple<RedstoneLinkNetworkHandler.Frequency> getNetworkKey() {
            return key;
        }

        @Override
        public BlockPos getLocation() {
            return computer.getBlockPos();
        }
    }

    // -- Host API ---------------------------------------------------------

    public int get(Couple<RedstoneLinkNetworkHandler.Frequency> key) {
        // Host-side read. It creates the channel if needed, which can hit the 32 limit, then
        // refreshes so the value is current rather than the last value evented.
        Channel channel = channel(key);
        channel.refresh();
        return channel.received;
    }

    public void set(Couple<RedstoneLinkNetworkHandler.Frequency> key, Object[] args, String fname) {
        // Host-side write; the power comes from args[0].
        transmit(channel(key), args, 0, fname);
    }

    private void transmit(Channel channel, Object[] args, int index, String fname) {
        // Booleans map to 15 or 0, and numbers are clamped to 0..15, so 20 becomes 15 and -3
        // becomes 0. An unchanged level returns early, so repeating the same set schedules
        // nothing.
        Object value = Values.arg(args, index);
        int power = value instanceof Boolean on ? (on ? 15 : 0) : Values.checkInt(args, index, fname);
        power = Math.max(0, Math.min(15, power));
        if (power == channel.transmitted) return;
        channel.transmitted = power;
        // The deferral re-checks aliveness when the tick comes around.
        computer.defer(channel, () -> {
            if (channel.isAlive())
                Create.REDSTONE_LINK_NETWORK_HANDLER.updateNetworkOf(computer.getLevel(), channel.transmitter);
        });
    }

    public Map<String, NativeFunction> functions() {
        Map<String, NativeFunction> f = new LinkedHashMap<>();
        f.put("set", (ctx, args) -> {
            // The script-side set takes the two item ids first, so the power is read from args[2].
            transmit(channel(args, "set"), args, 2, "set");
            return null;
        });
        f.put("get", (ctx, args) -> {
            Channel channel = channel(args, "get");
            channel.refresh();
            return (double) channel.received;
        });
        return f;
    }

    // -- Lifecycle --------------------------------------------------------

    public void moved() {
        // After the host moves, range to other members may differ. Channels that are transmitting
        // wake listening members so they re-evaluate, and every channel recomputes what it hears.
        for (Channel channel : channels.values()) {
            if (channel.transmitted > 0)
                updateOthers(computer.getLevel(), channel);
            channel.refresh();
        }
    }

    public void changedLevel(Level from) {
        // The order matters. Both ends leave the old level's network first, then members there are
        // woken so they stop hearing this channel, then both ends join the current level and
        // reread their power.
        for (Channel channel : channels.values()) {
            Create.REDSTONE_LINK_NETWORK_HANDLER.removeFromNetwork(from, channel);
            Create.REDSTONE_LINK_NETWORK_HANDLER.removeFromNetwork(from, channel.transmitter);
            updateOthers(from, channel);
            Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(computer.getLevel(), channel);
            Create.REDSTONE_LINK_NETWORK_HANDLER.addToNetwork(computer.getLevel(), channel.transmitter);
            channel.refresh();
        }
    }

    /** Wake receivers whose power may have come from this channel. */
    private static void updateOthers(Level level, Channel channel) {
        // Iterates over a copy of the network members, so updates that alter the network do not
        // disturb the loop. The channel itself, dead members and non-listeners are skipped.
        for (IRedstoneLinkable other : List.copyOf(Create.REDSTONE_LINK_NETWORK_HANDLER
                .getNetworkOf(level, channel)))
            if (other != channel && other.isAlive() && other.isListening())
                Create.REDSTONE_LINK_NETWORK_HANDLER.updateNetworkOf(level, other);
    }

    public void reset() {
        // Kills, unregisters and forgets every channel, so later calls start fresh with the full
        // 32-channel budget. Clearing alive and transmitted also makes any pending deferred task
        // skip. Removal from Create's networks happens only on the server side and only when a
        // level exists.
        for (Channel channel : channels.values()) {
            channel.alive = false;
            channel.transmitted = 0;
            if (computer.getLevel() != null && !computer.getLevel().isClientSide) {
                Create.REDSTONE_LINK_NETWORK_HANDLER.removeFromNetwork(computer.getLevel(), channel);
                Create.REDSTONE_LINK_NETWORK_HANDLER.removeFromNetwork(computer.getLevel(), channel.transmitter);
            }
        }
        channels.clear();
    }
}
