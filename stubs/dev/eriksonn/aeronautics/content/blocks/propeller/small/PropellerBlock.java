// Stand-in for Create Aeronautics (dev.eriksonn.aeronautics): a plain version of the members this project calls.
package dev.eriksonn.aeronautics.content.blocks.propeller.small;

import dev.simulated_team.simulated.content.blocks.FacingEntityBlock;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** A small propeller's block, which may be reversed and hung from a ceiling. */
public class PropellerBlock<T extends SmallPropellerBlockEntity> extends FacingEntityBlock<T> {
    public static final BooleanProperty REVERSED = BooleanProperty.create("reversed");
    public static final BooleanProperty CEILING = BooleanProperty.create("ceiling");

    public PropellerBlock(Properties properties, Class<T> entityClass,
            Supplier<? extends BlockEntityType<? extends T>> entityType) {
        super(properties, entityClass, entityType);
        registerDefaultState(defaultBlockState().setValue(REVERSED, false).setValue(CEILING, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(REVERSED, CEILING);
    }
}
