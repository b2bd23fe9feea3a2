// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.redstone.nixieTube;

import java.util.function.BiConsumer;

import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A nixie tube of one colour. */
public class NixieTubeBlock extends Block implements IBE<NixieTubeBlockEntity> {
    protected final DyeColor color;

    public NixieTubeBlock(Properties properties, DyeColor color) {
        super(properties);
        this.color = color;
    }

    public DyeColor getColor() {
        return color;
    }

    /** Visits the tubes of the row starting at the position, with each one's index in the row. */
    public static void walkNixies(LevelAccessor level, BlockPos start, boolean allowLoops,
            BiConsumer<BlockPos, Integer> callback) {
        if (level.getBlockState(start).getBlock() instanceof NixieTubeBlock) {
            callback.accept(start, 0);
        }
    }

    /** The same tube in another colour. */
    public static BlockState withColor(BlockState state, DyeColor color) {
        return AllBlocks.NIXIE_TUBES.get(color).getDefaultState();
    }

    /** A tube turned to another colour keeps its block entity, and the text it shows. */
    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        if (!(newState.getBlock() instanceof NixieTubeBlock)) {
            super.onRemove(state, level, pos, newState, movedByPiston);
        }
    }

    @Override
    public Class<NixieTubeBlockEntity> getBlockEntityClass() {
        return NixieTubeBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends NixieTubeBlockEntity> getBlockEntityType() {
        return AllBlockEntityTypes.NIXIE_TUBE.get();
    }
}
