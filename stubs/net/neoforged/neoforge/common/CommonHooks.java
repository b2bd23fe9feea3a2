// Stand-in for NeoForge 1.21.1 (net.neoforged.neoforge): a plain version of the members this project calls.
package net.neoforged.neoforge.common;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class CommonHooks {
    /** Returns the note to set, or -1 when the change is vetoed; nothing vetoes it here. */
    public static int onNoteChange(Level level, BlockPos pos, BlockState state, int oldNote, int newNote) {
        return newNote;
    }
}
