// Stand-in for Create: New Age (org.antarcticgardens.cna): a plain version of the members this project calls.
package org.antarcticgardens.cna.content.heat.heater;

import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.antarcticgardens.cna.CNABlockEntityTypes;
import org.antarcticgardens.cna.content.CNABlock;

/** A heater block: the heat it gives what stands on it, as a blaze burner would. */
public class HeaterBlock extends CNABlock<HeaterBlockEntity> {
    public static final EnumProperty<BlazeBurnerBlock.HeatLevel> BLAZE = EnumProperty.create("blaze", BlazeBurnerBlock.HeatLevel.class);

    public HeaterBlock(Properties properties) {
        super(properties, HeaterBlockEntity.class, () -> CNABlockEntityTypes.HEATER.get());
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BLAZE);
    }
}
