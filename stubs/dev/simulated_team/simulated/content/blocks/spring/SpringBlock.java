// Stand-in for Create Simulated (dev.simulated_team.simulated): a plain version of the members this project calls.
package dev.simulated_team.simulated.content.blocks.spring;

import dev.simulated_team.simulated.content.blocks.FacingEntityBlock;

import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/** A spring, of one of three sizes. */
public class SpringBlock extends FacingEntityBlock<SpringBlockEntity> {
    public static final EnumProperty<Size> SIZE = EnumProperty.create("size", Size.class);

    public SpringBlock(Properties properties, Supplier<? extends BlockEntityType<? extends SpringBlockEntity>> entityType) {
        super(properties, SpringBlockEntity.class, entityType);
        registerDefaultState(defaultBlockState().setValue(SIZE, Size.MEDIUM));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(SIZE);
    }

    public enum Size implements StringRepresentable {
        SMALL, MEDIUM, LARGE;

        @Override
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
