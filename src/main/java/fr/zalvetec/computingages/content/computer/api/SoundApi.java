package fr.zalvetec.computingages.content.computer.api;

import fr.zalvetec.computingages.compat.VehicleCompat;
import fr.zalvetec.computingages.content.computer.ComputerBlockEntity;
import fr.zalvetec.computingages.content.computer.ComputerHost;
import fr.zalvetec.computingages.content.computer.sound.SpeakerBlock;
import fr.zalvetec.computingages.vm.NativeFunction;
import fr.zalvetec.computingages.vm.Values;
import fr.zalvetec.computingages.vm.VmError;
import fr.zalvetec.computingages.vm.VmTable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.phys.Vec3;

/**
 * {@code sound}: note-block notes and registered sound events, played through an
 * {@link Output} such as a Speaker next to the computer or the entity carrying it.
 *
 * <p>Throws a {@link VmError} when the output has nowhere to play the sound.
 */
public final class SoundApi {

    /** Sounds one tick may play. */
    public static final int MAX_PER_TICK = 8;

    /** Loudest volume a program may ask for. */
    private static final double MAX_VOLUME = 3.0;

    /** Pitch range accepted by {@code play}. */
    private static final double MIN_PITCH = 0.5, MAX_PITCH = 2.0;

    /** Longest sound name that is looked up. */
    private static final int MAX_NAME = 256;

    /** Tunable note-block instruments by serialized name, in declaration order. */
    private static final Map<String, NoteBlockInstrument> INSTRUMENTS = new LinkedHashMap<>();

    static {
        // Only tunable instruments are kept, so `note` rejects the others and `instruments()`
        // never lists them. The linked map keeps enum order for that list and for the error
        // message.
        for (NoteBlockInstrument instrument : NoteBlockInstrument.values())
            if (instrument.isTunable())
                INSTRUMENTS.put(instrument.getSerializedName(), instrument);
    }

    private SoundApi() {}

    /** A sink the api can play sounds on. */
    @FunctionalInterface
    public interface Output {
        /** Plays a sound; false when there is nowhere to play it. */
        boolean play(Holder<SoundEvent> sound, float volume, float pitch, double note);
    }

    /**
     * @param output plays the sounds; {@code note} is the note given to an
     *               instrument (0-24), or -1 for anything that was not played as one.
     */
    public static Map<String, NativeFunction> create(ComputerHost host, Output output) {
        Map<String, NativeFunction> f = new LinkedHashMap<>();
        // One counter is shared by `note` and `play`, so both draw on the same MAX_PER_TICK budget
        // for this computer. Long.MIN_VALUE never equals a game tick, so the first call always
        // resets it.
        long[] played = {Long.MIN_VALUE, 0}; // game tick, sounds played in it

        // sound.note(instrument, note[, volume]) - one tuned note-block note.
        // Volume defaults to 1.
        f.put("note", (ctx, args) -> {
            String name = Values.checkString(args, 0, "note");
            NoteBlockInstrument instrument = INSTRUMENTS.get(name);
            if (instrument == null)
                throw new VmError("unknown instrument '" + clip(name) + "' ("
                    + String.join(", ", INSTRUMENTS.keySet()) + ")");
            // Note 12 is the sound's own pitch: 2^((n-12)/12) gives 0.5 at note 0, 1.0 at 12 and
            // 2.0 at 24.
            double note = clamp(Values.checkNumber(args, 1, "note"), 0, 24);
            float volume = (float) clamp(Values.optNumber(args, 2, "note", 1), 0, MAX_VOLUME);
            return play(host, output, played, instrument.getSoundEvent(), volume,
                (float) Math.pow(2, (note - 12) / 12), note);
        });

        // sound.play(id[, volume[, pitch]]) - any registered sound event by name.
        // Pitch 1 is the sound's own.
        f.put("play", (ctx, args) -> {
            Holder<SoundEvent> sound = sound(Values.checkString(args, 0, "play"));
            float volume = (float) clamp(Values.optNumber(args, 1, "play", 1), 0, MAX_VOLUME);
            float pitch = (float) clamp(Values.optNumber(args, 2, "play", 1), MIN_PITCH, MAX_PITCH);
            return play(host, output, played, sound, volume, pitch, -1);
        });

        // sound.instruments() - the instrument names `note` accepts.
        f.put("instruments", (ctx, args) -> VmTable.of(INSTRUMENTS.keySet().toArray()));

        return f;
    }

    /** Clamps to the bounds; NaN becomes the lower bound. */
    private static double clamp(double value, double min, double max) {
        // Every comparison with NaN is false, so NaN falls through to min.
        return value > max ? max : value >= min ? value : min;
    }

    /**
     * Plays one sound within the per-tick budget; throws when nothing will carry it.
     *
     * @return false once the budget for this tick is spent.
     */
    private static boolean play(ComputerHost host, Output output, long[] played,
                                Holder<SoundEvent> sound, float volume, float pitch, double note) {
        long now = host.getLevel().getGameTime();
        // Any change of tick resets the count, even if game time goes backwards.
        if (played[0] != now) {
            played[0] = now;
            played[1] = 0;
        }
        // A spent budget returns false without trying the output, so a missing Speaker only throws
        // while budget remains.
        if (played[1] >= MAX_PER_TICK) return false;
        if (!output.play(sound, volume, pitch, note))
            throw new VmError("no speaker: put a Speaker against the computer");
        // Counted only after a successful play; a failed play throws and uses no budget.
        played[1]++;
        return true;
    }

    private static Holder<SoundEvent> sound(String name) {
        // Over-long names are never parsed. tryParse gives null for a malformed id, which ends in
        // the same "unknown sound" error.
        ResourceLocation id = name.length() > MAX_NAME ? null : ResourceLocation.tryParse(name);
        Optional<Holder.Reference<SoundEvent>> sound = id == null ? Optional.empty()
            : BuiltInRegistries.SOUND_EVENT.getHolder(id);
        if (sound.isEmpty()) throw new VmError("unknown sound '" + clip(name) + "'");
        return sound.get();
    }

    private static String clip(String name) {
        // Caps the program's text in error messages at 64 characters plus "...".
        return name.length() > 64 ? name.substring(0, 64) + "..." : name;
    }

    /** The Speaker on one of the computer's sides, if any. */
    public static BlockPos speaker(ComputerBlockEntity computer) {
        Level level = computer.getLevel();
        // The first side in RedstoneApi.SIDES order that holds a Speaker wins. The isLoaded check
        // keeps getBlockState off unloaded positions.
        for (String side : RedstoneApi.SIDES) {
            BlockPos pos = computer.getBlockPos().relative(computer.absolute(side));
            if (level.isLoaded(pos) && level.getBlockState(pos).getBlock() instanceof SpeakerBlock)
                return pos;
        }
        return null;
    }

    /** Plays from a Speaker next to the computer, at the Speaker's world position. */
    public static Output speakers(ComputerBlockEntity computer) {
        return (sound, volume, pitch, note) -> {
            // Looked up again on every sound, so placing or breaking a Speaker takes effect at
            // once.
            BlockPos speaker = speaker(computer);
            if (speaker == null) return false;
            Level level = computer.getLevel();
            Vec3 at = VehicleCompat.worldPosition(level, speaker);
            level.playSeededSound(null, at.x, at.y, at.z, sound, SoundSource.RECORDS, volume, pitch,
                level.random.nextLong());
            // Instrument notes also show a note particle above the Speaker.
            if (note >= 0 && level instanceof ServerLevel server)
                server.sendParticles(ParticleTypes.NOTE,
                    at.x, at.y + 0.7, at.z, 0, note / 24, 0, 0, 1);
            // Count 0 makes the x offset the particle's colour value: note/24 runs 0..1, note 12
            // gives 0.5.
            return true;
        };
    }

    /** Plays at the entity carrying the computer. */
    public static Output carried(Supplier<? extends Entity> carrier) {
        return (sound, volume, pitch, note) -> {
            // This output never returns false, so a carried computer never throws "no speaker".
            // The supplier must not return null.
            Entity player = carrier.get();
            player.level().playSeededSound(null, player, sound, SoundSource.RECORDS, volume, pitch,
                player.getRandom().nextLong());
            return true;
        };
    }
}
