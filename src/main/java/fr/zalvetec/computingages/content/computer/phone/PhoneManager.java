package fr.zalvetec.computingages.content.computer.phone;

import fr.zalvetec.computingages.content.computer.storage.ComputerRegistry;
import fr.zalvetec.computingages.registry.CADataComponents;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Registry of the loaded smartphones.
 * <p>
 * A phone has no block: its instance exists while the item is found in an
 * inventory, and is unloaded once it has not been seen for a while.
 */
public final class PhoneManager {

    /**
     * How many ticks without being seen before a phone is unloaded.
     */
    private static final int UNSEEN_TICKS = 100;

    /**
     * Keyed by computer ID.
     */
    private static final Map<Integer, PhoneComputer> LOADED = new HashMap<>();

    private PhoneManager() {
    }

    /**
     * Called for a phone found in a player's inventory.
     *
     * @param player player who has the phone
     * @param stack  phone
     */
    public static void inInventory(ServerPlayer player, ItemStack stack) {
        load(player, stack);
    }

    /**
     * Loads the phone of this stack if necessary and opens its terminal to the
     * player.
     */
    public static void open(ServerPlayer player, ItemStack stack) {
        PhoneComputer phone = load(player, stack);
        phone.openTerminal(player);
    }

    /**
     * Obtains the computer of this player, provided they are still carrying it.
     */
    public static PhoneComputer carriedBy(ServerPlayer player, int id) {
        PhoneComputer phone = LOADED.get(id);
        return phone != null && phone.isCarriedBy(player) ? phone : null;
    }

    private static PhoneComputer load(ServerPlayer player, ItemStack stack) {
        MinecraftServer server = player.server;
        Integer id = stack.get(CADataComponents.COMPUTER_ID.get());
        PhoneComputer phone = id == null ? null : LOADED.get(id);
        /*
         * Another stack already seen this tick under the same ID is a copy: it
         * becomes an independent phone with a new computer ID.
         */
        if (phone != null && phone.stack() != stack && phone.seenAt() == server.getTickCount()) {
            phone = null;
            id = null;
        }
        if (id == null) {
            // The new ID is written to the stack, so later sightings of this copy find its own
            // instance.
            id = ComputerRegistry.get(server).nextComputerId();
            stack.set(CADataComponents.COMPUTER_ID.get(), id);
        }
        if (!stack.has(CADataComponents.MEDIA_ID.get())) {
            stack.set(CADataComponents.MEDIA_ID.get(),
                    ComputerRegistry.get(server).nextMediaId());
        }
        if (phone == null) {
            phone = new PhoneComputer(id, stack.get(CADataComponents.MEDIA_ID.get()), player, stack);
            LOADED.put(id, phone);
        } else {
            phone.seen(player, stack);
        }
        return phone;
    }

    /**
     * Advances every carried phone and unloads the ones not seen for too long.
     */
    public static void tick(ServerTickEvent.Post event) {
        if (LOADED.isEmpty()) {
            return;
        }
        long now = event.getServer().getTickCount();
        // Iterates over a copy because unloading removes entries from the map.
        for (PhoneComputer phone : List.copyOf(LOADED.values())) {
            // More than 100 ticks unseen; at exactly 100 the phone still ticks.
            if (now - phone.seenAt() > UNSEEN_TICKS) {
                // Removed from the map before unload, so no lookup returns a phone being torn
                // down.
                LOADED.remove(phone.machineId());
                phone.unload();
            } else {
                phone.tick(now);
            }
        }
    }

    /**
     * Forgets every loaded phone without unloading it.
     */
    public static void clear() {
        // No unload runs: machines are not shut down and their media stay mounted.
        LOADED.clear();
    }
}
