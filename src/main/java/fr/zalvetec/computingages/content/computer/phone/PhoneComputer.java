package fr.zalvetec.computingages.content.computer.phone;

import fr.zalvetec.computingages.ComputingAges;
import fr.zalvetec.computingages.config.CAConfig;
import fr.zalvetec.computingages.content.computer.ComputerHost;
import fr.zalvetec.computingages.content.computer.ComputerScheduler;
import fr.zalvetec.computingages.content.computer.ComputerTier;
import fr.zalvetec.computingages.content.computer.api.ComputerApis;
import fr.zalvetec.computingages.content.computer.api.LinkApi;
import fr.zalvetec.computingages.content.computer.network.ComputerAddress;
import fr.zalvetec.computingages.content.computer.network.NetworkManager;
import fr.zalvetec.computingages.content.computer.network.OpenTerminalPacket;
import fr.zalvetec.computingages.content.computer.network.TerminalUpdatePacket;
import fr.zalvetec.computingages.content.computer.storage.MediaStore;
import fr.zalvetec.computingages.content.computer.storage.PlayerSharing;
import fr.zalvetec.computingages.registry.CADataComponents;
import fr.zalvetec.computingages.vm.Machine;
import fr.zalvetec.computingages.vm.ProgramSharing;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The live computer of one smartphone.
 * <p>
 * An instance lives while the item is found in an inventory — the inventory
 * tick calls {@link #seen} on every stack found — and is unloaded once it has
 * not been seen for a while.
 */
public final class PhoneComputer implements ComputerHost {

    /**
     * Radio range of a phone, in blocks.
     */
    public static final int RADIO_RANGE = 128;

    /**
     * Private file system of every phone, in bytes.
     */
    public static final int STORAGE = 1024 * 1024;

    /**
     * At least so many ticks between two boots, like any computer.
     */
    private static final int MIN_BOOT_INTERVAL = 10;

    /**
     * How often the position is checked for links, in ticks.
     */
    private static final int LINK_REFRESH = 10;

    private final int id;
    private final int mediaId;

    private final MinecraftServer server;
    private final Machine machine;
    private final LinkApi links = new LinkApi(this);
    private final Map<Object, Runnable> pendingWrites = new LinkedHashMap<>();

    private final Set<UUID> viewers = new HashSet<>();

    /**
     * Where and by whom the phone was last seen.
     */
    private ServerPlayer player;
    private ItemStack stack;
    private Level level;
    private BlockPos pos;

    private long seenAt;
    private BlockPos linkedAt;
    private boolean removed;

    private String label;
    private boolean powerSwitch;
    private UUID lastTypist;
    private String language;

    private boolean terminalDirty;
    private int syncCooldown;

    /*
     * Far in the past so that a freshly loaded phone can boot at once.
     */
    private long lastBoot = Long.MIN_VALUE / 2;
    /**
     * Tick at which a postponed reboot runs; -1 means none is scheduled.
     */
    private long rebootAt = -1;

    /** Nanoseconds spent earlier this tick encoding and compressing the terminal. */
    private long screenNanos;

    PhoneComputer(int id, int mediaId, ServerPlayer player, ItemStack stack) {
        this.id = id;
        this.mediaId = mediaId;
        this.server = player.server;
        this.label = stack.get(CADataComponents.LABEL.get());
        // A stack without SWITCHED_OFF is switched on.
        this.powerSwitch = !stack.has(CADataComponents.SWITCHED_OFF.get());
        this.language = player.clientInformation().language() == null
                        ? "en_us" : player.clientInformation().language();

        // Runs before the machine exists; level is still null, so no level change is reported to
        // the links.
        seen(player, stack);

        this.machine = new Machine(ComputerTier.PHONE.spec(), this);
        this.machine.setLabel(this.label);
        ComputerApis.install(this, machine);

        // Mounted before the file system is fetched; unload unmounts it again.
        MediaStore.mount(mediaId);
        this.machine.setFileSystem(MediaStore.get(server, mediaId, STORAGE));

        NetworkManager.register(this);
    }

    // Carrying a Phone:

    /**
     * Called whenever the item is found in an inventory: records who carries
     * the phone and where, and mirrors its label and power switch onto the item.
     */
    void seen(ServerPlayer player, ItemStack stack) {
        Level previous = this.level;
        this.player = player;
        this.stack = stack;
        this.level = player.level();
        this.pos = player.blockPosition();
        this.seenAt = server.getTickCount();
        // The links are told which level the phone left, and only on a real change, not on the
        // first sighting.
        if (previous != null && previous != level) {
            links.changedLevel(previous);
        }
        // Mirror the state onto the item.
        if (!Objects.equals(stack.get(CADataComponents.LABEL.get()), label)) {
            if (label == null) {
                stack.remove(CADataComponents.LABEL.get());
            } else {
                stack.set(CADataComponents.LABEL.get(), label);
            }
        }
        // The item must carry SWITCHED_OFF exactly when the switch is off; equal values mean the
        // item is out of step.
        if (stack.has(CADataComponents.SWITCHED_OFF.get()) == powerSwitch) {
            if (powerSwitch) {
                stack.remove(CADataComponents.SWITCHED_OFF.get());
            } else {
                stack.set(CADataComponents.SWITCHED_OFF.get(), true);
            }
        }
    }

    long seenAt() {
        return seenAt;
    }

    public ServerPlayer player() {
        return player;
    }

    ItemStack stack() {
        return stack;
    }

    /**
     * Whether this player carried the phone within the last tick.
     */
    boolean isCarriedBy(ServerPlayer player) {
        // A gap of 0 or 1 tick counts, so a phone seen on the previous tick is still carried.
        return !removed
                && this.player.getUUID().equals(player.getUUID())
                && server.getTickCount() - seenAt <= 1;
    }

    // Tick:

    /**
     * Applies the power switch and any scheduled reboot, runs the machine in its
     * scheduler slot and refreshes the links, then applies the deferred writes
     * and syncs the terminal.
     */
    void tick(long now) {
        // Only run the machine while the phone was seen this tick.
        if (seenAt == now) {
            // A scheduled reboot takes priority over the power switch on this tick.
            if (rebootAt >= 0 && now >= rebootAt) {
                rebootAt = -1;
                boot();
            } else if (powerSwitch && !machine.isOn()) {
                boot();
            } else if (!powerSwitch && machine.isOn()) {
                shutdownMachine();
            }
            if (machine.isOn() && ComputerScheduler.takeSlot(level.getGameTime(), id)) {
                long slice = ComputerScheduler.slice(now);
                /*
                 * Time spent on the screen is taken from this slice.
                 */
                long screen = Math.min(screenNanos, slice);
                screenNanos -= screen;
                // Encoding, compression, and vm execution all share the same budget.
                long start = System.nanoTime();
                machine.setTickDeadline(start + slice - screen);
                try {
                    machine.tick();
                } catch (RuntimeException | StackOverflowError e) {
                    ComputingAges.LOGGER.error("Smartphone {} of {} stopped its program on an internal error",
                            id, player.getGameProfile().getName(), e);
                    machine.fail("Internal error: " + e);
                }
                // The screen time is reported together with the machine time.
                ComputerScheduler.used(System.nanoTime() - start + screen, machine.timedOut());
            }

            // Recheck the links every few ticks once the phone has moved.
            if ((now + id) % LINK_REFRESH == 0 && !pos.equals(linkedAt)) {
                linkedAt = pos;
                links.moved();
            }
        }

        // Deferred writes and terminal sync run even when the phone was not seen this tick.
        flushWrites();

        syncTerminal();
    }

    private void boot() {
        // Uses the server tick count, the same clock that requestReboot compares against.
        lastBoot = server.getTickCount();
        links.reset();
        machine.boot();
    }

    private void shutdownMachine() {
        rebootAt = -1;
        links.reset();
        machine.shutdown();
    }

    private void setPowerSwitch(boolean on) {
        powerSwitch = on;
        if (!on) {
            // A scheduled reboot must not outlive power down.
            rebootAt = -1;
        }
    }

    /**
     * Removes the entire loaded state of this phone, unmounts its media and
     * shuts the machine down.
     */
    void unload() {
        // Set first so that isCarriedBy, and with it isViewer and typist, fail from now on.
        removed = true;
        links.reset();
        pendingWrites.clear();
        viewers.clear();
        NetworkManager.unregister(this);
        MediaStore.unmount(mediaId);
        if (machine.isOn()) {
            machine.shutdown();
        }
    }

    // ComputerHost:

    public LinkApi links() {
        return links;
    }

    @Override
    public void defer(Object key, Runnable write) {
        // Removing first moves the key to the end of the insertion order, so a replaced write runs
        // after the older ones.
        pendingWrites.remove(key);
        pendingWrites.put(key, write);
    }

    /**
     * Applies the deferred changes to the world. One failure does not cancel
     * the others.
     */
    private void flushWrites() {
        if (pendingWrites.isEmpty()) {
            return;
        }
        // Copied and cleared before running, so a write that defers again lands in the next flush
        // instead of the map being changed mid-iteration.
        List<Runnable> writes = new ArrayList<>(pendingWrites.values());
        pendingWrites.clear();
        for (Runnable write : writes) {
            try {
                write.run();
            } catch (RuntimeException | LinkageError e) {
                ComputingAges.LOGGER.error("Smartphone {} could not apply a change to the world", id, e);
            }
        }
    }

    // Terminal:

    /**
     * Opens the terminal to this player and sends the full screen.
     */
    void openTerminal(ServerPlayer player) {
        viewers.add(player.getUUID());
        // A null client language keeps the previous one.
        if (player.clientInformation().language() != null) {
            this.language = player.clientInformation().language();
        }
        PacketDistributor.sendToPlayer(player,
                new OpenTerminalPacket(address(), TerminalUpdatePacket.compress(machine.terminal().encode())));
    }

    private void syncTerminal() {
        // The cooldown counts down every tick, even when nothing needs sending.
        if (syncCooldown > 0) {
            syncCooldown--;
        }
        // The dirty flag stays set, so a skipped update goes out once the cooldown ends or a
        // viewer opens.
        if (!terminalDirty || syncCooldown > 0 || viewers.isEmpty()) {
            return;
        }
        terminalDirty = false;
        long start = System.nanoTime();
        byte[] compressed = TerminalUpdatePacket.compress(machine.terminal().encodeUpdate());
        // Charge the encoding cost to the next slice, at most the budget of one tick.
        screenNanos = Math.min(screenNanos + System.nanoTime() - start,
                (long) (CAConfig.SERVER.computerTickMillis.get() * 1_000_000.0));
        TerminalUpdatePacket packet = new TerminalUpdatePacket(address(), compressed);
        /*
         * Space the updates out so that this terminal stays within the configured
         * bandwidth.
         */
        int perTick = Math.max(1, CAConfig.SERVER.terminalBandwidth.get() * 1024 / 20);
        syncCooldown = Math.max(CAConfig.SERVER.terminalSyncTicks.get(),
                (compressed.length + perTick - 1) / perTick);
        // Viewers who went offline or no longer carry the phone are dropped instead of sent the
        // update.
        viewers.removeIf(uuid -> {
            ServerPlayer viewer = server.getPlayerList().getPlayer(uuid);
            if (viewer == null || !isViewer(viewer)) {
                return true;
            }
            PacketDistributor.sendToPlayer(viewer, packet);
            return false;
        });
    }

    @Override
    public boolean isViewer(ServerPlayer player) {
        return viewers.contains(player.getUUID()) && isCarriedBy(player);
    }

    @Override
    public void closeTerminal(ServerPlayer player) {
        viewers.remove(player.getUUID());
    }

    @Override
    public void typedBy(ServerPlayer player) {
        lastTypist = player.getUUID();
    }

    /**
     * The last player who typed, as long as they still view the terminal.
     */
    @Override
    public ServerPlayer typist() {
        ServerPlayer typist = lastTypist == null
                ? null : server.getPlayerList().getPlayer(lastTypist);
        return typist != null && isViewer(typist) ? typist : null;
    }

    @Override
    public void togglePower() {
        setPowerSwitch(!powerSwitch);
    }

    // Identity:

    @Override
    public Level getLevel() {
        return level;
    }

    @Override
    public BlockPos getBlockPos() {
        return pos;
    }

    @Override
    public boolean isRemoved() {
        return removed;
    }

    @Override
    public Machine getMachine() {
        return machine;
    }

    @Override
    public ComputerTier getTier() {
        return ComputerTier.PHONE;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public ComputerAddress address() {
        return ComputerAddress.phone(id);
    }

    @Override
    public int mountedMedia() {
        return mediaId;
    }

    @Override
    public int machineId() {
        return id;
    }

    @Override
    public long dayTime() {
        // Reduced to the time within the current 24000-tick day.
        return level.getDayTime() % 24000L;
    }

    @Override
    public void requestReboot() {
        // Switched on first, so the next tick does not shut the machine down again.
        setPowerSwitch(true);
        long now = server.getTickCount();
        // Booted at tick 100, a request at tick 105 sets rebootAt to 110, and tick boots it then
        // if the phone is seen.
        if (now - lastBoot >= MIN_BOOT_INTERVAL) {
            boot();
        } else {
            rebootAt = lastBoot + MIN_BOOT_INTERVAL;
        }
    }

    @Override
    public void requestShutdown() {
        setPowerSwitch(false);
    }

    @Override
    public void onTerminalChanged() {
        terminalDirty = true;
    }

    @Override
    public void onLabelChanged(String label) {
        this.label = label;
    }

    @Override
    public String language() {
        return language;
    }

    @Override
    public boolean isHandheld() {
        return true;
    }

    @Override
    public ProgramSharing sharing() {
        // Null when sharing is disabled; lastTypist may be null if nobody has typed yet.
        return CAConfig.SERVER.sharing.get() ? new PlayerSharing(server, lastTypist) : null;
    }
}
