// Stand-in for Create: New Age (org.antarcticgardens.cna): a plain version of the members this project calls.
package org.antarcticgardens.cna.content;

import com.simibubi.create.foundation.block.IBE;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** A plain block with a block entity of one class and type. */
public class CNABlock<T extends BlockEntity> extends Block implements IBE<T> {
    private final Class<T> type;
    private final Supplier<BlockEntityType<T>> entityType;

    public CNABlock(Properties properties, Class<T> type, Supplier<BlockEntityType<T>> entityType) {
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
