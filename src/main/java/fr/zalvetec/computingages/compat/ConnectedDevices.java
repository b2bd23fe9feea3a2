/*
 * Exposes blocks from the Create: Connected mod to the computer VM as devices, and only when that
 * mod is loaded. all() builds one ModBlock per block type, each pairing a block-entity class name
 * with a setup method that registers named VM functions on device.m(). Reads query the live block
 * entity straight away, mostly through the shared ModReflection helper R using field and method
 * names. Setters check their arguments at call time, so bad input raises a VmError to the caller,
 * then hand the actual change to device.defer as a callback that receives the block entity.
 */
package fr.zalvetec.computingages.compat;

import com.simibubi.create.content.redstone.analogLever.AnalogLeverBlockEntity;

import fr.zalvetec.computingages.content.computer.device.Device;
import fr.zalvetec.computingages.content.computer.device.Methods;
import fr.zalvetec.computingages.vm.Values;
import fr.zalvetec.computingages.vm.VmError;
import fr.zalvetec.computingages.vm.VmTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.neoforged.fml.ModList;

/**
 * The devices of <b>Create: Connected</b>, reached mostly through reflection by name.
 */
public final class ConnectedDevices {

    /**
     * Mod id checked by installed(), and so by all().
     */
    public static final String MOD = "create_connected";

    /**
     * Prefix joined to the short names below to form fully qualified class names for reflection.
     */
    private static final String CC = "com.hlysine.create_connected.content.";
    /**
     * Shared by the linked lever and the linked button; all() tells them apart with a block-state
     * predicate on the block class.
     */
    private static final String TRANSMITTER = CC + "linkedtransmitter.LinkedTransmitterBlockEntity";
    private static final String INSTRUCTION = CC + "sequencedpulsegenerator.instructions.Instruction";
    private static final String BRIDGE_BOX = CC + "kineticbridge.StressImpactScrollValueBehaviour";

    /**
     * Single reflection helper used by every binding here; the string is the mod's display name.
     */
    private static final ModReflection R = new ModReflection("Create: Connected");

    /** Ticks in an hour; the battery's charge is reported in hours. */
    private static final double TICKS_PER_HOUR = 72_000.0;

    /** The most {@code set_delay} accepts, in ticks. */
    private static final int MAX_CLUTCH_DELAY = 72000;

    /** The most {@code set_threshold} accepts, in rpm. */
    private static final int MAX_THRESHOLD = 256;

    /** Most instructions a sequenced pulse generator's program can hold. */
    private static final int INSTRUCTIONS = 7;

    /** Lines a dashboard shows. */
    private static final int DASHBOARD_LINES = 4;

    /** The most characters one dashboard line holds. */
    private static final int DASHBOARD_LINE_LENGTH = 64;

    /** The highest stress-multiplier step {@code set_stress_impact} writes. */
    private static final int MAX_BRIDGE_VALUE = 160;

    private ConnectedDevices() {}

    /**
     * False when ModList.get() returns null as well as when the mod is absent, so callers need no
     * separate null check.
     */
    public static boolean installed() {
        var mods = ModList.get();
        return mods != null && mods.isLoaded(MOD);
    }

    /**
     * Returns an immutable empty list without the mod; otherwise a mutable ArrayList, so the
     * optional throttle lever can be appended.
     */
    public static List<Device> all() {
        if (!installed()) return List.of();

        List<Device> devices = new ArrayList<>(List.of(
                ModBlock.device("kinetic_battery", CC + "kineticbattery.KineticBatteryBlockEntity",
                        "kinetic battery", ConnectedDevices::kineticBattery),
                ModBlock.device("overstress_clutch", CC + "overstressclutch.OverstressClutchBlockEntity",
                        "overstress clutch", ConnectedDevices::overstressClutch),
                ModBlock.device("centrifugal_clutch", CC + "centrifugalclutch.CentrifugalClutchBlockEntity",
                        "centrifugal clutch", ConnectedDevices::centrifugalClutch),
                ModBlock.device("freewheel_clutch", CC + "freewheelclutch.FreewheelClutchBlockEntity",
                        "freewheel clutch", ConnectedDevices::freewheelClutch),
                ModBlock.device("sequenced_pulse_generator", CC + "sequencedpulsegenerator.SequencedPulseGeneratorBlockEntity",
                        "sequenced pulse generator", ConnectedDevices::pulseGenerator),
                ModBlock.device("dashboard", CC + "dashboard.DashboardBlockEntity",
                        "dashboard", ConnectedDevices::dashboard),
                ModBlock.device("linked_lever", TRANSMITTER,
                        state -> state.getBlock() instanceof net.minecraft.world.level.block.LeverBlock,
                        "linked lever", ConnectedDevices::linkedLever),
                ModBlock.device("linked_button", TRANSMITTER,
                        state -> state.getBlock() instanceof net.minecraft.world.level.block.ButtonBlock,
                        "linked button", ConnectedDevices::linkedButton),
                ModBlock.device("linked_analog_lever", CC + "linkedtransmitter.LinkedAnalogLeverBlockEntity",
                        "linked analog lever", ConnectedDevices::linkedAnalogLever),
                ModBlock.device("kinetic_bridge", CC + "kineticbridge.KineticBridgeBlockEntity",
                        "kinetic bridge", ConnectedDevices::kineticBridge)));

        // The throttle lever is only offered when Create: Simulated is loaded.
        if (ModList.get().isLoaded("simulated")) {
            devices.add(ModBlock.device("linked_throttle_lever", CC + "linkedtransmitter.LinkedThrottleLeverBlockEntity",
                    "linked throttle lever", ConnectedDevices::linkedThrottleLever));
        }
        return devices;
    }

    /** A block-state int property's value, else 0 if the state has no such property. */
    private static int intProperty(ModBlock device, String name) {
        // Any non-Integer result, including a missing property, reads as 0; for example a state
        // without "power" makes the battery report not discharging.
        return ModReflection.property(device.be().getBlockState(), name) instanceof Integer value ? value : 0;
    }

    /**
     * Coupled unless the "uncoupled" property is exactly true, so a state lacking the property
     * counts as coupled.
     */
    private static boolean coupled(ModBlock device) {
        return !Boolean.TRUE.equals(ModReflection.property(device.be().getBlockState(), "uncoupled"));
    }

    private static void kineticBattery(ModBlock device) {
        var battery = device.m();

        // Charge levels are reported in hours.
        battery.fn("charge", (ctx, args) -> ModReflection.number(
                ((Number) R.call(device.be(), "getBatteryLevel")).doubleValue() / TICKS_PER_HOUR));
        // Same conversion as charge: a maximum of 144,000 ticks reads as 2.0 hours.
        battery.fn("max_charge", (ctx, args) -> ModReflection.number(
                ((Number) R.call(device.be(), "getMaxBatteryLevel")).doubleValue() / TICKS_PER_HOUR));

        // Judged from the block state's "power" property rather than a reflected call.
        battery.fn("discharging", (ctx, args) -> intProperty(device, "power") > 0);

        // Four outcomes from two properties: power 2 with level 0 gives "empty", power 0 with
        // level 3 gives "charging", power 0 with level 5 or more gives "full".
        battery.fn("status", (ctx, args) -> {
            boolean discharging = intProperty(device, "power") > 0;
            int level = intProperty(device, "level");
            if (discharging) return level > 0 ? "discharging" : "empty";
            return level < 5 ? "charging" : "full";
        });

        // The stress consumed while discharging; 0 otherwise.
        battery.fn("consumption", (ctx, args) -> intProperty(device, "power") > 0
                ? ModReflection.number(R.call(device.be(), "getConsumedStress")) : 0.0);

        // The stored movementDirection int is turned into the VM's rotation value by
        // ModBlock.rotation.
        battery.fn("direction", (ctx, args) ->
                ModBlock.rotation(R.valueBox(device.be(), "movementDirection").getValue()));
        battery.fn("set_direction", (ctx, args) -> {
            // The argument is parsed and checked before deferring, so an invalid rotation fails at
            // call time and nothing is queued.
            int value = ModBlock.rotation(args, 0, "set_direction");
            device.defer("direction", be -> R.valueBox(be, "movementDirection").setValue(value));
            return null;
        });
    }

    private static void overstressClutch(ModBlock device) {
        var clutch = device.m();

        // The "state" block-state property is reported as the name ModBlock.name gives it.
        clutch.fn("state", (ctx, args) -> ModBlock.name(ModReflection.property(device.be().getBlockState(), "state")));

        clutch.fn("delay", (ctx, args) -> (double) R.valueBox(device.be(), "maxDelay").getValue());

        clutch.fn("set_delay", (ctx, args) -> {
            // Clamped to 1 through 72,000 ticks before being queued under the key "delay".
            int ticks = Methods.clamped(args, 0, "set_delay", 1, MAX_CLUTCH_DELAY);
            device.defer("delay", be -> R.valueBox(be, "maxDelay").setValue(ticks));
            return null;
        });

        // Ticks left while uncoupling; 0 in any other state.
        clutch.fn("countdown", (ctx, args) -> {
            // The reflected "delay" field is only read in the "uncoupling" state.
            var be = device.be();
            return "uncoupling".equals(ModBlock.name(ModReflection.property(be.getBlockState(), "state")))
                    ? ModReflection.number(R.get(be, "delay")) : 0.0;
        });

        // Recouples a tripped clutch; true if it was uncoupled.
        clutch.fn("reset", (ctx, args) -> {
            // The result reflects the state seen at call time; the reset itself runs later in the
            // deferred callback.
            boolean uncoupled = "uncoupled".equals(
                    ModBlock.name(ModReflection.property(device.be().getBlockState(), "state")));
            if (uncoupled) device.defer("reset", be -> R.call(be, "resetClutch"));
            return uncoupled;
        });
    }

    /**
     * Threshold and mode share the single signed speedThreshold value: magnitude is the rpm, sign
     * is the mode.
     */
    private static void centrifugalClutch(ModBlock device) {
        var clutch = device.m();
        clutch.fn("coupled", (ctx, args) -> coupled(device));

        // Always positive; the sign of speedThreshold is reported as the mode.
        clutch.fn("threshold", (ctx, args) ->
                (double) Math.abs(R.valueBox(device.be(), "speedThreshold").getValue()));

        // A negative threshold means "max" mode.
        clutch.fn("mode", (ctx, args) ->
                R.valueBox(device.be(), "speedThreshold").getValue() < 0 ? "max" : "min");

        clutch.fn("set_threshold", (ctx, args) -> {
            // Clamped to 1 through 256 rpm.
            int rpm = Methods.clamped(args, 0, "set_threshold", 1, MAX_THRESHOLD);
            device.defer("threshold", be -> {
                var box = R.valueBox(be, "speedThreshold");
                // The sign is read when the callback runs, so only the magnitude changes: a stored
                // -40 with set_threshold(100) becomes -100.
                box.setValue(box.getValue() < 0 ? -rpm : rpm); // keep the side the mode chose
            });
            return null;
        });

        // Only the sign changes; a zero threshold becomes 1.
        clutch.fn("set_mode", (ctx, args) -> {
            // ModBlock.choice rejects anything but "min" or "max" at call time.
            boolean max = ModBlock.choice(args, 0, "set_mode", List.of("min", "max")).equals("max");
            device.defer("mode", be -> {
                var box = R.valueBox(be, "speedThreshold");
                // Raising 0 to 1 keeps the sign meaningful: a stored 0 switched to max becomes -1,
                // since -0 would read back as min.
                int threshold = Math.max(1, Math.abs(box.getValue()));
                box.setValue(max ? -threshold : threshold);
            });
            return null;
        });
    }

    /**
     * Same direction reading and deferred writing as the kinetic battery.
     */
    private static void freewheelClutch(ModBlock device) {
        var clutch = device.m();
        clutch.fn("coupled", (ctx, args) -> coupled(device));

        clutch.fn("direction", (ctx, args) ->
                ModBlock.rotation(R.valueBox(device.be(), "movementDirection").getValue()));
        clutch.fn("set_direction", (ctx, args) -> {
            int value = ModBlock.rotation(args, 0, "set_direction");
            device.defer("direction", be -> R.valueBox(be, "movementDirection").setValue(value));
            return null;
        });
    }

    private static void pulseGenerator(ModBlock device) {
        var gen = device.m();

        // Running unless isIdle returns exactly true, so a null result counts as running.
        gen.fn("running", (ctx, args) -> !Boolean.TRUE.equals(R.call(device.be(), "isIdle")));
        gen.fn("output", (ctx, args) -> ModReflection.number(R.call(device.be(), "getCurrentSignal")));
        gen.fn("input", (ctx, args) -> ModReflection.number(R.call(device.be(), "getCurrentInput")));

        // The 1-based current instruction, or nil when none is running.
        gen.fn("step", (ctx, args) -> {
            // The field is 0-based and negative when idle; a stored 2 is reported as step 3.
            int step = ((Number) R.get(device.be(), "currentInstruction")).intValue();
            return step < 0 ? null : (double) (step + 1);
        });

        // The program as a list of {type, value?, signal?} tables, the same shape set_instructions takes.
        gen.fn("instructions", (ctx, args) -> {
            var list = new VmTable();
            // "value" is added only for instructions with a paramConfig, and "signal" only when
            // hasSignal is exactly true.
            for (Object instruction : (Vector<?>) R.get(device.be(), "instructions")) {
                var t = new VmTable();
                t.set("type", R.call(instruction, "getId"));
                if (R.get(instruction, "paramConfig") != null) t.set("value", ModReflection.number(R.call(instruction, "getParam")));
                if (Boolean.TRUE.equals(R.get(instruction, "hasSignal"))) t.set("signal", ModReflection.number(R.call(instruction, "getSignal")));
                list.append(t);
            }
            return list;
        });

        // Replaces the whole program and restarts it from the beginning.
        gen.fn("set_instructions", INSTRUCTIONS, (ctx, args) -> {
            // The table is converted and checked now, so errors reach the caller; the callback
            // deserializes a copy of the built list, resets currentInstruction to -1, installs the
            // new instructions, then calls reset.
            ListTag program = program(device.be(), Values.checkTable(args, 0, "set_instructions"));
            device.defer("program", be -> {
                Object instructions = R.callStatic(be, INSTRUCTION, "deserializeAll", program.copy());
                R.set(be, "currentInstruction", -1);
                R.set(be, "instructions", instructions);
                R.call(be, "reset");
            });
            return null;
        });

        // Deferred under its own key, calling the same reset used after loading a program.
        gen.fn("stop", (ctx, args) -> {
            device.defer("stop", be -> R.call(be, "reset"));
            return null;
        });
    }

    /** Builds the program NBT from a {@code set_instructions} table. */
    private static ListTag program(BlockEntity be, VmTable list) {
        // A table with no entries or more than seven is rejected before any entry is read.
        int count = list.length();
        if (count < 1 || count > INSTRUCTIONS) throw new VmError("bad argument #1 to 'set_instructions' (1 to "
                + INSTRUCTIONS + " instructions)");
        var program = new ListTag();
        boolean ended = false;
        // Entries are read 1-based and the loop stops after the first terminal instruction, so
        // later entries are neither checked nor stored.
        for (int i = 1; i <= count && !ended; i++) {
            if (!(list.get(i) instanceof VmTable entry)) throw new VmError("bad instruction #" + i
                    + " to 'set_instructions' (a table {type=, value=, signal=})");
            if (!(entry.get("type") instanceof String type)) throw new VmError(
                    "bad instruction #" + i + " to 'set_instructions' (no type)");

            // The instruction class builds a template from the type string; null means the type is
            // unknown. The template supplies the parameter range, defaults, signal flag and
            // terminal flag used below.
            var template = R.callStatic(be, INSTRUCTION, "create", type);
            if (template == null) throw new VmError("bad instruction #" + i + " to 'set_instructions'"
                    + " (unknown type '" + type + "': output, transform, wait_for, wait_for_min, wait_for_max,"
                    + " wait_for_exact, loop_for, loop_if, loop_if_min, loop_if_max, loop_if_exact, loop, end)");
            var tag = new CompoundTag();
            tag.putString("ID", type);

            // A missing or NaN value falls back to the instruction's default; values are clamped to its range.
            Object config = R.get(template, "paramConfig");
            if (config != null) {
                // With a range of 1 to 60, a value of 75.6 rounds to 76 and is clamped to 60; a
                // missing or NaN value takes the template's getParam default.
                int min = ((Number) R.call(config, "minValue")).intValue();
                int max = ((Number) R.call(config, "maxValue")).intValue();
                double value = entry.get("value") instanceof Double d && !d.isNaN() ? Math.round(d)
                        : ((Number) R.call(template, "getParam")).intValue();
                tag.putInt("Value", (int) Math.max(min, Math.min(max, value)));
            }
            if (Boolean.TRUE.equals(R.get(template, "hasSignal"))) {
                // Signals are clamped to 0 through 15: 20 becomes 15 and -3 becomes 0; a missing
                // or NaN signal takes the template's default.
                double signal = entry.get("signal") instanceof Double d && !d.isNaN() ? Math.round(d)
                        : ((Number) R.call(template, "getSignal")).intValue();
                tag.putInt("Signal", (int) Math.max(0, Math.min(15, signal)));
            }
            program.add(tag);
            // Ends the loop once a terminal instruction has been stored.
            ended = Boolean.TRUE.equals(R.get(template, "terminal"));
        }
        // A program without a terminal instruction gets an end appended while there is room.
        if (!ended && program.size() < INSTRUCTIONS) {
            CompoundTag end = new CompoundTag();
            end.putString("ID", "end");
            program.add(end);
        }
        return program;
    }

    private static void dashboard(ModBlock device) {
        var dashboard = device.m();

        // Reads the four lines as plain strings from the current SignText; signText raises an
        // error if there is none.
        dashboard.fn("lines", (ctx, args) -> {
            var text = signText(device.be());
            var lines = new VmTable();
            for (int i = 0; i < DASHBOARD_LINES; i++) lines.append(text.getMessage(i, false).getString());
            return lines;
        });

        dashboard.fn("set_line", (ctx, args) -> {
            // The line number is 1-based and limited to 1 through 4, and the text is checked
            // against 64 characters, both before anything is queued.
            int line = Values.checkInt(args, 0, "set_line");
            if (line < 1 || line > DASHBOARD_LINES) throw new VmError("bad argument #1 to 'set_line' (line 1 to "
                    + DASHBOARD_LINES + ")");
            String text = Methods.text(args, 1, "set_line", DASHBOARD_LINE_LENGTH);
            device.defer("line " + line, be -> R.call(be, "setLine", line - 1, Component.literal(text)));
            return null;
        });

        dashboard.fn("clear", (ctx, args) -> {
            device.defer("clear", be -> R.call(be, "clearText"));
            return null;
        });

        // Reports the DyeColor's name.
        dashboard.fn("color", (ctx, args) -> signText(device.be()).getColor().getName());
        dashboard.fn("set_color", (ctx, args) -> {
            DyeColor color = ModBlock.dye(args, 0, "set_color");
            // The text is read again inside the callback and the result of setColor is passed to
            // setText.
            device.defer("color", be -> R.call(be, "setText", signText(be).setColor(color)));
            return null;
        });

        // Open unless the "open" property is exactly false, so a missing property reads as open.
        dashboard.fn("open", (ctx, args) -> !Boolean.FALSE.equals(
                ModReflection.property(device.be().getBlockState(), "open")));
    }

    /** The dashboard's current text; an error if it has none yet. */
    private static SignText signText(BlockEntity be) {
        // Any other result of getText, including null, raises "dashboard not ready".
        if (R.call(be, "getText") instanceof SignText text) return text;
        throw new VmError("dashboard not ready");
    }

    private static void linkedLever(ModBlock device) {
        var lever = device.m();
        lever.fn("frequency", (ctx, args) -> ModBlock.frequency(device.be()));
        // Reads LeverBlock.POWERED directly from the block state.
        lever.fn("powered", (ctx, args) -> device.be().getBlockState().getValue(LeverBlock.POWERED));

        // Pulls the lever only when its state differs from the one asked for.
        lever.fn("set_powered", (ctx, args) -> {
            boolean powered = Values.checkBoolean(args, 0, "set_powered");
            device.defer("powered", be -> {
                var state = be.getBlockState();
                var level = be.getLevel();
                // The block, its level and the powered state are checked again when the callback
                // runs, because pulling toggles the lever and would otherwise invert it.
                if (level != null && state.getBlock() instanceof LeverBlock leverBlock
                        && state.getValue(LeverBlock.POWERED) != powered) {
                    leverBlock.pull(state, level, be.getBlockPos(), null);
                }
            });
            return null;
        });
    }

    private static void linkedButton(ModBlock device) {
        var button = device.m();
        button.fn("frequency", (ctx, args) -> ModBlock.frequency(device.be()));
        button.fn("pressed", (ctx, args) -> device.be().getBlockState().getValue(ButtonBlock.POWERED));

        // True when the press is accepted; false while the button is already pressed.
        button.fn("press", (ctx, args) -> {
            // False when the button is already powered, with nothing queued; true means a press
            // was queued, and the callback checks again before pressing.
            if (device.be().getBlockState().getValue(ButtonBlock.POWERED)) return false;
            device.defer("press", be -> {
                var state = be.getBlockState();
                var level = be.getLevel();
                if (level != null && state.getBlock() instanceof ButtonBlock buttonBlock
                        && !state.getValue(ButtonBlock.POWERED)) {
                    buttonBlock.press(state, level, be.getBlockPos(), null);
                }
            });
            return true;
        });
    }

    private static void linkedAnalogLever(ModBlock device) {
        var lever = device.m();
        lever.fn("frequency", (ctx, args) -> ModBlock.frequency(device.be()));
        // The analog lever's state is reported as the signal.
        lever.fn("signal", (ctx, args) -> (double) analogLever(device.be()).getState());

        // Steps the lever one notch at a time until it reaches the requested signal.
        lever.fn("set_signal", (ctx, args) -> {
            // Clamped to 0 through 15 before deferral.
            int signal = Methods.clamped(args, 0, "set_signal", 0, 15);
            device.defer("signal", be -> {
                var analog = analogLever(be);
                int state = analog.getState();
                while (state != signal) {
                    // The argument is true when the target lies below the current state; from 3 to
                    // 5 the loop makes two calls with false.
                    analog.changeState(signal < state);
                    state = analog.getState();
                }
            });
            return null;
        });
    }

    private static AnalogLeverBlockEntity analogLever(BlockEntity be) {
        // Any block entity that is not an AnalogLeverBlockEntity raises a VmError instead of a
        // cast failure.
        if (be instanceof AnalogLeverBlockEntity lever) return lever;
        throw new VmError("this version of Create: Connected has no analog lever");
    }

    private static void linkedThrottleLever(ModBlock device) {
        var lever = device.m();
        lever.fn("frequency", (ctx, args) -> ModBlock.frequency(device.be()));

        lever.fn("signal", (ctx, args) -> {
            var be = device.be();
            // The raw lever state is turned back into the signal sent, undoing any inversion.
            return (double) throttleState(be, ((Number) R.call(be, "getState")).intValue());
        });

        lever.fn("set_signal", (ctx, args) -> {
            int signal = Methods.clamped(args, 0, "set_signal", 0, 15);
            // The requested signal is mapped through throttleState, so an inverted lever is given
            // the complement.
            device.defer("signal", be -> R.call(be, "setSignal", throttleState(be, signal)));
            return null;
        });
    }

    /** {@code setSignal}'s argument for the signal a lever should send: an inverted one takes the complement. */
    static int throttleState(BlockEntity lever, int signal) {
        // The mapping is its own inverse: an inverted lever asked for 4 gets state 11, and reading
        // 11 back gives 4.
        return Boolean.TRUE.equals(ModReflection.property(lever.getBlockState(), "inverted")) ? 15 - signal : signal;
    }

    private static void kineticBridge(ModBlock device) {
        var bridge = device.m();

        bridge.fn("stress_impact", (ctx, args) -> {
            var be = device.be();
            // The stored stressMultiplier step is turned into an impact by the bridge box's static
            // convertValue.
            return ModReflection.number(R.callStatic(be, BRIDGE_BOX, "convertValue",
                    R.valueBox(be, "stressMultiplier").getValue()));
        });
        bridge.fn("set_stress_impact", (ctx, args) -> {
            double impact = ModBlock.finite(args, 0, "set_stress_impact");
            // Ten scroll steps per doubling of the impact; returns the impact that will actually be set.
            int value = impact <= 1.0 ? 0
                    : (int) Math.min(MAX_BRIDGE_VALUE, Math.round(10.0 * Math.log(impact) / Math.log(2.0)));
            // Ten times log2 of the impact, rounded: 4 gives 20, 1 or less gives 0, and 100,000
            // gives 166, capped at 160. The value returned comes from convertValue on the step
            // just computed, not from reading the bridge back.
            BlockEntity target = device.be();
            device.defer("stress impact", be -> R.valueBox(be, "stressMultiplier").setValue(value));
            return ModReflection.number(R.callStatic(target, BRIDGE_BOX, "convertValue", value));
        });
    }
}
