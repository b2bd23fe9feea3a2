// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.contraptions.elevator;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** A floor contact of an elevator. */
public class ElevatorContactBlock extends Block {
    public ElevatorContactBlock(Properties properties) {
        super(properties);
    }

    /** Calls the elevator of the column to this contact's floor. */
    public void callToContactAndUpdate(ElevatorColumn column, BlockState state, Level level, BlockPos pos,
            boolean powered) {
    }
}
