// Stand-in for Create Aeronautics (dev.eriksonn.aeronautics): a plain version of the members this project calls.
package dev.eriksonn.aeronautics.content.blocks.hot_air.hot_air_burner;

import dev.eriksonn.aeronautics.content.blocks.hot_air.GasSourceBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The hot air burner (the adjustable burner). */
public class HotAirBurnerBlockEntity extends GasSourceBlockEntity {
    public HotAirBurnerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    protected int minAmount() {
        return 5;
    }
}
