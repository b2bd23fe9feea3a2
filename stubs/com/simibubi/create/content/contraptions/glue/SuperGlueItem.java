// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.contraptions.glue;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.AABB;

/** Super glue: used on a block it marks the first corner, used on a second block it glues the box between them. */
public class SuperGlueItem extends Item {
    private final Map<UUID, BlockPos> firstCorners = new ConcurrentHashMap<>();

    public SuperGlueItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        if (context.getLevel().isClientSide() || context.getPlayer() == null) return InteractionResult.SUCCESS;
        BlockPos clicked = context.getClickedPos().immutable();
        BlockPos first = firstCorners.remove(context.getPlayer().getUUID());
        if (first == null) {
            firstCorners.put(context.getPlayer().getUUID(), clicked);
        } else {
            context.getLevel().addFreshEntity(new SuperGlueEntity(context.getLevel(), new AABB(
                    Math.min(first.getX(), clicked.getX()), Math.min(first.getY(), clicked.getY()),
                    Math.min(first.getZ(), clicked.getZ()), Math.max(first.getX(), clicked.getX()) + 1,
                    Math.max(first.getY(), clicked.getY()) + 1, Math.max(first.getZ(), clicked.getZ()) + 1)));
        }
        return InteractionResult.SUCCESS;
    }
}
