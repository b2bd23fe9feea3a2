// Stand-in for Create: New Age (org.antarcticgardens.cna): a plain version of the members this project calls.
package org.antarcticgardens.cna.content.heat.heater;

import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.antarcticgardens.cna.content.heat.HeatBlockEntity;

/** A heater: kindled from 100 heat, seething from 500, as its block shows. */
public class HeaterBlockEntity extends HeatBlockEntity {
    public HeaterBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 10000);
    }

    @Override
    public void tick() {
        super.tick();
        if (level.isClientSide) return;
        BlazeBurnerBlock.HeatLevel blaze = heat >= 500 ? BlazeBurnerBlock.HeatLevel.SEETHING
                : heat >= 100 ? BlazeBurnerBlock.HeatLevel.KINDLED : BlazeBurnerBlock.HeatLevel.NONE;
        if (getBlockState().getValue(HeaterBlock.BLAZE) != blaze)
            level.setBlock(worldPosition, getBlockState().setValue(HeaterBlock.BLAZE, blaze), Block.UPDATE_ALL);
    }
}
