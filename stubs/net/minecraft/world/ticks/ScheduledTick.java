// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world.ticks;

import net.minecraft.core.BlockPos;

/** One tick waiting to run for the thing of that type at pos. */
public record ScheduledTick<T>(T type, BlockPos pos, long triggerTick, long subTickOrder) {
}
