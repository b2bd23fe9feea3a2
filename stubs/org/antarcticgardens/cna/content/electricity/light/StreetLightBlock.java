// Stand-in for Create: New Age (org.antarcticgardens.cna): a plain version of the members this project calls.
package org.antarcticgardens.cna.content.electricity.light;

import com.simibubi.create.foundation.block.IBE;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

import org.antarcticgardens.cna.CNABlockEntityTypes;

/** A street light block: the light it gives. */
public class StreetLightBlock extends Block implements IBE<StreetLightBlockEntity> {
    public static final IntegerProperty LIGHT_LEVEL = IntegerProperty.create("light_level", 0, 15);

    public StreetLightBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIGHT_LEVEL);
    }

    @Override
    public Class<StreetLightBlockEntity> getBlockEntityClass() {
        return StreetLightBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends StreetLightBlockEntity> getBlockEntityType() {
        return CNABlockEntityTypes.STREET_LIGHT.get();
    }
}
