// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.api.parts;

import appeng.blockentity.networking.CableBusBlockEntity;
import appeng.core.definitions.AEItems;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/** Places a part: a cable's item, with no side, fills the block; an interface goes on a side of the cable there. */
public final class PartHelper {
    private PartHelper() {
    }

    /** Whether the part was placed. */
    public static boolean setPart(Level level, BlockPos pos, Direction side, Player player, Item item) {
        if (side == null && item instanceof BlockItem cable) return level.setBlock(pos, cable.getBlock().defaultBlockState(), Block.UPDATE_ALL);
        return side != null && item == AEItems.CABLE_INTERFACE.get() && level.getBlockEntity(pos) instanceof CableBusBlockEntity bus
                && bus.addInterface(side);
    }
}
