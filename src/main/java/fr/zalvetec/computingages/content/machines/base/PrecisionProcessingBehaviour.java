/*
 * Drives a machine head through timed work cycles that process either an item entity lying on the
 * ground below or an item held on a belt, while the owning block entity, through Specifics,
 * supplies the recipe work, cycle length, speed and particles. On the server, a cycle starts,
 * runningTicks advances each tick, the step is applied once at the halfway tick, and the cycle
 * stops after its length, with sendData pushing state at each of these points. Clients advance the
 * same counter for animation but park at a negative halfway value until the server's packet
 * arrives. When that packet lands, read spawns the work particles.
 */
package fr.zalvetec.computingages.content.machines.base;

import com.simibubi.create.content.kinetics.belt.BeltHelper;
import com.simibubi.create.content.kinetics.belt.behaviour.BeltProcessingBehaviour;
import com.simibubi.create.content.kinetics.belt.behaviour.TransportedItemStackHandlerBehaviour;
import com.simibubi.create.content.kinetics.belt.transport.TransportedItemStack;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class PrecisionProcessingBehaviour extends BeltProcessingBehaviour {

    /**
     * The owning block entity viewed as its Specifics; cycle length and speed are read from it
     * again on every use rather than cached.
     */
    private final Specifics specifics;
    /**
     * runningTicks counts progress through the current cycle and prevRunningTicks holds the
     * previous tick's value for render interpolation; on a client the counter can be negative
     * while it waits at the halfway point.
     */
    public int prevRunningTicks;
    public int runningTicks;
    /**
     * Set by start(); only the server clears it in tick, and clients only see it cleared through
     * read.
     */
    public boolean running;

    public interface Specifics {
        boolean tryProcessOnBelt(TransportedItemStack transportedItem, List<ItemStack> outList, boolean simulate);
        boolean tryProcessInWorld(ItemEntity itemEntity, boolean simulate);
        float getCycleSpeed();
        int getCycleLength();
        void onStepApplied();
        void spawnWorkParticles(Mode mode);
    }

    /**
     * Number of powered idle ticks between ground scans; the countdown only drops while the cycle
     * speed is nonzero.
     */
    public static final int ENTITY_SCAN = 10;
    public enum Mode {
        WORLD(1f), BELT(1.1875f);
        public final float headOffset;
        Mode(float theHeadOffset) {
            headOffset = theHeadOffset;
        }
    }

    /**
     * Which path the current or last cycle took; it is saved by ordinal, so reordering the
     * constants changes what stored data means.
     */
    public Mode mode = Mode.WORLD;
    private int entityScanCooldown = ENTITY_SCAN;

    /**
     * The bounded type parameter forces the caller to pass a block entity that is also Specifics,
     * so the cast cannot fail; the two callbacks hook belt arrival and every held tick into the
     * cycle.
     */
    public <T extends SmartBlockEntity & Specifics> PrecisionProcessingBehaviour(T be) {
        super(be);
        specifics = (Specifics) be;
        whenItemEnters(this::onItemReceived);
        whileItemHeld(this::whenItemHeld);
    }

    private int cycle() {
        return specifics.getCycleLength();
    }

    @Override
    public void read(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        // Captured before the fields are overwritten: true if this side was still before the
        // halfway tick, which includes the parked value -cycle/2.
        boolean wasRunningMidCycle = running && runningTicks < cycle() / 2;
        running = compound.getBoolean("Running");
        // Clamping keeps a bad stored ordinal inside the enum; for example 5 becomes 1, which is
        // BELT.
        mode = Mode.values()[Mth.clamp(compound.getInt("Mode"), 0, Mode.values().length - 1)];
        // Setting both counters to the received value stops interpolation from sweeping across the
        // jump.
        prevRunningTicks = runningTicks = compound.getInt("Ticks");
        super.read(compound, registries, clientPacket);
        // Particles appear on the client when the server's halfway packet lands, not when the
        // client's own count reaches the middle.
        if (clientPacket && wasRunningMidCycle && runningTicks == cycle() / 2)
            specifics.spawnWorkParticles(mode);
    }

    @Override
    public void write(CompoundTag compound, HolderLookup.Provider registries, boolean clientPacket) {
        compound.putBoolean("Running", running);
        compound.putInt("Mode", mode.ordinal());
        compound.putInt("Ticks", runningTicks);
        super.write(compound, registries, clientPacket);
    }

    public float getRenderedHeadOffset(float partialTicks) {
        if (!running)
            return 0;

        int cycle = cycle();
        // The absolute value turns the parked client value -cycle/2 back into cycle/2, so the head
        // stays fully extended while waiting.
        int ticksAbs = Math.abs(runningTicks);

        float ticks = Mth.lerp(partialTicks, prevRunningTicks, ticksAbs);
        // The offset rises as a cube to 1 at half the cycle, holds there until two thirds, then
        // falls linearly to 0 at the end; with cycle 240, ticks 60 gives 0.5³ = 0.125 and ticks
        // 200 gives (40/240)·3 = 0.5.
        if (ticksAbs < cycle * 2 / 3) {
            return (float) Mth.clamp(Math.pow(ticks / cycle * 2f, 3), 0, 1);
        } else {
            return Mth.clamp((cycle - ticks) / cycle * 3f, 0, 1);
        }
    }

    public void start(Mode mode) {
        this.mode = mode;
        running = true;
        prevRunningTicks = 0;
        runningTicks = 0;
        blockEntity.sendData();
    }

    @Override
    public void tick() {
        super.tick();
        Level level = getWorld();
        BlockPos pos = getPos();
        if (level == null)
            return;

        int cycle = cycle();

        if (!running) {
            // Only the server looks for new ground items, and only while idle.
            if (!level.isClientSide)
                scanForItemsOnGround(level, pos);
            return;
        }

        // A client parked at -cycle/2 stops here, with prevRunningTicks pinned to cycle/2 so
        // rendering holds the halfway pose until the server's packet replaces the counter.
        if (level.isClientSide && runningTicks == -cycle / 2) {
            prevRunningTicks = cycle / 2;
            return;
        }

        // At zero speed the counter no longer moves, so without the speed check the step would
        // repeat every tick at the halfway point; belt items are handled by whenItemHeld on the
        // same tick instead.
        if (runningTicks == cycle / 2 && specifics.getCycleSpeed() != 0) {
            if (mode == Mode.WORLD)
                applyInWorld(level, pos);
            if (!level.isClientSide)
                blockEntity.sendData();
        }

        // Only the server ends a cycle; clients keep running until the resulting packet arrives.
        if (!level.isClientSide && runningTicks > cycle) {
            running = false;
            blockEntity.sendData();
            return;
        }

        prevRunningTicks = runningTicks;
        runningTicks += getRunningTickSpeed();
        // Snapping to cycle/2 when an increment jumps past it makes sure the halfway tick is hit;
        // for example, with cycle 240 and step 30, 100 would become 130 but is set to 120. A
        // non-virtual client parks at -cycle/2 instead.
        if (prevRunningTicks < cycle / 2 && runningTicks >= cycle / 2) {
            runningTicks = cycle / 2;
            if (level.isClientSide && !blockEntity.isVirtual())
                runningTicks = -cycle / 2;
        }
    }

    /**
     * Runs once every ENTITY_SCAN powered idle ticks and is skipped when a transported-item
     * handler sits two blocks below. The box is the block below shrunk by 0.125 on each side, and
     * the first live item on the ground whose simulated processing succeeds starts a world cycle.
     */
    private void scanForItemsOnGround(Level level, BlockPos pos) {
        if (specifics.getCycleSpeed() == 0)
            return;
        entityScanCooldown--;
        if (entityScanCooldown > 0)
            return;
        entityScanCooldown = ENTITY_SCAN;

        if (BlockEntityBehaviour.get(level, pos.below(2), TransportedItemStackHandlerBehaviour.TYPE) != null)
            return;

        for (ItemEntity itemEntity : level.getEntitiesOfClass(ItemEntity.class, new AABB(pos.below()).deflate(.125f))) {
            if (!itemEntity.isAlive() || !itemEntity.onGround())
                continue;
            if (!specifics.tryProcessInWorld(itemEntity, true))
                continue;
            start(Mode.WORLD);
            return;
        }
    }

    private void applyInWorld(Level level, BlockPos pos) {
        if (level.isClientSide)
            return;
        // Unlike the scan, this uses the full block box below; only the first live item on the
        // ground is tried, and the loop stops after it whether processing succeeded or not.
        for (ItemEntity itemEntity : level.getEntitiesOfClass(ItemEntity.class, new AABB(pos.below()))) {
            if (!itemEntity.isAlive() || !itemEntity.onGround())
                continue;

            entityScanCooldown = 0; // rescan on the next idle tick
            if (specifics.tryProcessInWorld(itemEntity, false)) {
                specifics.onStepApplied();
                blockEntity.sendData();
            }
            break;
        }
    }

    /**
     * Maps the absolute speed onto 1 to 60 ticks of progress per tick, reaching 60 at 512; for
     * example, speed -256 gives 1 + 0.5·59 = 30.5, truncated to 30.
     */
    public int getRunningTickSpeed() {
        float speed = specifics.getCycleSpeed();
        if (speed == 0)
            return 0;
        return (int) Mth.lerp(Mth.clamp(Math.abs(speed) / 512f, 0, 1), 1, 60);
    }

    /**
     * Items arriving on the belt pass through when the machine is unpowered or cannot process
     * them, and wait while a cycle is running. Otherwise a simulated check with no output list
     * starts a belt cycle.
     */
    private ProcessingResult onItemReceived(TransportedItemStack transported, TransportedItemStackHandlerBehaviour handler) {
        if (specifics.getCycleSpeed() == 0)
            return ProcessingResult.PASS;
        if (running)
            return ProcessingResult.HOLD;
        if (!specifics.tryProcessOnBelt(transported, null, true)) {
            return ProcessingResult.PASS;
        }

        start(Mode.BELT);
        return ProcessingResult.HOLD;
    }

    private ProcessingResult whenItemHeld(TransportedItemStack transported, TransportedItemStackHandlerBehaviour handler) {
        if (specifics.getCycleSpeed() == 0)
            return ProcessingResult.PASS;
        if (!running)
            return ProcessingResult.PASS;
        // Holds the item until the cycle reaches its halfway tick, where the real processing
        // happens.
        if (runningTicks != cycle() / 2)
            return ProcessingResult.HOLD;
        List<ItemStack> list = new ArrayList<>();
        // A failed real attempt releases the item instead of holding it.
        if (!specifics.tryProcessOnBelt(transported, list, false))
            return ProcessingResult.PASS;
        specifics.onStepApplied();
        transported.clearFanProcessingData();

        // Apply and send result
        List<TransportedItemStack> outList = new ArrayList<>();
        for (ItemStack stack : list) {
            // Each output takes the held item's belt state, is locked in place, and faces 180 if
            // it stands upright or a random angle otherwise.
            TransportedItemStack copy = transported.copy();
            copy.stack = stack;
            copy.locked = true;
            copy.angle = BeltHelper.isItemUpright(stack) ? 180 : getWorld().random.nextInt(360);
            outList.add(copy);
        }

        // Each step uses one input item; left is the held entry with one item fewer.
        TransportedItemStack left = transported.copy();
        left.stack.shrink(1);

        // Four cases: no outputs and nothing left removes the item; no outputs with leftovers
        // keeps the shrunk stack; outputs with nothing left replace it; outputs with leftovers are
        // added while the rest stays held.
        if (outList.isEmpty()) {
            handler.handleProcessingOnItem(transported, left.stack.isEmpty() ?
                    TransportedItemStackHandlerBehaviour.TransportedResult.removeItem() :
                    TransportedItemStackHandlerBehaviour.TransportedResult.convertTo(left));
        } else {
            if (left.stack.isEmpty()) {
                handler.handleProcessingOnItem(transported,
                        TransportedItemStackHandlerBehaviour.TransportedResult.convertTo(outList));
            } else {
                handler.handleProcessingOnItem(transported,
                        TransportedItemStackHandlerBehaviour.TransportedResult.convertToAndLeaveHeld(outList, left));
            }
        }
        blockEntity.sendData();
        return ProcessingResult.HOLD;
    }
}
