// Stand-in for Flywheel (dev.engine_room.flywheel): a plain version of the members this project calls.
package dev.engine_room.flywheel.api.visual;

import net.minecraft.world.level.block.entity.BlockEntity;

/** The visual of a block entity. */
public interface BlockEntityVisual<T extends BlockEntity> extends Visual {
}
