// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;

public class NoteBlock extends Block {
    public static final EnumProperty<NoteBlockInstrument> INSTRUMENT = BlockStateProperties.NOTEBLOCK_INSTRUMENT;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
    public static final IntegerProperty NOTE = BlockStateProperties.NOTE;

    public NoteBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState()
                .setValue(INSTRUMENT, NoteBlockInstrument.HARP)
                .setValue(NOTE, 0)
                .setValue(POWERED, false));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return setInstrument(context.getLevel(), context.getClickedPos(), defaultBlockState());
    }

    /** The block above or below changed: the instrument follows it. */
    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock,
            BlockPos neighborPos, boolean movedByPiston) {
        // Minecraft also reads the neighbour signal here, plays the note when the signal turns on
        // and keeps POWERED in step with it, while this stub never reads the signal or changes
        // POWERED.
        BlockState tuned = setInstrument(level, pos, state);
        if (tuned != state) {
            level.setBlock(pos, tuned, Block.UPDATE_ALL);
        }
    }

    /** Plays its instrument at its centre, a tunable one at its note's pitch (12 is the sound's own). */
    @Override
    protected boolean triggerEvent(BlockState state, Level level, BlockPos pos, int id, int param) {
        NoteBlockInstrument instrument = state.getValue(INSTRUMENT);
        float pitch = instrument.isTunable() ? (float) Math.pow(2, (state.getValue(NOTE) - 12) / 12.0) : 1;
        // Minecraft also shows a note particle for a tunable instrument, while this stub only
        // plays the sound.
        level.playSeededSound(null, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, instrument.getSoundEvent(),
                SoundSource.RECORDS, 3, pitch, level.random.nextLong());
        return true;
    }

    /** A mob head above gives its instrument; else the block below does, harp over a mob head. */
    private static BlockState setInstrument(LevelReader level, BlockPos pos, BlockState state) {
        NoteBlockInstrument above = level.getBlockState(pos.above()).instrument();
        if (above.worksAboveNoteBlock()) {
            return state.setValue(INSTRUMENT, above);
        }
        NoteBlockInstrument below = level.getBlockState(pos.below()).instrument();
        return state.setValue(INSTRUMENT, below.worksAboveNoteBlock() ? NoteBlockInstrument.HARP : below);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(INSTRUMENT, POWERED, NOTE);
    }
}
