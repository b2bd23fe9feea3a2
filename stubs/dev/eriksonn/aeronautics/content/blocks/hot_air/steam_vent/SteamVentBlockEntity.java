// Stand-in for Create Aeronautics (dev.eriksonn.aeronautics): a plain version of the members this project calls.
package dev.eriksonn.aeronautics.content.blocks.hot_air.steam_vent;

import dev.eriksonn.aeronautics.content.blocks.hot_air.GasSourceBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The steam vent, which keeps the redstone signal it got last tick. */
public class SteamVentBlockEntity extends GasSourceBlockEntity {
    public int signalStrength;

    @Override
    public void tick() {
        signalStrength = super.getSignalStrength();
        super.tick();
    }

    @Override
    public int getSignalStrength() {
        return signalStrength;
    }

    public SteamVentBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    protected int minAmount() {
        return 50;
    }
}
