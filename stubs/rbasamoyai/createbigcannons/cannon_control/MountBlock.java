// Stand-in for Create Big Cannons (rbasamoyai.createbigcannons): a plain version of the members this project calls.
package rbasamoyai.createbigcannons.cannon_control;

import com.simibubi.create.foundation.block.IBE;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** A cannon mount's block, with the mount's block entity. */
public class MountBlock<T extends BlockEntity> extends Block implements IBE<T> {
    private final Class<T> type;
    private final Supplier<BlockEntityType<T>> entityType;

    public MountBlock(Properties properties, Class<T> type, Supplier<BlockEntityType<T>> entityType) {
        super(properties);
        this.type = type;
        this.entityType = entityType;
    }

    @Override
    public Class<T> getBlockEntityClass() {
        return type;
    }

    @Override
    public BlockEntityType<? extends T> getBlockEntityType() {
        return entityType.get();
    }
}
