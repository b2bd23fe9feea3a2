/*
 * Registers the scriptable peripherals for the mod's own blocks. Each Device entry pairs a name
 * with a match, either a block type test or a block-entity class, and a setup method that binds
 * functions onto a Methods object through m.fn. Most functions look up the block state or block
 * entity again on every call through m.state() or m.be(). A block broken or replaced after
 * attachment is therefore caught when it is called, either with a VmError or with a nil result.
 * World changes that are pushed out later are queued with m.computer().defer, keyed by a position
 * record. Numbers always reach programs as doubles.
 */
package fr.zalvetec.computingages.content.computer.device;

import fr.zalvetec.computingages.config.CAConfig;
import fr.zalvetec.computingages.content.computer.camera.CameraBlockEntity;
import fr.zalvetec.computingages.content.computer.monitor.MonitorBlockEntity;
import fr.zalvetec.computingages.content.machines.base.PrecisionMachineBlockEntity;
import fr.zalvetec.computingages.content.machines.base.PrecisionRecipe;
import fr.zalvetec.computingages.content.machines.implanter.IonImplanterBlockEntity;
import fr.zalvetec.computingages.content.machines.lithography.LithographyMachineBlockEntity;
import fr.zalvetec.computingages.content.machines.pickplace.PickAndPlaceBlockEntity;
import fr.zalvetec.computingages.content.machines.puller.CrystalPullerBlockEntity;
import fr.zalvetec.computingages.content.machines.vacuum.VacuumChamberBlockEntity;
import fr.zalvetec.computingages.content.machines.winder.CoilWinderBlockEntity;
import fr.zalvetec.computingages.content.network.RadioBlock;
import fr.zalvetec.computingages.content.network.WifiRouterBlockEntity;
import fr.zalvetec.computingages.content.punchcard.CardReaderBlockEntity;
import fr.zalvetec.computingages.content.punchcard.PunchCardData;
import fr.zalvetec.computingages.content.punchcard.PunchCardItem;
import fr.zalvetec.computingages.content.redstone.InductiveLoopBlock;
import fr.zalvetec.computingages.content.redstone.RelayBlock;
import fr.zalvetec.computingages.content.redstone.TrafficLightBlock;
import fr.zalvetec.computingages.vm.Terminal;
import fr.zalvetec.computingages.vm.Values;
import fr.zalvetec.computingages.vm.VmError;
import fr.zalvetec.computingages.vm.VmTable;

import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.state.BlockState;

/**
 * This mod's own blocks: the traffic lights, inductive loops, monitors,
 * cameras, wireless radios, relays and punched card readers — and the precision
 * production machines and the crystal puller.
 */
final class OwnDevices {

    private OwnDevices() {
    }

    /**
     * The list is immutable and built once. Both radio entries match RadioBlock and are split by
     * its router flag, so a given radio block matches exactly one of them. All five precision
     * machines share precisionMachine, which reaches them through their common
     * PrecisionMachineBlockEntity type.
     */
    static final List<Device> ALL = List.of(
            Device.of("traffic_light",
                    p -> p.state().getBlock() instanceof TrafficLightBlock,
                    OwnDevices::trafficLight),
            Device.of("inductive_loop",
                    p -> p.state().getBlock() instanceof InductiveLoopBlock,
                    OwnDevices::inductiveLoop),
            Device.ofBlockEntity("monitor", MonitorBlockEntity.class,
                    OwnDevices::monitor),
            Device.ofBlockEntity("camera", CameraBlockEntity.class,
                    OwnDevices::camera),
            Device.of("wifi_router",
                    p -> p.state().getBlock() instanceof RadioBlock r && r.router,
                    OwnDevices::radio),
            Device.of("radio_modem",
                    p -> p.state().getBlock() instanceof RadioBlock r && !r.router,
                    OwnDevices::radio),
            Device.of("relay",
                    p -> p.state().getBlock() instanceof RelayBlock,
                    OwnDevices::relay),
            Device.ofBlockEntity("card_reader", CardReaderBlockEntity.class,
                    OwnDevices::cardReader),
            // The precision machines, each its own peripheral.
            Device.ofBlockEntity("coil_winder", CoilWinderBlockEntity.class,
                    OwnDevices::precisionMachine),
            Device.ofBlockEntity("vacuum_chamber", VacuumChamberBlockEntity.class,
                    OwnDevices::precisionMachine),
            Device.ofBlockEntity("lithography_machine",
                    LithographyMachineBlockEntity.class, OwnDevices::precisionMachine),
            Device.ofBlockEntity("ion_implanter", IonImplanterBlockEntity.class,
                    OwnDevices::precisionMachine),
            Device.ofBlockEntity("pick_and_place", PickAndPlaceBlockEntity.class,
                    OwnDevices::precisionMachine),
            Device.ofBlockEntity("crystal_puller", CrystalPullerBlockEntity.class,
                    OwnDevices::crystalPuller)
    );

    // ---- traffic light --------------------------------------------------

    private static void trafficLight(Methods m) {
        // The block must still be a traffic light, and the name must map to an aspect. Otherwise
        // the call fails, and the error message lists the accepted names.
        m.fn("set", (ctx, args) -> {
            BlockState state = m.state();
            if (!(state.getBlock() instanceof TrafficLightBlock)) throw new VmError("traffic light removed");
            String name = Values.checkString(args, 0, "set");
            TrafficLightBlock.Aspect aspect = TrafficLightBlock.Aspect.byName(name);
            // byName gives null for any unknown name. That null is turned into a script error here
            // rather than being passed on to setAspect.
            if (aspect == null) {
                throw new VmError("bad aspect '" + name
                        + "' (off, red, red_amber, amber, green, flashing)");
            }
            TrafficLightBlock.setAspect(m.at().level(), m.at().pos(), state,
                    aspect, true);
            return null;
        });
        // Unlike set, a missing light is not an error: the call returns nil. Otherwise it returns
        // the aspect's serialized name.
        m.fn("get", (ctx, args) -> {
            BlockState state = m.state();
            return state.getBlock() instanceof TrafficLightBlock
                    ? state.getValue(TrafficLightBlock.ASPECT).getSerializedName() : null;
        });
        // Does nothing at all when the block is no longer a traffic light.
        m.fn("release", (ctx, args) -> {
            BlockState state = m.state();
            if (state.getBlock() instanceof TrafficLightBlock) {
                TrafficLightBlock.release(m.at().level(), m.at().pos(), state);
            }
            return null;
        });
    }

    private static void inductiveLoop(Methods m) {
        // Both functions query the same count. detected is simply count > 0, so a count of 3 gives
        // true and a count of 0 gives false.
        m.fn("detected", (ctx, args) ->
                InductiveLoopBlock.count(m.at().level(), m.at().pos()) > 0);
        m.fn("count", (ctx, args) ->
                (double) InductiveLoopBlock.count(m.at().level(), m.at().pos()));
    }

    private static void relay(Methods m) {
        // Each reading goes through relayState, so a broken relay raises "relay removed" instead
        // of failing on a missing property. The power level is cast to double for the VM.
        m.fn("coil", (ctx, args) -> relayState(m).getValue(RelayBlock.COIL));
        m.fn("output", (ctx, args) -> (double) relayState(m).getValue(RelayBlock.POWER));
        m.fn("normally_closed", (ctx, args) ->
                (boolean) relayState(m).getValue(RelayBlock.NORMALLY_CLOSED));
        // The argument is validated, and the relay's existence checked, during the call itself, so
        // bad input raises an error in the program. The world write itself is deferred under a
        // RelayWrite key for this position.
        m.fn("set_normally_closed", (ctx, args) -> {
            boolean closed = Values.checkBoolean(args, 0, "set_normally_closed");
            // Called only for its existence check; the returned state is discarded. Between now
            // and the deferred write the state may change.
            relayState(m);
            // The location is captured once, so the deferred action uses this level and position
            // rather than consulting m later.
            DeviceAdapters.Location at = m.at();
            m.computer().defer(new RelayWrite(at.pos()), () -> {
                // The chunk may unload before the deferred action runs. The current state is read
                // fresh at that point rather than reusing the state checked earlier.
                if (at.level().isLoaded(at.pos())) {
                    RelayBlock.setNormallyClosed(at.level(), at.pos(),
                            at.level().getBlockState(at.pos()), closed);
                }
            });
            return null;
        });
    }

    /** The key of the deferred write {@link #relay} submits for a relay. */
    private record RelayWrite(BlockPos pos) {
    }

    /**
     * Shared guard for every relay function. It returns the live state, or throws if the block at
     * the location is no longer a relay.
     */
    private static net.minecraft.world.level.block.state.BlockState relayState(Methods m) {
        BlockState state = m.state();
        if (!(state.getBlock() instanceof RelayBlock)) throw new VmError("relay removed");
        return state;
    }

    // ---- punched card reader --------------------------------------------

    private static void cardReader(Methods m) {
        // Positions are reported one-based. With 3 cards loaded and currentCard() 0, card is 1 and
        // cards is 3. With no cards, card is 0, but row is still currentRow()+1.
        m.fn("position", (ctx, args) -> {
            CardReaderBlockEntity reader = m.be(CardReaderBlockEntity.class, "card reader");
            VmTable t = new VmTable();
            t.set("card", (double) (reader.cardCount() == 0 ? 0 : reader.currentCard() + 1));
            t.set("row", (double) (reader.currentRow() + 1));
            t.set("cards", (double) reader.cardCount());
            t.set("reset", reader.isResetHeld());
            return t;
        });
        m.fn("outputs", (ctx, args) -> {
            // The four array slots map in order to front, right, back and left. The code relies on
            // outputs() having at least four entries.
            int[] out = m.be(CardReaderBlockEntity.class, "card reader").outputs();
            VmTable t = new VmTable();
            t.set("front", (double) out[0]);
            t.set("right", (double) out[1]);
            t.set("back", (double) out[2]);
            t.set("left", (double) out[3]);
            return t;
        });
        // The index n is one-based and reads slot n-1, so card(1) reads slot 0. An n below 1 or
        // above cardCount() returns nil rather than raising an error.
        m.fn("card", (ctx, args) -> {
            CardReaderBlockEntity reader = m.be(CardReaderBlockEntity.class, "card reader");
            int n = Values.checkInt(args, 0, "card");
            if (n < 1 || n > reader.cardCount()) return null;
            PunchCardData data = PunchCardItem.getData(reader.cards.getStackInSlot(n - 1));
            VmTable rows = new VmTable();
            // Always yields exactly 12 numbers, from row 0 to row 11 of the card data, as a
            // sequence.
            for (int row = 0; row < 12; row++) rows.append((double) data.rows()[row]);
            return rows;
        });
    }

    // ---- screens, cameras -----------------------------------------------

    private static void monitor(Methods m) {
        // Reports the width and height of the whole monitor group, not of the single block.
        m.fn("size", (ctx, args) -> {
            MonitorBlockEntity monitor = m.be(MonitorBlockEntity.class, "monitor");
            VmTable size = new VmTable();
            size.set("w", (double) monitor.getGroupWidth());
            size.set("h", (double) monitor.getGroupHeight());
            return size;
        });
    }

    // Bound on pixel arguments, so they fit an int with room for arithmetic.
    private static final int PIXEL_LIMIT = 1 << 30;

    private static void camera(Methods m) {
        // Needs a machine with graphics. The camera is identified on the screen by its block
        // position packed into a long, the same key that hide uses.
        m.fn("draw", (ctx, args) -> {
            CameraBlockEntity camera = m.be(CameraBlockEntity.class, "camera");
            if (!ctx.machine().hasGraphics()) {
                throw new VmError("a camera needs a screen with pixels:"
                        + " the Tube Computer prints on paper");
            }
            Terminal screen = ctx.machine().terminal();
            // `x`/`y` are one-based; `w`/`h` default to the region up to the
            // screen's edge, and negative sizes count as zero.
            int x = pixels(args, 0, "draw", 1) - 1;
            // Take a 320-pixel-wide screen and x=11: x becomes 10. The default w is then
            // 320-10=310, which reaches exactly to the right edge.
            int y = pixels(args, 1, "draw", 1) - 1;
            int w = pixels(args, 2, "draw", screen.pixelWidth() - x);
            int h = pixels(args, 3, "draw", screen.pixelHeight() - y);
            // A false result from showVideo is reported as the screen's camera limit.
            if (!screen.showVideo(camera.getBlockPos().asLong(), x, y, Math.max(0, w), Math.max(0, h))) {
                throw new VmError("a screen shows 4 cameras at most: hide one first");
            }
            return null;
        });
        m.fn("hide", (ctx, args) -> {
            CameraBlockEntity camera = m.be(CameraBlockEntity.class, "camera");
            ctx.machine().terminal().hideVideo(camera.getBlockPos().asLong());
            return null;
        });
        // Turning is relative. With yaw 90, turn(30) aims at 120. Pitch has 0 added when the
        // second argument is absent.
        m.fn("turn", (ctx, args) -> {
            CameraBlockEntity camera = m.be(CameraBlockEntity.class, "camera");
            double yaw = angle(args, 0, "turn");
            // Pitch is optional; a missing or nil second argument leaves it unchanged.
            double pitch = Values.arg(args, 1) == null ? 0 : angle(args, 1, "turn");
            aim(m, camera, camera.yaw() + yaw, camera.pitch() + pitch);
            return null;
        });
        // Absolute aim. Both angles are required and must be finite.
        m.fn("set_angle", (ctx, args) -> {
            CameraBlockEntity camera = m.be(CameraBlockEntity.class, "camera");
            aim(m, camera, angle(args, 0, "set_angle"), angle(args, 1, "set_angle"));
            return null;
        });
        // Both values come back rounded to three decimals through round.
        m.fn("angle", (ctx, args) -> {
            CameraBlockEntity camera = m.be(CameraBlockEntity.class, "camera");
            VmTable t = new VmTable();
            t.set("yaw", round(camera.yaw()));
            t.set("pitch", round(camera.pitch()));
            return t;
        });
    }

    /** An optional whole-pixel argument, floored and clamped to
     *  {@link #PIXEL_LIMIT}; NaN gives 0. */
    private static int pixels(Object[] args, int i, String fn, int def) {
        // The value is floored before it is clamped: 2.7 gives 2, -0.5 gives -1, and 1e12 gives
        // 2^30. floor keeps NaN as NaN, which is why the explicit check maps it to 0.
        double v = Math.floor(Values.optNumber(args, i, fn, def));
        return Double.isNaN(v) ? 0 : (int) Math.max(-PIXEL_LIMIT, Math.min(PIXEL_LIMIT, v));
    }

    /** A finite angle in degrees. */
    private static double angle(Object[] args, int i, String fn) {
        // Infinity and NaN are rejected. The message numbers arguments from 1, so i=0 is reported
        // as argument #1.
        double degrees = Values.checkNumber(args, i, fn);
        if (!Double.isFinite(degrees)) {
            throw new VmError("bad argument #" + (i + 1) + " to '" + fn + "' (angle is not a finite number)");
        }
        return degrees;
    }

    /** Sets the aim now and defers sending it to clients. */
    private static void aim(Methods m, CameraBlockEntity camera, double yaw, double pitch) {
        // The angle is stored at once, so a later angle() call sees it straight away. Only sending
        // it to clients waits, and that step is skipped if the camera was removed in the meantime.
        camera.setAngle(yaw, pitch);
        m.computer().defer(new CameraTurn(camera.getBlockPos()), () -> {
            if (!camera.isRemoved()) camera.sendData();
        });
    }

    /** The key of the deferred update {@link #camera} submits: a turn at a camera. */
    private record CameraTurn(BlockPos pos) {
    }

    // ---- wireless radios ------------------------------------------------

    /**
     * Both Wi-Fi routers and radio modems report their range; only routers
     * have an SSID.
     */
    private static void radio(Methods m) {
        // The reach is the block's base range multiplied by the server config's wireless range
        // multiplier. The call throws if the block is no longer a radio.
        m.fn("range", (ctx, args) -> {
            BlockState state = m.state();
            if (!(state.getBlock() instanceof RadioBlock block)) throw new VmError("radio removed");
            return block.baseRange() * CAConfig.SERVER.wirelessRangeMultiplier.get();
        });
        // Returns nil for radio modems, or for anything that is not a Wi-Fi router block entity.
        m.fn("get_ssid", (ctx, args) ->
                m.at().blockEntity() instanceof WifiRouterBlockEntity router ? router.getSsid() : null);
        m.fn("set_ssid", (ctx, args) -> {
            // For modems, getting the SSID quietly gives nil, but setting it raises an error.
            if (!(m.at().blockEntity() instanceof WifiRouterBlockEntity router)) {
                throw new VmError("only Wi-Fi routers have an SSID");
            }
            router.setSsid(Values.checkString(args, 0, "set_ssid"));
            return null;
        });
    }

    // ---- the precision machines -----------------------------------------

    private static void precisionMachine(Methods m) {
        m.fn("running", (ctx, args) -> machine(m).processing.running);
        m.fn("progress", (ctx, args) -> round(machine(m).cycleProgress()));
        // Describes the part below the machine, or nil when there is none.
        m.fn("item", 4, (ctx, args) -> {
            ItemStack part = machine(m).partBelow();
            return part.isEmpty() ? null : GenericDevices.describe(part);
        });
        // Looks up the recipe for the part currently below the machine, and returns nil when none
        // matches. output is nil when the recipe's result stack is empty.
        m.fn("recipe", 4, (ctx, args) -> {
            PrecisionMachineBlockEntity machine = machine(m);
            Optional<RecipeHolder<PrecisionRecipe>> holder = machine.getRecipe(machine.partBelow());
            if (holder.isEmpty()) return null;
            PrecisionRecipe recipe = holder.get().value();
            VmTable t = new VmTable();
            t.set("id", holder.get().id().toString());
            ItemStack result = recipe.getResultItem(m.at().level().registryAccess());
            t.set("output", result.isEmpty() ? null : GenericDevices.itemId(result));
            t.set("min_speed", (double) recipe.getMinSpeed());
            t.set("tier", (double) recipe.getTier());
            return t;
        });
        // The checks run in a fixed order. There is nil with no part, then no_recipe, then
        // too_slow at zero speed. Only after those is the machine's own problem given, lowercased
        // with Locale.ROOT so the text does not depend on the server's locale, or nil when there
        // is none.
        m.fn("problem", 4, (ctx, args) -> {
            PrecisionMachineBlockEntity machine = machine(m);
            ItemStack part = machine.partBelow();
            if (part.isEmpty()) return null;
            Optional<RecipeHolder<PrecisionRecipe>> holder = machine.getRecipe(part);
            if (holder.isEmpty()) return "no_recipe";
            if (machine.getSpeed() == 0) return "too_slow";
            var problem = machine.problem(holder.get().value());
            return problem == null ? null : problem.name().toLowerCase(Locale.ROOT);
        });
        m.fn("tier", (ctx, args) -> (double) machine(m).getMachineTier());
    }

    /**
     * Throws a VmError, naming "machine", when the block entity is missing or of another type.
     */
    private static PrecisionMachineBlockEntity machine(Methods m) {
        return m.be(PrecisionMachineBlockEntity.class, "machine");
    }

    // ---- the crystal puller ---------------------------------------------

    private static void crystalPuller(Methods m) {
        m.fn("running", (ctx, args) -> m.be(CrystalPullerBlockEntity.class, "crystal puller").running);
        m.fn("progress", (ctx, args) -> round(
                m.be(CrystalPullerBlockEntity.class, "crystal puller").getPullProgress(0)));
        m.fn("max_speed", (ctx, args) -> {
            // This call is made only to check that the puller still exists. The returned value
            // comes from the server config, not from the puller.
            m.be(CrystalPullerBlockEntity.class, "crystal puller");
            return (double) CAConfig.SERVER.crystalPullerMaxSpeed.get();
        });
        // too_fast takes precedence over too_slow, and the basin is checked last. The call returns
        // nil when nothing is wrong.
        m.fn("problem", (ctx, args) -> {
            CrystalPullerBlockEntity puller = m.be(CrystalPullerBlockEntity.class, "crystal puller");
            if (puller.isTooFast()) return "too_fast";
            if (puller.getSpeed() == 0) return "too_slow";
            return puller.hasBasin() ? null : "no_basin";
        });
    }

    /**
     * Multiplies by 1000, rounds to an int and divides back. For example, 0.12345f becomes 123,
     * which becomes 0.123.
     */
    private static double round(float value) {
        return Math.round(value * 1000f) / 1000.0;
    }
}
