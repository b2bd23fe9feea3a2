// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * What a loot table is rolled with: the level, where, the block broken and its block entity, who
 * broke it and with what; an explosion radius of 0 means no explosion.
 */
public class LootParams {
    private final ServerLevel level;
    private final Vec3 origin;
    private final BlockState blockState;
    private final BlockEntity blockEntity;
    private final Entity thisEntity;
    private final ItemStack tool;
    private final float explosionRadius;

    public LootParams(ServerLevel level, Vec3 origin, BlockState blockState, BlockEntity blockEntity, Entity thisEntity,
            ItemStack tool, float explosionRadius) {
        this.level = level;
        this.origin = origin;
        this.blockState = blockState;
        this.blockEntity = blockEntity;
        this.thisEntity = thisEntity;
        this.tool = tool;
        this.explosionRadius = explosionRadius;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public RandomSource getRandom() {
        return level.getRandom();
    }

    public Vec3 getOrigin() {
        return origin;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    public BlockEntity getBlockEntity() {
        return blockEntity;
    }

    public Entity getThisEntity() {
        return thisEntity;
    }

    public ItemStack getTool() {
        return tool;
    }

    public float getExplosionRadius() {
        return explosionRadius;
    }
}
