package fr.zalvetec.computingages.content.computer;

import com.simibubi.create.content.kinetics.base.HorizontalKineticBlock;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import fr.zalvetec.computingages.ComputingAges;
import fr.zalvetec.computingages.client.computer.TerminalTextures;
import fr.zalvetec.computingages.compat.VehicleCompat;
import fr.zalvetec.computingages.config.CAConfig;
import fr.zalvetec.computingages.content.computer.api.ComputerApis;
import fr.zalvetec.computingages.content.computer.api.LinkApi;
import fr.zalvetec.computingages.content.computer.api.SoundApi;
import fr.zalvetec.computingages.content.computer.network.ComputerAddress;
import fr.zalvetec.computingages.content.computer.network.NetworkManager;
import fr.zalvetec.computingages.content.computer.network.OpenTerminalPacket;
import fr.zalvetec.computingages.content.computer.network.TerminalUpdatePacket;
import fr.zalvetec.computingages.content.computer.storage.ComputerRegistry;
import fr.zalvetec.computingages.content.computer.storage.MediaStore;
import fr.zalvetec.computingages.content.computer.storage.PlayerSharing;
import fr.zalvetec.computingages.content.items.StorageMediumItem;
import fr.zalvetec.computingages.foundation.CALang;
import fr.zalvetec.computingages.registry.CADataComponents;
import fr.zalvetec.computingages.vm.Event;
import fr.zalvetec.computingages.vm.FileSystem;
import fr.zalvetec.computingages.vm.Machine;
import fr.zalvetec.computingages.vm.ProgramSharing;
import fr.zalvetec.computingages.vm.Terminal;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.network.PacketDistributor;

public class ComputerBlockEntity extends KineticBlockEntity implements ComputerHost, ComputerView {
    private static final int MIN_BOOT_INTERVAL = 10;
    public static final double MAX_VIEW_DISTANCE_SQ = 256.0;

    private int computerId = -1;
    private String label;
    private boolean powerSwitch = true;
    private int builtinMediaId = -1;

    private final int[] redstoneOutputs = new int[6];
    private final int[] redstoneInputs = new int[6];
    private final List<String> displayLines = new ArrayList<>();

    /** Single-slot drive holding one storage medium; changes remount the storage on the server. */
    public final ItemStackHandler drive = new ItemStackHandler(1) {
        @Override
        public boolean isItemValid(int slot, ItemStack stack) {
            return canInsertMedium(stack);
        }

        @Override
        public int getSlotLimit(int slot) {
            return 1;
        }

        @Override
        protected void onContentsChanged(int slot) {
            setChanged();
            if (level != null && !level.isClientSide()) {
                mountStorage();
            }
        }
    };

    private Machine machine;
    private final LinkApi links = new LinkApi(this);
    private final Set<UUID> viewers = new HashSet<>();
    /** Players near the computer who receive terminal updates for its monitor. */
    private final Set<UUID> watchers = new HashSet<>();
    private int mountedMedia = -1;
    /** Cleared while building the block update packet so the screen is left out of it; the
     * terminal packets carry the screen instead. */
    private boolean screenInTag = true;
    /** Whoever last touched the keyboard; it decides whose folder gets shared. */
    private UUID lastTypist;
    /** The language last reported by a player opening the terminal. New computers start in English. */
    private String language = "en_us";
    private boolean terminalDirty;
    private int syncCooldown;
    /** Nanoseconds spent encoding and compressing the terminal, waiting to be charged against
     * the program's time slice. */
    private long screenNanos;

    /** Updated whenever the neighbourhood changes. */
    private boolean monitorAttached;
    private boolean speakerAttached;

    /**
     * Half of Long.MIN_VALUE lets "now - lastBoot" in reboot() stay positive without overflowing,
     * so the first reboot is never delayed.
     */
    private long lastBoot = Long.MIN_VALUE / 2;
    private long rebootAt = -1;

    /**
     * World writes are deferred to the end of this computer's tick and keyed, so a program
     * writing one side many times in a tick causes one neighbour update of its last value.
     */
    private final Map<Object, Runnable> pendingWrites = new LinkedHashMap<>();

    private Terminal clientTerminal;

    public ComputerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    // ----- ComputerView ---------------------------------------------------

    @Override
    public ComputerTier getTier() {
        // A block state whose block is not a ComputerBlock is treated as the TUBE tier.
        return getBlockState().getBlock() instanceof ComputerBlock block ? block.tier : ComputerTier.TUBE;
    }

    @Override
    public Machine getMachine() {
        return machine;
    }

    @Override
    public ComputerAddress address() {
        return ComputerAddress.block(worldPosition);
    }

    @Override
    public boolean isSwitchedOn() {
        return powerSwitch;
    }

    @Override
    public boolean isPowered() {
        // Power needs a nonzero rotation speed and no overstress.
        return getSpeed() != 0 && !isOverStressed();
    }

    // ----- Server tick ----------------------------------------------------

    @Override
    public void tick() {
        super.tick();
        if (level == null || level.isClientSide()) {
            return;
        }
        // The ID is minted on the first server tick because the level is only available here. -1
        // means no ID has been assigned yet. An ID carried in the item's components is kept.
        if (computerId < 0) {
            computerId = ComputerRegistry.get(level.getServer()).nextComputerId();
            setChanged();
        }
        if (machine == null) {
            createMachine();
        }

        boolean powered = isPowered();
        long now = level.getGameTime();
        // A pending reboot waits until the computer is powered.
        if (rebootAt >= 0 && now >= rebootAt && powered) {
            rebootAt = -1;
            bootMachine();
        } else if (powerSwitch && powered && !machine.isOn()) {
            bootMachine();
        } else if (!powerSwitch && machine.isOn()) {
            shutdownMachine();
        }

        // Only running, powered machines take a scheduler slot.
        if (machine.isOn() && powered && ComputerScheduler.takeSlot(now, computerId)) {
            machine.setClock(ComputerTier.clock(getSpeed()));
            long slice = ComputerScheduler.slice(level.getServer().getTickCount());
            // Screen encoding time is taken out of the program's slice.
            long screen = Math.min(screenNanos, slice);
            screenNanos -= screen;
            long start = System.nanoTime();
            machine.setTickDeadline(start + slice - screen);
            try {
                machine.tick();
            } catch (RuntimeException | StackOverflowError e) {
                // Fail the program instead of taking the server down with it.
                ComputingAges.LOGGER.error("Computer {} at {} stopped its program on an internal error",
                        computerId, worldPosition, e);
                machine.fail("Internal error: " + e);
            }
            // The screen time charged here is reported to the scheduler together with the
            // program's own run time.
            long used = System.nanoTime() - start + screen;
            ComputerScheduler.used(used, machine.timedOut());
        }

        flushWrites();
        syncTerminal();
    }

    private void bootMachine() {
        lastBoot = level.getGameTime();
        // Boot and shutdown both clear links, redstone outputs and display lines, so a new program
        // starts with every side at 0.
        resetOutputs();
        machine.boot();
    }

    private void shutdownMachine() {
        rebootAt = -1;
        resetOutputs();
        machine.shutdown();
    }

    private void setPowerSwitch(boolean on) {
        if (on == powerSwitch) {
            return;
        }
        powerSwitch = on;
        if (!on) {
            rebootAt = -1;
        }
        setChanged();
        sendData();
    }

    @Override
    public void togglePower() {
        setPowerSwitch(!powerSwitch);
    }

    /**
     * Turns the power switch on and restarts the machine. Boots are at least
     * {@link #MIN_BOOT_INTERVAL} ticks apart; a reboot requested sooner is scheduled.
     */
    private void reboot() {
        setPowerSwitch(true);
        if (machine == null) {
            return;
        }
        long now = level.getGameTime();
        // With lastBoot at 100, a reboot requested at tick 104 is scheduled for tick 110. A reboot
        // at 110 or later boots at once.
        if (now - lastBoot >= MIN_BOOT_INTERVAL) {
            bootMachine();
        } else {
            rebootAt = lastBoot + MIN_BOOT_INTERVAL;
        }
    }

    // ----- Deferred world writes (threading contract) ----------------------

    @Override
    public void defer(Object key, Runnable write) {
        // Re-inserting refreshes the write's position in the map, so the keys are applied in
        // the order they were last touched.
        pendingWrites.remove(key);
        pendingWrites.put(key, write);
    }

    public boolean isDeferred(Object key) {
        return pendingWrites.containsKey(key);
    }

    private void flushWrites() {
        if (pendingWrites.isEmpty()) {
            return;
        }
        // The map is copied and cleared before any write runs. A write that defers another change
        // lands in the map for the next tick instead of changing the map while it is being
        // iterated.
        List<Runnable> writes = new ArrayList<>(pendingWrites.values());
        pendingWrites.clear();
        for (Runnable write : writes) {
            try {
                write.run();
            } catch (RuntimeException | LinkageError e) {
                // One failing write must not stop the rest of the flush.
                ComputingAges.LOGGER.error("Computer {} at {} could not apply a change to the world",
                        computerId, worldPosition, e);
            }
        }
    }

    private void resetOutputs() {
        links.reset();
        for (Direction side : Direction.values()) {
            setRedstoneOutput(side, 0);
        }
        displayLines.clear();
    }

    public LinkApi links() {
        return links;
    }

    private void createMachine() {
        NetworkManager.register(this);
        machine = new Machine(getTier().spec(), this);
        machine.setLabel(label);
        ComputerApis.install(this, machine);
        mountStorage();
        // Measure the neighbourhood once right away.
        onNeighbourChanged();
    }

    private void mountStorage() {
        if (machine == null || level == null || level.getServer() == null) {
            return;
        }
        int media = currentMedia();
        FileSystem fs = media < 0 ? null
            : getTier().maxMediumTier == 0
                ? MediaStore.get(level.getServer(), media, 16384L)
                // Capacity comes from the inserted medium.
                : MediaStore.forMedium(level.getServer(), drive.getStackInSlot(0));
        // Mounting only changes when the media ID changes. Every mount is paired with an unmount,
        // either here or in unload().
        if (media != mountedMedia) {
            if (mountedMedia >= 0) {
                MediaStore.unmount(mountedMedia);
            }
            if (media >= 0) {
                MediaStore.mount(media);
            }
            mountedMedia = media;
        }
        machine.setFileSystem(fs);
    }

    /** The storage this computer currently has: built-in storage for tiers without a drive,
     * otherwise the medium in the drive, or -1 if there is none. Mints and persists the ID on
     * first use. */
    private int currentMedia() {
        if (getTier().maxMediumTier == 0) {
            if (builtinMediaId < 0) {
                builtinMediaId = ComputerRegistry.get(level.getServer()).nextMediaId();
                setChanged();
            }
            return builtinMediaId;
        }
        ItemStack medium = drive.getStackInSlot(0);
        if (!(medium.getItem() instanceof StorageMediumItem)) {
            return -1;
        }
        // hadId must be read before idOf, because idOf may give the medium its ID.
        boolean hadId = medium.has(CADataComponents.MEDIA_ID.get());
        int id = MediaStore.idOf(level.getServer(), medium);
        if (!hadId) {
            // The medium in the drive was just given an ID; save it.
            setChanged();
        }
        return id;
    }

    // ----- Drive ----------------------------------------------------------

    /** A medium fits if its tier is supported and the drive is empty. */
    public boolean canInsertMedium(ItemStack stack) {
        // A full drive refuses every stack, so the single slot can never be replaced by an insert.
        return stack.getItem() instanceof StorageMediumItem medium
            && medium.getTier() <= getTier().maxMediumTier
            && drive.getStackInSlot(0).isEmpty();
    }

    /** @return the part of the stack that did not go in. */
    public ItemStack insertMedium(ItemStack stack) {
        // Only one item goes into the drive. If it is refused, the caller's stack comes back
        // unchanged. Otherwise the stack itself is shrunk by one and returned.
        ItemStack rest = drive.insertItem(0, stack.copyWithCount(1), false);
        if (!rest.isEmpty()) {
            return stack;
        }
        level.playSound(null, worldPosition, SoundEvents.ITEM_FRAME_ADD_ITEM, SoundSource.BLOCKS, 0.6f, 0.8f);
        stack.shrink(1);
        if (machine != null) {
            machine.queueEvent(Event.of("disk", "inserted", true));
        }
        return stack;
    }

    public ItemStack ejectMedium() {
        ItemStack medium = drive.extractItem(0, 1, false);
        if (!medium.isEmpty()) {
            level.playSound(null, worldPosition, SoundEvents.ITEM_FRAME_REMOVE_ITEM, SoundSource.BLOCKS, 0.6f, 0.8f);
            if (machine != null) {
                machine.queueEvent(Event.of("disk", "inserted", false));
            }
        }
        return medium;
    }

    // ----- Sides ----------------------------------------------------------

    /**
     * Maps a side name relative to the block's facing to a world direction, or null for an
     * unknown name.
     */
    public Direction absolute(String side) {
        Direction front = getBlockState().getValue(HorizontalKineticBlock.HORIZONTAL_FACING);
        return switch (side) {
            case "front" -> front;
            case "back" -> front.getOpposite();
            // With front NORTH, left is EAST and right is WEST.
            case "left" -> front.getClockWise();
            case "right" -> front.getCounterClockWise();
            case "top" -> Direction.UP;
            case "bottom" -> Direction.DOWN;
            default -> null;
        };
    }

    // ----- Redstone -------------------------------------------------------

    public int getRedstoneOutput(Direction side) {
        return redstoneOutputs[side.ordinal()];
    }

    public int getRedstoneInput(Direction side) {
        return redstoneInputs[side.ordinal()];
    }

    public void setRedstoneOutput(Direction side, int power) {
        // The power is clamped to 0..15, so 20 becomes 15 and -3 becomes 0. An unchanged value
        // returns early and schedules no neighbour update.
        power = Math.max(0, Math.min(15, power));
        if (redstoneOutputs[side.ordinal()] == power) {
            return;
        }
        redstoneOutputs[side.ordinal()] = power;
        setChanged();
        // The neighbour update is a world mutation, deferred and keyed by side so only the
        // last value written to a side is flushed.
        defer(side, () -> {
            // This write runs at the end of the tick and does nothing if the block was removed
            // before then.
            if (isRemoved()) {
                return;
            }
            BlockPos target = worldPosition.relative(side);
            // The block on that side is notified first, then the blocks around it except the
            // computer itself. A block powered through the target also sees the change.
            level.neighborChanged(target, getBlockState().getBlock(), worldPosition);
            level.updateNeighborsAtExceptFromFacing(target, getBlockState().getBlock(), side.getOpposite());
        });
    }

    public void onNeighbourChanged() {
        if (level == null) {
            return;
        }
        boolean changed = false;
        for (Direction side : Direction.values()) {
            int input = level.getSignal(worldPosition.relative(side), side);
            if (input != redstoneInputs[side.ordinal()]) {
                redstoneInputs[side.ordinal()] = input;
                changed = true;
            }
        }
        if (changed && machine != null) {
            machine.queueEvent(new Event("redstone"));
        }
        // Cache whether a monitor and a speaker are adjacent.
        monitorAttached = ComputerApis.hasAdjacentMonitor(this);
        boolean speaker = SoundApi.speaker(this) != null;
        // The speaker state is only tracked once a machine exists. createMachine calls this method
        // again so the machine learns of a speaker that was already there.
        if (machine != null && speaker != speakerAttached) {
            speakerAttached = speaker;
            ComputerApis.speakerAttached(this, machine, speaker);
        }
    }

    // ----- Display --------------------------------------------------------

    public List<String> getDisplayLines() {
        return displayLines;
    }

    public void setDisplayLines(List<String> lines) {
        displayLines.clear();
        displayLines.addAll(lines);
    }

    // ----- Viewers (see also the ComputerHost.closeTerminal override below) --

    public void openTerminal(ServerPlayer player) {
        if (machine == null) {
            return;
        }
        viewers.add(player.getUUID());
        // Follow the language of the player who opened the terminal.
        String playerLanguage = player.clientInformation().language();
        // A null language from the client leaves the stored one in place. The language is saved
        // with the block, hence setChanged.
        if (playerLanguage != null && !playerLanguage.equals(language)) {
            language = playerLanguage;
            setChanged();
        }
        // Opening always sends the whole screen at once, regardless of the sync cooldown.
        PacketDistributor.sendToPlayer(player, new OpenTerminalPacket(address(),
            TerminalUpdatePacket.compress(machine.terminal().encode())));
    }


    @Override
    public void closeTerminal(ServerPlayer player) {
        viewers.remove(player.getUUID());
    }

    @Override
    public boolean isViewer(ServerPlayer player) {
        // The squared distance of 256 is a 16-block radius from the block centre.
        return viewers.contains(player.getUUID())
            && player.distanceToSqr(worldPosition.getCenter()) < MAX_VIEW_DISTANCE_SQ;
    }

    // ----- Typist (see ComputerHost.typedBy) ------------------------------

    @Override
    public void typedBy(ServerPlayer player) {
        lastTypist = player.getUUID();
    }

    @Override
    public ServerPlayer typist() {
        if (lastTypist == null || !(level instanceof ServerLevel serverLevel)) {
            return null;
        }
        ServerPlayer player = serverLevel.getServer().getPlayerList().getPlayer(lastTypist);
        // A last typist only counts while still online and viewing within range. Otherwise there
        // is no typist.
        return player != null && isViewer(player) ? player : null;
    }

    @Override
    public int mountedMedia() {
        return mountedMedia;
    }

    public boolean wantsClicks() {
        return machine != null && machine.wantsClicks();
    }

    // ----- Terminal sync (see also remove()) -----------------------------

    /** Sends terminal deltas to watchers and viewers, rate-limited by the configured bandwidth. */
    private void syncTerminal() {
        if (syncCooldown > 0) {
            syncCooldown--;
        }
        if (!(level instanceof ServerLevel serverLevel) || machine == null) {
            return;
        }
        // Without a monitor nobody watches from the world; otherwise refresh every ten ticks.
        if (!monitorAttached) {
            watchers.clear();
        } else if ((level.getGameTime() + computerId) % 10 == 0) {
            refreshWatchers(serverLevel);
        }

        if (!terminalDirty || syncCooldown > 0) {
            return;
        }
        // Nothing is sent while nobody is looking.
        if (watchers.isEmpty() && viewers.isEmpty()) {
            return;
        }
        // While nobody is looking, the dirty flag stays set and the cooldown keeps running. The
        // first watcher or viewer to show up then gets an update without waiting for a new change.
        terminalDirty = false;

        long start = System.nanoTime();
        byte[] compressed = TerminalUpdatePacket.compress(machine.terminal().encodeUpdate());
        chargeScreen(System.nanoTime() - start);
        var packet = new TerminalUpdatePacket(address(), compressed);
        // Pin the next send to when the configured bandwidth could have carried this one.
        int perTick = Math.max(1, CAConfig.SERVER.terminalBandwidth.get() * 1024 / 20);
        // The cooldown is the time the configured bandwidth would need to carry this packet, and
        // never less than terminalSyncTicks. If terminalBandwidth is 64, perTick is 64 * 1024 / 20
        // = 3276 bytes, so a 10000-byte update waits ceil(10000 / 3276) = 4 ticks.
        syncCooldown = Math.max(CAConfig.SERVER.terminalSyncTicks.get(), (compressed.length + perTick - 1) / perTick);
        Set<UUID> sent = new HashSet<>();
        // Watchers are served first and recorded in sent. A player who is both a watcher and a
        // viewer receives the packet once. Watchers who went offline or into another level are
        // dropped.
        watchers.removeIf(uuid -> {
            ServerPlayer player = serverLevel.getServer().getPlayerList().getPlayer(uuid);
            if (player == null || player.level() != level) {
                return true;
            }
            PacketDistributor.sendToPlayer(player, packet);
            sent.add(uuid);
            return false;
        });
        // Viewers who logged out or moved out of range are dropped here, which ends their updates
        // until they open the terminal again.
        viewers.removeIf(uuid -> {
            ServerPlayer player = serverLevel.getServer().getPlayerList().getPlayer(uuid);
            if (player == null || !isViewer(player)) {
                return true;
            }
            if (!sent.contains(uuid)) {
                PacketDistributor.sendToPlayer(player, packet);
            }
            return false;
        });
    }

    /** Players in tracking range get a whole screen when they arrive, and delta after that. */
    private void refreshWatchers(ServerLevel serverLevel) {
        Set<UUID> near = new HashSet<>();
        List<ServerPlayer> newcomers = new ArrayList<>();
        // One chunk past the simulation distance.
        int range = serverLevel.getServer().getPlayerList().getSimulationDistance() + 1;
        // A computer on a vehicle is measured from its position in the world, not its block position.
        ChunkPos chunk = new ChunkPos(BlockPos.containing(VehicleCompat.worldPosition(serverLevel, worldPosition)));
        // The candidates are the players tracking the block's own chunk. Their distance is then
        // measured from the chunk where the computer actually is in the world.
        for (ServerPlayer player : serverLevel.getChunkSource().chunkMap.getPlayers(new ChunkPos(worldPosition), false)) {
            // This is the chessboard distance in chunks. With a simulation distance of 10, players
            // up to 11 chunks away on either axis count.
            if (player.chunkPosition().getChessboardDistance(chunk) > range) {
                continue;
            }
            near.add(player.getUUID());
            if (!watchers.contains(player.getUUID())) {
                newcomers.add(player);
            }
        }
        // Players who left range stop being watchers. If they come back, they are newcomers again
        // and get a whole screen.
        watchers.retainAll(near);
        if (newcomers.isEmpty()) {
            return;
        }
        long start = System.nanoTime();
        // One full encode is shared by all newcomers, and its time is charged to the program like
        // a delta.
        var whole = new TerminalUpdatePacket(address(), TerminalUpdatePacket.compress(machine.terminal().encode()));
        chargeScreen(System.nanoTime() - start);
        for (ServerPlayer player : newcomers) {
            PacketDistributor.sendToPlayer(player, whole);
            watchers.add(player.getUUID());
        }
    }

    /** Screen work not yet paid for, capped at one tick's configured budget. */
    private void chargeScreen(long nanos) {
        // The debt cannot grow past one tick's budget. With computerTickMillis at 5 the cap is
        // 5,000,000 ns, so a burst of screen work costs the program at most one tick.
        screenNanos = Math.min(screenNanos + nanos, (long) (CAConfig.SERVER.computerTickMillis.get() * 1_000_000.0));
    }

    @Override
    public Terminal getClientTerminal() {
        if (clientTerminal == null) {
            clientTerminal = new Terminal(getTier().termWidth, getTier().termHeight);
        }
        return clientTerminal;
    }

    // ----- ComputerHost ---------------------------------------------------

    @Override
    public int machineId() {
        return computerId;
    }

    @Override
    public long dayTime() {
        // Day time wraps per day, so 30000 becomes 6000.
        return level == null ? 0 : level.getDayTime() % 24000;
    }

    @Override
    public void requestReboot() {
        reboot();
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
    public String language() {
        return language;
    }

    /** Shares the last typist's folder when sharing is enabled. */
    @Override
    public ProgramSharing sharing() {
        if (!CAConfig.SERVER.sharing.get() || !(level instanceof ServerLevel serverLevel)) {
            return null;
        }
        return new PlayerSharing(serverLevel.getServer(), lastTypist);
    }

    // ----- Naming ----------------------------------------------------------

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public void onLabelChanged(String label) {
        this.label = label;
        setChanged();
        // The clients show the label too (goggles).
        sendData();
    }

    // ----- Tooltip, persistence, removal -----------------------------------

    @Override
    public Component screenTitle() {
        return getBlockState().getBlock().getName();
    }

    @Override
    public boolean addToGoggleTooltip(List<Component> tooltip, boolean isPlayerSneaking) {
        super.addToGoggleTooltip(tooltip, isPlayerSneaking);
        CALang.translate("computer.goggles.id", computerId).style(ChatFormatting.GRAY).forGoggles(tooltip);
        if (label != null) {
            CALang.translate("computer.goggles.label", label).style(ChatFormatting.GOLD).forGoggles(tooltip);
        }
        CALang.translate("computer.goggles.speed",
            getTier().instructionsPerSecond(getSpeed()),
            getTier().instructionsPerSecond(256),
            256).style(ChatFormatting.DARK_GRAY).forGoggles(tooltip);
        CALang.translate("computer.goggles.memory", getTier().memoryCells)
            .style(ChatFormatting.DARK_GRAY).forGoggles(tooltip);
        if (!isPowered()) {
            CALang.translate("computer.goggles.no_power").style(ChatFormatting.RED).forGoggles(tooltip);
        }
        return true;
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putInt("ComputerId", computerId);
        if (label != null) {
            tag.putString("Label", label);
        }
        tag.putBoolean("PowerSwitch", powerSwitch);
        // The screen goes into client data only when a monitor shows it.
        if (clientPacket && screenInTag && monitorAttached && machine != null) {
            tag.putByteArray("Screen", TerminalUpdatePacket.compress(machine.terminal().encode()));
        }
        if (!clientPacket) {
            tag.put("Drive", drive.serializeNBT(registries));
            tag.putInt("BuiltinMedia", builtinMediaId);
            tag.putIntArray("RedstoneOut", redstoneOutputs);
            tag.putString("Language", language);
        }
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        computerId = tag.getInt("ComputerId");
        label = tag.contains("Label") ? tag.getString("Label") : null;
        powerSwitch = tag.getBoolean("PowerSwitch");
        if (clientPacket && tag.contains("Screen")) {
            getClientTerminal().decode(TerminalUpdatePacket.decompress(tag.getByteArray("Screen")));
        }
        if (!clientPacket) {
            drive.deserializeNBT(registries, tag.getCompound("Drive"));
            builtinMediaId = tag.contains("BuiltinMedia") ? tag.getInt("BuiltinMedia") : -1;
            // A missing or shorter array copies only what it has.
            int[] out = tag.getIntArray("RedstoneOut");
            // Entries past the sixth are ignored. Sides missing from a shorter array keep their
            // current value.
            System.arraycopy(out, 0, redstoneOutputs, 0, Math.min(out.length, 6));
            if (tag.contains("Language")) {
                language = tag.getString("Language");
            }
        }
        super.read(tag, registries, clientPacket);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // The block update packet leaves the screen out; terminal packets carry it.
        return ClientboundBlockEntityDataPacket.create(this, (be, registries) -> {
            // The finally block restores the flag even if writing fails, so later client data
            // still carries the screen.
            screenInTag = false;
            try {
                return writeClient(new CompoundTag(), registries);
            } finally {
                screenInTag = true;
            }
        });
    }

    @Override
    protected void applyImplicitComponents(DataComponentInput input) {
        super.applyImplicitComponents(input);
        Integer id = input.get(CADataComponents.COMPUTER_ID.get());
        if (id != null) {
            computerId = id;
        }
        // The label is always taken from the item and becomes null when the item has none.
        label = input.get(CADataComponents.LABEL.get());
        Integer media = input.get(CADataComponents.MEDIA_ID.get());
        if (media != null) {
            builtinMediaId = media;
        }
    }

    @Override
    protected void collectImplicitComponents(DataComponentMap.Builder components) {
        super.collectImplicitComponents(components);
        // Unassigned IDs (-1) are left out, so an item that has them does not pin a placed
        // computer to -1.
        if (computerId >= 0) {
            components.set(CADataComponents.COMPUTER_ID.get(), computerId);
        }
        if (label != null) {
            components.set(CADataComponents.LABEL.get(), label);
        }
        if (builtinMediaId >= 0) {
            components.set(CADataComponents.MEDIA_ID.get(), builtinMediaId);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // A medium in the drive is dropped into the world when the block is destroyed.
        if (!drive.getStackInSlot(0).isEmpty()) {
            Containers.dropItemStack(level, worldPosition.getX(), worldPosition.getY(),
                worldPosition.getZ(), drive.getStackInSlot(0));
        }
    }

    @Override
    public void remove() {
        super.remove();
        unload();
    }

    @Override
    public void onChunkUnloaded() {
        super.onChunkUnloaded();
        unload();
    }

    private void unload() {
        // Free the client terminal's texture.
        if (level != null && level.isClientSide() && clientTerminal != null) {
            TerminalTextures.release(clientTerminal);
        }
        if (level == null || level.isClientSide()) {
            return;
        }
        links.reset();
        pendingWrites.clear();
        watchers.clear();
        NetworkManager.unregister(this);

        if (mountedMedia >= 0) {
            MediaStore.unmount(mountedMedia);
            mountedMedia = -1;
        }
        // The machine is only shut down if it is running.
        if (machine != null && machine.isOn()) {
            machine.shutdown();
        }
    }
}
