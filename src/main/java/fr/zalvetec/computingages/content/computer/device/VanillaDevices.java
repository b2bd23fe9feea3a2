package fr.zalvetec.computingages.content.computer.device;

import fr.zalvetec.computingages.vm.VmError;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.NoteBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.neoforged.neoforge.common.CommonHooks;

/**
 * Devices for vanilla blocks; currently the note block.
 */
final class VanillaDevices
{
    private VanillaDevices()
    {
    }

    /** The vanilla device types. */
    static final List<Device> ALL = List.of(
            Device.of("note_block",
                    dev -> dev.state().getBlock() instanceof NoteBlock,
                    VanillaDevices::noteBlock));

    /** Deferral key for a note write at one position. */
    private record NoteWrite(BlockPos pos)
    {
    }

    /** Deferral key for a play at one position. */
    private record NotePlay(BlockPos pos)
    {
    }

    /**
     * {@code note}, {@code instrument}, {@code set_note} (0-24, through the CommonHooks note event so
     * other mods can veto or change it) and {@code play}. Writes and plays are deferred and re-check
     * the block when they run.
     */
    private static void noteBlock(Methods m)
    {
        // The note, 0 to 24, is returned as a Lua number.
        m.fn("note", (ctx, args) -> (double) noteBlockState(m).getValue(NoteBlock.NOTE).intValue());
        m.fn("instrument",
                (ctx, args) -> noteBlockState(m).getValue(NoteBlock.INSTRUMENT).getSerializedName());
        m.fn("set_note", (ctx, args) -> {
            int note = Methods.clamped(args, 0, "set_note", 0, 24);
            // The block is re-checked at execution time as well.
            noteBlockState(m); // reject a removed block now, not after the deferral
            DeviceAdapters.Location at = m.at();
            // The key is a record of the position, so two writes at the same position give equal
            // keys.
            m.computer().defer(new NoteWrite(at.pos()), () -> {
                // Re-read at execution time: the block may be unloaded or gone by then, which is a
                // silent no-op.
                Level level = at.level();
                BlockState state = level.isLoaded(at.pos()) ? level.getBlockState(at.pos()) : null;
                // An unchanged note is skipped, so no note event fires and no block update is
                // sent.
                if (state == null || !(state.getBlock() instanceof NoteBlock)
                        || state.getValue(NoteBlock.NOTE) == note) return;
                // The hook can veto the change, in which case it returns -1.
                int tuned = CommonHooks.onNoteChange(level, at.pos(), state,
                        state.getValue(NoteBlock.NOTE), note);
                // Flag 3 notifies neighbours and sends the change to clients.
                if (tuned >= 0) level.setBlock(at.pos(), state.setValue(NoteBlock.NOTE, tuned), 3);
            });
            return null;
        });
        m.fn("play", (ctx, args) -> {
            // True means the play was queued. The deferred run can still do nothing if the block
            // changed.
            if (!sounds(m.at(), noteBlockState(m))) return false;
            // Deferred; the block and the space above it are checked again when it runs.
            DeviceAdapters.Location at = m.at();
            m.computer().defer(new NotePlay(at.pos()), () -> {
                Level level = at.level();
                BlockState state = level.isLoaded(at.pos()) ? level.getBlockState(at.pos()) : null;
                if (state == null) return;
                Block current = state.getBlock();
                if (!(current instanceof NoteBlock block) || !sounds(at, state)) return;
                // Event 0 makes the note block sound its note.
                level.blockEvent(at.pos(), block, 0, 0);
                // This is the game event that listeners such as sculk sensors react to.
                level.gameEvent(null, GameEvent.NOTE_BLOCK_PLAY, at.pos());
            });
            return true;
        });
    }

    /** The current state, failing if the block is no longer a note block. */
    private static BlockState noteBlockState(Methods m)
    {
        BlockState state = m.state();
        if (!(state.getBlock() instanceof NoteBlock))
            throw new VmError("note block removed");
        return state;
    }

    /** The vanilla rule: the instrument works with a block above, or the block above is air. */
    private static boolean sounds(DeviceAdapters.Location at, BlockState state)
    {
        // Instruments such as mob heads sound regardless of the block above.
        return state.getValue(NoteBlock.INSTRUMENT).worksAboveNoteBlock()
                || at.level().getBlockState(at.pos().above()).isAir();
    }
}
