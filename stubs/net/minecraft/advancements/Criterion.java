// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.advancements;

public record Criterion<T>(T triggerInstance) {
}
