// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.Map;

import net.minecraft.world.level.storage.loot.LootParams;

/** Holds always without an explosion; in one of radius r, with chance 1/r. */
public class ExplosionCondition implements LootItemCondition {
    private static final ExplosionCondition INSTANCE = new ExplosionCondition();

    public static LootItemCondition.Builder survivesExplosion() {
        return () -> INSTANCE;
    }

    @Override
    public Map<String, Object> toJson() {
        return Map.of("condition", "minecraft:survives_explosion");
    }

    @Override
    public boolean test(LootParams params) {
        float radius = params.getExplosionRadius();
        return radius <= 0 || params.getRandom().nextFloat() <= 1.0f / radius;
    }
}
