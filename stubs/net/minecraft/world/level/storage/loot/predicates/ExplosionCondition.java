// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world.level.storage.loot.predicates;

public class ExplosionCondition implements LootItemCondition {
    private static final ExplosionCondition INSTANCE = new ExplosionCondition();

    public static LootItemCondition.Builder survivesExplosion() {
        return () -> INSTANCE;
    }
}
