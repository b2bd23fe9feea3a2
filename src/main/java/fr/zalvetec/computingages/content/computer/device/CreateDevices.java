/*
 * Lets a computer's VM read and drive Create machines: each entry in ALL pairs a device name with
 * a match rule and a setup method that registers callable functions on a Methods object. Reads
 * come straight from the block entity at call time. Arguments are checked when a function is
 * called; motor, controller, gearshift, nixie and display-update writes are then queued with
 * computer().defer under a Write key, and each queued task re-checks that the block is still
 * loaded and of the expected type. Sticker changes and display-link text edits apply immediately,
 * and the display-link functions share one cursor per registration.
 */
package fr.zalvetec.computingages.content.computer.device;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.content.contraptions.chassis.StickerBlock;
import com.simibubi.create.content.contraptions.chassis.StickerBlockEntity;
import com.simibubi.create.content.kinetics.gauge.SpeedGaugeBlockEntity;
import com.simibubi.create.content.kinetics.gauge.StressGaugeBlockEntity;
import com.simibubi.create.content.kinetics.motor.CreativeMotorBlockEntity;
import com.simibubi.create.content.kinetics.speedController.SpeedControllerBlockEntity;
import com.simibubi.create.content.kinetics.transmission.sequencer.Instruction;
import com.simibubi.create.content.kinetics.transmission.sequencer.InstructionSpeedModifiers;
import com.simibubi.create.content.kinetics.transmission.sequencer.SequencedGearshiftBlockEntity;
import com.simibubi.create.content.kinetics.transmission.sequencer.SequencerInstructions;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkBlockEntity;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.redstone.displayLink.target.DisplayTargetStats;
import com.simibubi.create.content.redstone.link.LinkBehaviour;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlock;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler;
import com.simibubi.create.content.redstone.nixieTube.NixieTubeBlock;
import com.simibubi.create.content.redstone.nixieTube.NixieTubeBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.infrastructure.config.AllConfigs;

import fr.zalvetec.computingages.content.computer.api.LinkApi;
import fr.zalvetec.computingages.registry.CADisplaySources;
import fr.zalvetec.computingages.vm.Values;
import fr.zalvetec.computingages.vm.VmError;
import fr.zalvetec.computingages.vm.VmTable;

import java.util.List;
import java.util.Locale;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * The Create machines a computer can drive, one {@link Device} each.
 */
final class CreateDevices {

    /**
     * Holds only static members and is never instantiated.
     */
    private CreateDevices() {
    }

    /**
     * Symmetric bound passed to Methods.clamped for set_generated_speed, so the motor range is
     * -256 to 256.
     */
    private static final int MAX_RPM = 256;
    /**
     * Upper limit on a gearshift step's size, applied after the sign is dropped.
     */
    private static final int MAX_STEP = 100_000;
    private static final int MAX_LINES = 64;
    /**
     * Width limit for each stored display line; the cursor column may equal it, one past the last
     * cell, after which writes add nothing.
     */
    private static final int MAX_COLUMNS = 256;

    /** Identifies a deferred write: what it sets and at which block. */
    private record Write(String what, BlockPos pos) {
    }

    /**
     * The redstone link is matched by its block in the state, so is_receiver can read the RECEIVER
     * property; every other entry is matched by its block entity class.
     */
    static final List<Device> ALL = List.of(
            Device.of("redstone_link",
                    p -> p.state().getBlock() instanceof RedstoneLinkBlock, CreateDevices::redstoneLink),
            Device.ofBlockEntity("creative_motor", CreativeMotorBlockEntity.class, CreateDevices::creativeMotor),
            Device.ofBlockEntity("speed_controller", SpeedControllerBlockEntity.class,
                    CreateDevices::speedController),
            Device.ofBlockEntity("speedometer", SpeedGaugeBlockEntity.class, CreateDevices::speedometer),
            Device.ofBlockEntity("stressometer", StressGaugeBlockEntity.class, CreateDevices::stressometer),
            Device.ofBlockEntity("sequenced_gearshift", SequencedGearshiftBlockEntity.class,
                    CreateDevices::sequencedGearshift),
            Device.ofBlockEntity("sticker", StickerBlockEntity.class, CreateDevices::sticker),
            Device.ofBlockEntity("display_link", DisplayLinkBlockEntity.class, CreateDevices::displayLink),
            Device.ofBlockEntity("nixie_tube", NixieTubeBlockEntity.class, CreateDevices::nixieTube));

    // ---- redstone link --------------------------------------------------------------------

    private static Couple<RedstoneLinkNetworkHandler.Frequency> linkFrequency(Methods m) {
        // The link behaviour is looked up on the block entity; a missing one becomes a VM error
        // instead of a null dereference later.
        LinkBehaviour link = BlockEntityBehaviour.get(m.at().blockEntity(), LinkBehaviour.TYPE);
        if (link == null) {
            throw new VmError("redstone link not ready");
        }
        // The network key is a pair of frequencies, and this pair identifies the channel for get
        // and set.
        return link.getNetworkKey();
    }

    private static void redstoneLink(Methods m) {
        // Returns a table whose a and b fields hold the item ids of the two frequencies, in the
        // pair's order.
        m.fn("frequency", (ctx, args) -> {
            Couple<RedstoneLinkNetworkHandler.Frequency> key = linkFrequency(m);
            VmTable t = new VmTable();
            t.set("a", LinkApi.itemId(key.getFirst()));
            t.set("b", LinkApi.itemId(key.getSecond()));
            return t;
        });
        m.fn("is_receiver", (ctx, args) -> {
            BlockState state = m.state();
            // The block is re-checked because the state may no longer be a link; in that case the
            // answer is false rather than an error.
            return state.getBlock() instanceof RedstoneLinkBlock
                    && state.getValue(RedstoneLinkBlock.RECEIVER);
        });
        // Reads the channel's value from the computer's link state for this frequency pair and
        // returns it as a number.
        m.fn("get", (ctx, args) -> (double) m.computer().links().get(linkFrequency(m)));
        m.fn("set", (ctx, args) -> {
            // Passes the raw arguments and the function name on to the computer's link state,
            // which takes care of the argument.
            m.computer().links().set(linkFrequency(m), args, "set");
            return null;
        });
    }

    // ---- creative motor -------------------------------------------------------------------

    private static void creativeMotor(Methods m) {
        // Reads the motor's configured speed now, not any value still waiting in the defer queue.
        m.fn("generated_speed", (ctx, args) ->
                (double) m.be(CreativeMotorBlockEntity.class, "creative motor").generatedSpeed.getValue());
        m.fn("set_generated_speed", (ctx, args) -> {
            // Called only for its check, so a missing motor raises an error before anything is
            // queued.
            m.be(CreativeMotorBlockEntity.class, "creative motor");
            int rpm = Methods.clamped(args, 0, "set_generated_speed", -MAX_RPM, MAX_RPM);
            // The location is captured now so the deferred task targets this block even if the
            // device binding changes.
            DeviceAdapters.Location at = m.at();
            m.computer().defer(new Write("motor", at.pos()), () -> {
                // The task runs later, so the chunk may be unloaded or the motor gone; in either
                // case the write is dropped silently.
                if (at.level().isLoaded(at.pos())
                        && at.blockEntity() instanceof CreativeMotorBlockEntity motor) {
                    motor.generatedSpeed.setValue(rpm);
                }
            });
            return null;
        });
    }

    // ---- speed controller -----------------------------------------------------------------

    private static void speedController(Methods m) {
        m.fn("target_speed", (ctx, args) ->
                (double) m.be(SpeedControllerBlockEntity.class, "speed controller").targetSpeed
                        .getValue());
        m.fn("set_target_speed", (ctx, args) -> {
            m.be(SpeedControllerBlockEntity.class, "speed controller");
            // The limit comes from Create's server config, so the accepted range follows the
            // server's maximum rotation speed.
            int max = AllConfigs.server().kinetics.maxRotationSpeed.get();
            int rpm = Methods.clamped(args, 0, "set_target_speed", -max, max);
            DeviceAdapters.Location at = m.at();
            m.computer().defer(new Write("controller", at.pos()), () -> {
                if (at.level().isLoaded(at.pos())
                        && at.blockEntity() instanceof SpeedControllerBlockEntity controller) {
                    controller.targetSpeed.setValue(rpm);
                }
            });
            return null;
        });
    }

    // ---- speedometer / stressometer ------------------------------------------------------

    private static void speedometer(Methods m) {
        // Returns the gauge's current speed as a VM number.
        m.fn("speed", (ctx, args) -> (double) m.be(SpeedGaugeBlockEntity.class, "speedometer").getSpeed());
    }

    private static void stressometer(Methods m) {
        // Stress and capacity are read from the gauge's view of its kinetic network.
        m.fn("stress", (ctx, args) ->
                (double) m.be(StressGaugeBlockEntity.class, "stressometer").getNetworkStress());
        m.fn("capacity", (ctx, args) ->
                (double) m.be(StressGaugeBlockEntity.class, "stressometer").getNetworkCapacity());
    }

    // ---- sequenced gearshift --------------------------------------------------------------

    private static void sequencedGearshift(Methods m) {
        // rotate builds a turn-by-angle step and move a turn-by-distance step; both go through
        // instruction.
        m.fn("rotate", (ctx, args) -> {
            instruction(m, SequencerInstructions.TURN_ANGLE, args, "rotate");
            return null;
        });
        m.fn("move", (ctx, args) -> {
            instruction(m, SequencerInstructions.TURN_DISTANCE, args, "move");
            return null;
        });
        // True while the gearshift is executing a program, i.e. not idle.
        m.fn("running", (ctx, args) ->
                !m.be(SequencedGearshiftBlockEntity.class, "sequenced gearshift").isIdle());
    }

    private static void instruction(Methods m, SequencerInstructions type, Object[] args, String fname) {
        m.be(SequencedGearshiftBlockEntity.class, "sequenced gearshift");
        // The sign is dropped, then the size is capped: -150000 becomes 150000, then 100000.
        // Direction can only come from the modifier.
        int value = Math.min(MAX_STEP, Math.abs(Values.checkInt(args, 0, fname)));
        // The second argument defaults to 1; only 1, 2, -1 and -2 pass the check below.
        int modifier = Values.optInt(args, 1, fname, 1);
        if (modifier != 1 && modifier != 2 && modifier != -1 && modifier != -2) {
            throw new VmError("bad argument #2 to '" + fname + "' (speed multiplier 1, 2, -1 or -2)");
        }
        // Replaces the gearshift's program with this single step and runs it.
        DeviceAdapters.Location at = m.at();
        m.computer().defer(new Write("gearshift", at.pos()), () -> {
            if (at.level().isLoaded(at.pos())
                    && at.blockEntity() instanceof SequencedGearshiftBlockEntity gearshift) {
                // The existing program is cleared first so the new step runs alone.
                gearshift.getInstructions().clear();
                gearshift.getInstructions().add(new Instruction(type,
                        InstructionSpeedModifiers.getByModifier(modifier), value));
                // The END instruction stops the sequence after the single step.
                gearshift.getInstructions().add(new Instruction(SequencerInstructions.END));
                // Starts the program at its first instruction.
                gearshift.run(0);
            }
        });
    }

    // ---- sticker ----------------------------------------------------------------------------

    private static void sticker(Methods m) {
        // Reports the EXTENDED block-state flag, not the block entity's animation progress.
        m.fn("extended", (ctx, args) -> m.be(StickerBlockEntity.class, "sticker").isBlockStateExtended());
        m.fn("attached", (ctx, args) -> {
            StickerBlockEntity sticker = m.be(StickerBlockEntity.class, "sticker");
            // Attachment is only reported while the sticker is extended.
            return sticker.isBlockStateExtended() && sticker.isAttachedToBlock();
        });
        m.fn("extend", (ctx, args) -> setExtended(m, true));
        m.fn("retract", (ctx, args) -> setExtended(m, false));
        m.fn("toggle", (ctx, args) -> {
            m.be(StickerBlockEntity.class, "sticker");
            BlockState state = m.state();
            // Returns false when the block is no longer a sticker; otherwise the toggle always
            // differs from the current state, so it reports true unless setExtended refuses.
            return state.getBlock() instanceof StickerBlock
                    && setExtended(m, !state.getValue(StickerBlock.EXTENDED));
        });
    }

    /**
     * Writes the block state right away, only when the value changes; returns whether it did.
     */
    private static boolean setExtended(Methods m, boolean extended) {
        m.be(StickerBlockEntity.class, "sticker");
        BlockState state = m.state();
        // Returning false here keeps extend and retract from rewriting a state that already
        // matches.
        if (!(state.getBlock() instanceof StickerBlock)
                || state.getValue(StickerBlock.EXTENDED) == extended) {
            return false;
        }
        // Flag 2 sends the change to clients without a neighbour update.
        m.at().level().setBlock(m.at().pos(), state.setValue(StickerBlock.EXTENDED, extended), 2);
        return true;
    }

    // ---- display link -----------------------------------------------------------------------

    private static void displayLink(Methods m) {
        // Zero-based column and line of the cursor, shared by the functions below.
        int[] cursor = {0, 0};
        // Coordinates are 1-based; x is capped at 257 and y at 64 before conversion, so
        // set_cursor(300, 100) stores {256, 63}.
        m.fn("set_cursor", (ctx, args) -> {
            int x = Values.checkInt(args, 0, "set_cursor");
            int y = Values.checkInt(args, 1, "set_cursor");
            if (x < 1 || y < 1) {
                throw new VmError("bad argument to 'set_cursor' (the cursor starts at 1, 1)");
            }
            cursor[0] = Math.min(x, MAX_COLUMNS + 1) - 1;
            cursor[1] = Math.min(y, MAX_LINES) - 1;
            return null;
        });
        m.fn("cursor", (ctx, args) -> {
            VmTable t = new VmTable();
            // The stored zero-based cursor is reported back as 1-based.
            t.set("x", (double) (cursor[0] + 1));
            t.set("y", (double) (cursor[1] + 1));
            return t;
        });
        m.fn("size", 4, (ctx, args) -> {
            DisplayLinkBlockEntity link = link(m);
            // Gathered data is refreshed first so activeTarget reflects the block the link
            // currently points at.
            link.updateGatheredData();
            if (link.activeTarget == null) {
                throw new VmError("the display link points at nothing it can write on");
            }
            // Rows and columns come from the target's own stats, not from MAX_LINES or
            // MAX_COLUMNS.
            DisplayTargetStats stats = link.activeTarget.provideStats(
                    new DisplayLinkContext(m.at().level(), link));
            VmTable t = new VmTable();
            t.set("rows", (double) stats.maxRows());
            t.set("columns", (double) stats.maxColumns());
            return t;
        });
        m.fn("write", (ctx, args) -> {
            DisplayLinkBlockEntity link = link(m);
            // Any VM value is accepted and converted to its string form.
            String text = Values.tostring(Values.arg(args, 0));
            // Type 8 selects string entries from the source config's line list.
            ListTag lines = link.getSourceConfig().getList("ComputerSourceList", 8);
            // Missing lines up to the cursor line are filled with empty strings so the cursor
            // index exists.
            while (lines.size() <= cursor[1]) {
                lines.add(StringTag.valueOf(""));
            }
            StringBuilder line = new StringBuilder(lines.getString(cursor[1]));
            // Pad to the cursor column, then lay the text on top. A write never truncates what
            // lies beyond its own end.
            while (line.length() < cursor[0]) {
                line.append(' ');
            }
            // The write stops at the width limit: with the cursor at 250 and a 10-character text,
            // end is 256 and only 6 characters are placed.
            int end = Math.min(MAX_COLUMNS, cursor[0] + text.length());
            if (end > cursor[0]) {
                // The replaced range ends at the shorter of the line and the text, so over
                // "abcdef" with the cursor at 1, "XY" gives "aXYdef".
                line.replace(cursor[0], Math.min(line.length(), end),
                        text.substring(0, end - cursor[0]));
            }
            // Lines longer than the limit are cut.
            String stored = line.length() > MAX_COLUMNS ? line.substring(0, MAX_COLUMNS) : line.toString();
            lines.set(cursor[1], StringTag.valueOf(stored));
            // The list is put back and the block entity marked changed so the edit is saved.
            link.getSourceConfig().put("ComputerSourceList", lines);
            link.setChanged();
            // The cursor moves past the text on the same line and never beyond the width limit.
            cursor[0] = Math.min(MAX_COLUMNS, cursor[0] + text.length());
            return null;
        });
        // Blanks only the cursor's line, and only if it exists; the cursor does not move.
        m.fn("clear_line", (ctx, args) -> {
            DisplayLinkBlockEntity link = link(m);
            ListTag lines = link.getSourceConfig().getList("ComputerSourceList", 8);
            if (lines.size() > cursor[1]) {
                lines.set(cursor[1], StringTag.valueOf(""));
                link.getSourceConfig().put("ComputerSourceList", lines);
                link.setChanged();
            }
            return null;
        });
        m.fn("clear", (ctx, args) -> {
            DisplayLinkBlockEntity link = link(m);
            // Replaces the whole line list with an empty one; the cursor is left where it was.
            link.getSourceConfig().put("ComputerSourceList", new ListTag());
            link.setChanged();
            return null;
        });
        m.fn("update", (ctx, args) -> {
            // Called for its check and to install the computer source before queuing.
            link(m);
            DeviceAdapters.Location at = m.at();
            m.computer().defer(new Write("display", at.pos()), () -> {
                if (at.level().isLoaded(at.pos())
                        && at.blockEntity() instanceof DisplayLinkBlockEntity link) {
                    // Ticking the source pushes the stored lines to the display target.
                    link.tickSource();
                }
            });
            return null;
        });
    }

    /**
     * Puts our display source on the link when it has none and the block it reads from offers
     * it.
     */
    private static DisplayLinkBlockEntity link(Methods m) {
        DisplayLinkBlockEntity link = m.be(DisplayLinkBlockEntity.class, "display link");
        DisplaySource ours = CADisplaySources.COMPUTER_OUTPUT.get();
        Level level = m.at().level();
        BlockPos source = link.getSourcePosition();
        // The source is only set when none is active, the source block is loaded and that block
        // offers the computer output source, so another source is never replaced.
        if (link.activeSource == null && level.isLoaded(source)
                && DisplaySource.getAll(level, source).contains(ours)) {
            link.activeSource = ours;
            // Notifies the block entity after the assignment so the new source takes effect.
            link.notifyUpdate();
        }
        return link;
    }

    // ---- nixie tube ------------------------------------------------------------------------

    private static void nixieTube(Methods m) {
        m.fn("set_text", (ctx, args) -> {
            m.be(NixieTubeBlockEntity.class, "nixie tube");
            // The text is taken through Methods.text with 64 as its last argument.
            String text = Methods.text(args, 0, "set_text", 64);
            // The colour is optional: a nil second argument leaves it null, so only the text
            // changes.
            DyeColor color = Values.arg(args, 1) == null ? null
                    : dye(Values.checkString(args, 1, "set_text"), 2, "set_text");
            DeviceAdapters.Location at = m.at();
            // Both values are resolved now; the queued task receives them unchanged.
            m.computer().defer(new Write("nixie", at.pos()), () -> nixies(at, text, color));
            return null;
        });
        m.fn("set_color", (ctx, args) -> {
            m.be(NixieTubeBlockEntity.class, "nixie tube");
            DyeColor color = dye(Values.checkString(args, 0, "set_color"), 1, "set_color");
            DeviceAdapters.Location at = m.at();
            // A null text tells nixies to recolour only.
            m.computer().defer(new Write("nixie color", at.pos()), () -> nixies(at, null, color));
            return null;
        });
    }

    private static DyeColor dye(String name, int argument, String fname) {
        // Matching ignores case and accepts the British spelling: "Light_Grey" becomes
        // "light_gray".
        String id = name.toLowerCase(Locale.ROOT).replace("grey", "gray");
        // An unknown name yields null, which becomes an error listing the accepted colours.
        DyeColor color = DyeColor.byName(id, null);
        if (color == null) {
            throw new VmError("bad argument #" + argument + " to '" + fname
                    + "' (a dye colour: white, orange, magenta, light_blue, yellow, lime, pink, gray,"
                    + " light_gray, cyan, purple, blue, brown, green, red, black)");
        }
        return color;
    }

    /**
     * Applies the text and/or colour along the run of nixie tubes starting at the location; a
     * null argument leaves that part untouched. Every cell is recoloured from the first tube's
     * state.
     */
    private static void nixies(DeviceAdapters.Location at, String text, DyeColor color) {
        Level level = at.level();
        // The check runs again because this executes later; a vanished or unloaded tube makes the
        // call a silent no-op.
        if (!level.isLoaded(at.pos()) || !(level.getBlockState(at.pos()).getBlock() instanceof NixieTubeBlock)) {
            return;
        }
        // Because every cell is given this one state with a new colour, the other tubes' own
        // block-state properties are replaced by the first tube's.
        BlockState state = level.getBlockState(at.pos());
        // The text is turned into JSON once, using the level's registry access, and shared by
        // every cell.
        String json = text == null ? null
                : Component.Serializer.toJson(Component.literal(text), level.registryAccess());
        // Each tube in the run receives the same JSON with its own index for displayCustomText.
        NixieTubeBlock.walkNixies(level, at.pos(), true, (pos, index) -> {
            if (json != null && level.getBlockEntity(pos) instanceof NixieTubeBlockEntity nixie) {
                nixie.displayCustomText(json, index);
            }
            if (color != null) {
                level.setBlockAndUpdate(pos, NixieTubeBlock.withColor(state, color));
            }
        });
    }
}
