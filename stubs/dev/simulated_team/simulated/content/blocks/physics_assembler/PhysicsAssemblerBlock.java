// Stand-in for Create Simulated (dev.simulated_team.simulated): a plain version of the members this project calls.
package dev.simulated_team.simulated.content.blocks.physics_assembler;

import dev.simulated_team.simulated.content.blocks.FacingEntityBlock;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** The physics assembler assembles, or disassembles, when a redstone signal reaches it. */
public class PhysicsAssemblerBlock extends FacingEntityBlock<PhysicsAssemblerBlockEntity> {
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    public PhysicsAssemblerBlock(Properties properties,
            Supplier<? extends BlockEntityType<? extends PhysicsAssemblerBlockEntity>> entityType) {
        super(properties, PhysicsAssemblerBlockEntity.class, entityType);
        registerDefaultState(defaultBlockState().setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(POWERED);
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock,
            BlockPos neighborPos, boolean movedByPiston) {
        boolean powered = level.hasNeighborSignal(pos);
        if (powered == state.getValue(POWERED)) return;
        level.setBlock(pos, state.setValue(POWERED, powered), Block.UPDATE_CLIENTS);
        if (powered) withBlockEntityDo(level, pos, PhysicsAssemblerBlockEntity::assembleOrDisassemble);
    }
}
