// Stand-in for Create Big Cannons (rbasamoyai.createbigcannons): a plain version of the members this project calls.
package rbasamoyai.createbigcannons.cannons.big_cannons;

import com.simibubi.create.foundation.block.IBE;

import rbasamoyai.createbigcannons.index.CBCBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/** A block of a big cannon, lying along the axis it faces, joined to the cannon blocks beside it on that axis. */
public class BigCannonBlock extends Block implements IBE<BigCannonBlockEntity> {
    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    public BigCannonBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    /** Joins the cannon block at pos to the cannon blocks before and behind it on its axis, as placing it does. */
    public static void onPlace(Level level, BlockPos pos) {
        if (!(level.getBlockEntity(pos) instanceof BigCannonBlockEntity cannon)) return;
        Direction facing = level.getBlockState(pos).getValue(FACING);
        for (Direction side : new Direction[] {facing, facing.getOpposite()}) {
            if (level.getBlockEntity(pos.relative(side)) instanceof BigCannonBlockEntity next
                    && level.getBlockState(pos.relative(side)).getValue(FACING).getAxis() == facing.getAxis()) {
                cannon.connect(side);
                next.connect(side.getOpposite());
            }
        }
    }

    /** A player's cannon block joins the cannon blocks along its axis. */
    @Override
    public void setPlacedBy(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        onPlace(level, pos);
    }

    @Override
    public Class<BigCannonBlockEntity> getBlockEntityClass() {
        return BigCannonBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends BigCannonBlockEntity> getBlockEntityType() {
        return CBCBlockEntities.BIG_CANNON.get();
    }
}
