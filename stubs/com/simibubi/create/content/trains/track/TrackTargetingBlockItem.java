// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.trains.track;

import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;

/** The item of a station, signal or track observer: the block it places stands on a point of track. */
public class TrackTargetingBlockItem extends BlockItem {
    public TrackTargetingBlockItem(Block block, Properties properties) {
        super(block, properties);
    }

    @Override
    public InteractionResult place(BlockPlaceContext context) {
        InteractionResult result = super.place(context);
        TrackTargetingBehaviour target = BlockEntityBehaviour.get(context.getLevel(), context.getClickedPos(), TrackTargetingBehaviour.TYPE);
        if (result.consumesAction() && target != null) {
            target.setTarget(context.getClickedPos());
        }
        return result;
    }
}
